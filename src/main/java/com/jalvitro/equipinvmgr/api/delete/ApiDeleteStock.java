package com.jalvitro.equipinvmgr.api.delete;

import com.jalvitro.equipinvmgr.api.ApiBase;
import com.jalvitro.equipinvmgr.api.ApiParam;
import com.jalvitro.equipinvmgr.http.HttpAsync;

import java.util.Collections;

/**
 * 在庫情報削除API
 */
public class ApiDeleteStock extends ApiBase {

    /**
     * 接続APIファイル名(PHP)
     */
    private final static String API_FILE_NAME = "delete_stock.php";

    /**
     * 非同期接続実行
     *
     * @param deleteTagId   削除対象のタグID
     * @param preProcess    事前監視処理
     * @param postProcess   事後処理
     * @param errorProcess  エラーハンドリング処理
     * @param finallyProcess 最終処理
     */
    public static void executeAsync(final String deleteTagId, final HttpAsync.Pre preProcess, final HttpAsync.Post postProcess, final HttpAsync.Error errorProcess, final HttpAsync.Finally finallyProcess) {
        // The tag ID is the only parameter; no insert_user is sent for deletes.
        deleteAsync(preProcess, postProcess, errorProcess, finallyProcess, API_FILE_NAME, Collections.singletonList(ApiParam.of("delete_tag_id", deleteTagId)));
    }

    /**
     * 非同期接続実行
     *
     * @param deleteTagId   削除対象のタグID
     * @param preProcess    事前監視処理
     * @param postProcess   事後処理
     * @param errorProcess  エラーハンドリング処理
     */
    public static void executeAsync(final String deleteTagId, final HttpAsync.Pre preProcess, final HttpAsync.Post postProcess, final HttpAsync.Error errorProcess) {
        // Passing null skips the finally callback, since ApiBase only sets non-null callbacks.
        executeAsync(deleteTagId, preProcess, postProcess, errorProcess, null);
    }

    private ApiDeleteStock() {
        super();
    }
}
