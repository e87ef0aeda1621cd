package com.jalvitro.equipinvmgr.api.get;

import com.jalvitro.equipinvmgr.api.ApiBase;
import com.jalvitro.equipinvmgr.api.ApiParam;
import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;
import com.jalvitro.equipinvmgr.http.HttpAsync;
import com.jalvitro.equipinvmgr.json.JsonDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品目マスタ項目取得API
 */
public class ApiGetTableColumns extends ApiBase {

    /**
     * 接続APIファイル名
     */
    private final static String API_FILE_NAME = "get_table_columns.php";

    /**
     * インスタンスを生成しない
     */
    private ApiGetTableColumns() {
        super();
    }

    /**
     * {@link ApiGetTableColumns}へ送るパラメーターを生成
     *
     * @return {@link ApiGetTableColumns}へ送るパラメーターリスト
     */
    private static List<ApiParam> getApiParams(final String tableName, final String columnName) {
        // Unlike the other GET APIs, the parameters come from arguments, not saved static state,
        // so nothing needs clearing.
        final List<ApiParam> params = new ArrayList<>();
        params.add(ApiParam.of("table_name", tableName));
        params.add(ApiParam.of("column_name", columnName));
        params.add(getParamIPv4());
        return params;
    }

    /**
     * 非同期接続実行
     *
     * @param tableName  品目マスタ項目のテーブル名
     * @param columnName 品目マスタ項目のカラム名
     * @param preProcess 事前処理
     * @param postProcess 事後処理( カラムリスト )
     * @param errorProcess エラー処理
     * @param finallyProcess 最終処理
     */
    public static void executeAsync(final String tableName, final String columnName, final HttpAsync.Pre preProcess, final Post postProcess, final HttpAsync.Error errorProcess, final HttpAsync.Finally finallyProcess) {
        // columnName is used both as a request parameter and as the key read from each returned
        // row, so they must match.
        getAsync(preProcess, (s) -> postProcess.run(decodeJson(s, columnName)), errorProcess, finallyProcess, API_FILE_NAME, getApiParams(tableName, columnName));
    }

    /**
     * 非同期接続実行
     *
     * @param tableName  品目マスタ項目のテーブル名
     * @param columnName 品目マスタ項目のカラム名
     * @param preProcess 事前処理
     * @param postProcess 事後処理( カラムリスト )
     * @param errorProcess エラー処理
     */
    public static void executeAsync(final String tableName, final String columnName, final HttpAsync.Pre preProcess, final Post postProcess, final HttpAsync.Error errorProcess) {
        executeAsync(tableName, columnName, preProcess, postProcess, errorProcess, null);
    }

    /**
     * 非同期接続実行
     *
     * @param tableName  品目マスタ項目のテーブル名
     * @param columnName 品目マスタ項目のカラム名
     * @param postProcess 事後処理( カラムリスト )
     * @param errorProcess エラー処理
     */
    public static void executeAsync(final String tableName, final String columnName, final Post postProcess, final HttpAsync.Error errorProcess) {
        executeAsync(tableName, columnName, null, postProcess, errorProcess, null);
    }

    /**
     * 非同期接続実行
     *
     * @param tableName  品目マスタ項目のテーブル名
     * @param columnName 品目マスタ項目のカラム名
     * @param postProcess 事後処理( カラムリスト )
     */
    public static void executeAsync(final String tableName, final String columnName, final Post postProcess) {
        executeAsync(tableName, columnName, null, postProcess, null, null);
    }


    /**
     * GETアクセス時のJSONデコード関数
     *
     * @param json 受け取ったJSON文字列
     * @return デコード結果
     */
    private static List<String> decodeJson(final String json, final String columnName) {
        try {
            final JSONObject result = new JSONObject(json);
            final String errorMsg = result.getString("error_msg");
            if (errorMsg.length() > 0) throw new Exception(errorMsg);
            final JSONArray jsonArray = new JSONArray(result.getString("data"));
            final List<String> arr = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JsonDecoder decoder = new JsonDecoder(jsonArray.getJSONObject(i));
                // Each row must contain a field named exactly columnName.
                arr.add(decoder.getString(columnName));
            }
            return arr;
        } catch (Exception e) {
            // The column name appears in the dialog title so that failures from different columns
            // can be told apart.
            DialogCreator.createErrorDialog("品目マスタ(" + columnName + ")取得失敗", "品目マスタ(" + columnName + ")の取得に失敗しました。\n\n" + e.getMessage()).show();
            // On failure a new empty list is returned, never partial rows, unlike the other
            // decoders.
            return new ArrayList<>();
        }
    }

    /**
     * 品目マスタ取得動作の事後処理インターフェース
     */
    public interface Post {

        /**
         * 品目マスタ取得動作の事後処理メソッド
         *
         * @param columnList カラムリスト
         */
        void run(final List<String> columnList);
    }
}
