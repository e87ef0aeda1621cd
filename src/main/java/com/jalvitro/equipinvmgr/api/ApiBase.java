/*
 * Builds and starts the app's asynchronous HTTP calls to the server's API folder. Subclasses pass
 * an API file name and a parameter list. Each helper joins the parameters into a query string,
 * creates the matching GET, PUT, POST or DELETE task for getDirectory() plus that file name,
 * attaches the supplied callbacks and starts it. PUT and POST also carry a JSON body. The base URL
 * is read from the main preferences on every call, so a changed host setting applies to the next
 * request.
 */
package com.jalvitro.equipinvmgr.api;

import com.jalvitro.equipinvmgr.common.Connectivity;
import com.jalvitro.equipinvmgr.http.HttpAsync;
import com.jalvitro.equipinvmgr.http.HttpDeleteAsync;
import com.jalvitro.equipinvmgr.http.HttpGetAsync;
import com.jalvitro.equipinvmgr.http.HttpPostAsync;
import com.jalvitro.equipinvmgr.http.HttpPutAsync;
import com.jalvitro.equipinvmgr.preference.PreferenceConst;
import com.jalvitro.equipinvmgr.preference.PreferenceListener;

import java.util.List;

/**
 * APIクラス基底
 */
public abstract class ApiBase {

    /**
     * APIディレクトリ取得
     *
     * @return APIディレクトリ
     */
    protected static String getDirectory() {
        // The host setting is read fresh each time and suffixed with "/api/", so a host value H
        // and file name x.php give H/api/x.php.
        return PreferenceListener.getMainPreferences().getPreference(PreferenceConst.KEY_HOST_URL).getValue() + "/api/";
    }

    /**
     * 自分のIPアドレスからAPIパラメータ生成
     *
     * @return IPアドレスのAPIパラメータ
     */
    protected static ApiParam getParamIPv4() {
        // Sent as the insert_user parameter, so requests that include it tell the server the
        // device's current IPv4 address.
        return ApiParam.of("insert_user", Connectivity.getIPv4());
    }

    // API毎に最低限指定が必須のAPIアクセスメソッド群
    protected static void getAsync(HttpAsync.Pre preProcess, HttpAsync.Post postProcess, HttpAsync.Error errorProcess, HttpAsync.Finally finallyProcess, String apiFileName, List<ApiParam> params) {

        // The parameters become one '&'-separated query string: category "A" and storage "" give
        // "category=A&storage=", and a null or empty list gives an empty string.
        final HttpGetAsync task = new HttpGetAsync(getDirectory() + apiFileName, ApiParam.joinParams("&", params));
        // Only non-null callbacks are registered, so callers may pass null for any stage they do
        // not need.
        if (preProcess != null) task.setPreProcess(preProcess);
        if (postProcess != null) task.setPostProcess(postProcess);
        if (errorProcess != null) task.setErrorProcess(errorProcess);
        if (finallyProcess != null) task.setFinallyProcess(finallyProcess);

        task.execute();
    }

    protected static void putAsync(HttpAsync.Pre preProcess, HttpAsync.Post postProcess, HttpAsync.Error errorProcess, HttpAsync.Finally finallyProcess, String apiFileName, String json, List<ApiParam> params) {

        final HttpPutAsync task = new HttpPutAsync(getDirectory() + apiFileName, ApiParam.joinParams("&", params));
        if (preProcess != null) task.setPreProcess(preProcess);
        if (postProcess != null) task.setPostProcess(postProcess);
        if (errorProcess != null) task.setErrorProcess(errorProcess);
        if (finallyProcess != null) task.setFinallyProcess(finallyProcess);
        // The JSON body is attached before execute. The GET and DELETE helpers send only the query
        // string.
        task.setJson(json);

        task.execute();
    }

    protected static void postAsync(HttpAsync.Pre preProcess, HttpAsync.Post postProcess, HttpAsync.Error errorProcess, HttpAsync.Finally finallyProcess, String apiFileName, String json, List<ApiParam> params) {

        final HttpPostAsync task = new HttpPostAsync(getDirectory() + apiFileName, ApiParam.joinParams("&", params));
        if (preProcess != null) task.setPreProcess(preProcess);
        if (postProcess != null) task.setPostProcess(postProcess);
        if (errorProcess != null) task.setErrorProcess(errorProcess);
        if (finallyProcess != null) task.setFinallyProcess(finallyProcess);
        task.setJson(json);

        task.execute();
    }

    protected static void deleteAsync(HttpAsync.Pre preProcess, HttpAsync.Post postProcess, HttpAsync.Error errorProcess, HttpAsync.Finally finallyProcess, String apiFileName, List<ApiParam> params) {

        final HttpDeleteAsync task = new HttpDeleteAsync(getDirectory() + apiFileName, ApiParam.joinParams("&", params));
        if (preProcess != null) task.setPreProcess(preProcess);
        if (postProcess != null) task.setPostProcess(postProcess);
        if (errorProcess != null) task.setErrorProcess(errorProcess);
        if (finallyProcess != null) task.setFinallyProcess(finallyProcess);

        task.execute();

    }
}
