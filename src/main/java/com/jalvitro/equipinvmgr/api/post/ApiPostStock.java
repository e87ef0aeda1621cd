/*
 * Creates a stock record on the server. executeAsync copies the Stock fields into a JSON body
 * under snake_case keys, adds the device address as the inserting user, and passes the body to
 * ApiBase.postAsync. ApiBase.postAsync performs the request with the caller's pre, success, error
 * and finally callbacks.
 */
package com.jalvitro.equipinvmgr.api.post;

import com.jalvitro.equipinvmgr.api.ApiBase;
import com.jalvitro.equipinvmgr.common.Connectivity;
import com.jalvitro.equipinvmgr.http.HttpAsync;
import com.jalvitro.equipinvmgr.json.JsonEncoder;
import com.jalvitro.equipinvmgr.object.Stock;

public class ApiPostStock extends ApiBase
{
    // API
    private static final String API_FILE_NAME = "post_stock.php";

    /**
     * POST API
     * <p>
     * 在庫を保存する
     * </p>
     *
     * @param stock 在庫
     */
    public static void executeAsync(Stock stock, HttpAsync.Pre preProcess, HttpAsync.Post postProcess, HttpAsync.Error errorProcess, HttpAsync.Finally finallyProcess)
    {
        // POST Data 作成
        JsonEncoder postData = new JsonEncoder();
        postData.append("tag_id", stock.tagId);
        postData.append("category", stock.category);
        postData.append("device", stock.device);
        postData.append("product", stock.product);
        postData.append("maker", stock.maker);
        // Serial is read through getSerial() rather than from a field, unlike every other value in
        // the body.
        postData.append("serial", stock.getSerial());
        postData.append("section", stock.section);
        postData.append("price", stock.price);
        postData.append("storage", stock.storage);
        postData.append("location", stock.location);
        postData.append("location_level", stock.locationLevel);
        postData.append("status", stock.status);
        postData.append("memo", stock.memo);
        // insert_user holds the device IPv4 address; ApiPutStock sends the same value under
        // update_user.
        postData.append("insert_user", Connectivity.getIPv4());

        // POST を実行
        postAsync(preProcess, postProcess, errorProcess, finallyProcess, API_FILE_NAME, postData.getJson(), null);
    }

    //コンストラクタ
    private ApiPostStock()
    {
    }
}
