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
     * @param process0      事前監視処理
     * @param process1      事後処理
     * @param process2      エラーハンドリング処理
     * @param process3      最終処理
     */
    public static void executeAsync(final String deleteTagId, final HttpAsync.Pre process0, final HttpAsync.Post process1, final HttpAsync.Error process2, final HttpAsync.Finally process3) {
        // The tag ID is the only parameter; no insert_user is sent for deletes.
        deleteAsync(process0, process1, process2, process3, API_FILE_NAME, Collections.singletonList(ApiParam.of("delete_tag_id", deleteTagId)));
    }

    /**
     * 非同期接続実行
     *
     * @param deleteTagId   削除対象のタグID
     * @param process0      事前監視処理
     * @param process1      事後処理
     * @param process2      エラーハンドリング処理
     */
    public static void executeAsync(final String deleteTagId, final HttpAsync.Pre process0, final HttpAsync.Post process1, final HttpAsync.Error process2) {
        // Passing null skips the finally callback, since ApiBase only sets non-null callbacks.
        executeAsync(deleteTagId, process0, process1, process2, null);
    }

    private ApiDeleteStock() {
        super();
    }
}
