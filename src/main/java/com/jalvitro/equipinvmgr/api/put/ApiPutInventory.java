package com.jalvitro.equipinvmgr.api.put;

import com.jalvitro.equipinvmgr.api.ApiBase;
import com.jalvitro.equipinvmgr.common.Connectivity;
import com.jalvitro.equipinvmgr.http.HttpAsync;
import com.jalvitro.equipinvmgr.json.JsonEncoder;

public class ApiPutInventory extends ApiBase
{
    // API
    private static final String API_FILE_NAME = "put_inventory.php";

    /**
     * PUT API
     * <p>
     * 一括で棚卸しを行う
     * </p>
     *
     * @param scanTags         スキャンされたタグリスト
     * @param preProcess       事前処理
     * @param postSuccess      成功処理
     * @param postFailedEvent  失敗処理
     * @param finallyProcedure 接続後処理
     */
    public static void executeAsync(String scanTags, HttpAsync.Pre preProcess, HttpAsync.Post postSuccess, HttpAsync.Error postFailedEvent, HttpAsync.Finally finallyProcedure)
    {
        // Put Data 作成
        JsonEncoder putData = new JsonEncoder();
        // The whole scanned tag list travels as one string. Its format is agreed between the
        // caller and put_inventory.php and is not built here.
        putData.append("scan_tags", scanTags);
        // The value of Connectivity.getIPv4() is recorded as the scanning user.
        putData.append("scan_user", Connectivity.getIPv4());

        // PUT を実行
        putAsync(preProcess, postSuccess, postFailedEvent, finallyProcedure, API_FILE_NAME, putData.getJson(), null);
    }

    /**
     * PUT API
     * <p>
     * 一括で棚卸しを行う
     * </p>
     *
     * @param scanTags        スキャンされたタグリスト
     * @param postSuccess     成功処理
     * @param postFailedEvent 失敗処理
     */
    public static void executeAsync(String scanTags, HttpAsync.Post postSuccess, HttpAsync.Error postFailedEvent)
    {
        // Short form with no pre or finally step; both are passed on as null.
        executeAsync(scanTags, null, postSuccess, postFailedEvent, null);
    }

    //コンストラクタ
    private ApiPutInventory()
    {
    }
}
