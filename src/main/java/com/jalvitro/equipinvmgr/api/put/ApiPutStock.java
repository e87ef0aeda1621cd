/*
 * Updates an existing stock record on the server. executeAsync builds a JSON body with the same
 * Stock fields that ApiPostStock sends, plus the tag ID that picks the record to change. It passes
 * the body to ApiBase.putAsync together with the caller's pre, success, error and finally
 * callbacks.
 */
package com.jalvitro.equipinvmgr.api.put;

import com.jalvitro.equipinvmgr.api.ApiBase;
import com.jalvitro.equipinvmgr.common.Connectivity;
import com.jalvitro.equipinvmgr.http.HttpAsync;
import com.jalvitro.equipinvmgr.json.JsonEncoder;
import com.jalvitro.equipinvmgr.object.Stock;

public class ApiPutStock extends ApiBase
{
    // API
    private static final String API_FILE_NAME = "put_stock.php";

    /**
     * PUT API
     * <p>
     * 在庫を更新する
     * </p>
     *
     * @param targetTagId      更新対象のタグID
     * @param stock            更新する在庫情報
     * @param preProcess       事前処理
     * @param postSuccess      成功処理
     * @param postFailedEvent  失敗処理
     * @param finallyProcedure 接続後処理
     */
    public static void executeAsync(String targetTagId, Stock stock, HttpAsync.Pre preProcess, HttpAsync.Post postSuccess, HttpAsync.Error postFailedEvent, HttpAsync.Finally finallyProcedure)
    {
        // Put Data 作成
        JsonEncoder putData = new JsonEncoder();
        // target_tag_id names the record to update and is kept apart from tag_id, which is sent as
        // one of the new values, so the two can differ.
        putData.append("target_tag_id", targetTagId);
        putData.append("tag_id", stock.tagId);
        putData.append("category", stock.category);
        putData.append("device", stock.device);
        putData.append("product", stock.product);
        putData.append("maker", stock.maker);
        putData.append("serial", stock.getSerial());
        putData.append("section", stock.section);
        putData.append("price", stock.price);
        putData.append("storage", stock.storage);
        putData.append("location", stock.location);
        putData.append("location_level", stock.locationLevel);
        putData.append("status", stock.status);
        putData.append("memo", stock.memo);
        // The device IPv4 address is sent as update_user, where the POST requests use insert_user.
        putData.append("update_user", Connectivity.getIPv4());

        // PUT を実行
        putAsync(preProcess, postSuccess, postFailedEvent, finallyProcedure, API_FILE_NAME, putData.getJson(), null);
    }

    //コンストラクタ
    private ApiPutStock()
    {
    }
}
