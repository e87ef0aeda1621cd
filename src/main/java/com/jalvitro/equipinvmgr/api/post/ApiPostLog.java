/*
 * Sends one log entry to the server as a fire-and-forget POST. executeAsync turns the Log fields
 * into a JSON body and passes it to ApiBase.postAsync with only the error callback, so the caller
 * gets no pre, success or finally step.
 */
package com.jalvitro.equipinvmgr.api.post;

import com.jalvitro.equipinvmgr.api.ApiBase;
import com.jalvitro.equipinvmgr.common.Connectivity;
import com.jalvitro.equipinvmgr.http.HttpAsync;
import com.jalvitro.equipinvmgr.json.JsonEncoder;
import com.jalvitro.equipinvmgr.object.Log;

public class ApiPostLog extends ApiBase
{
    // API
    private static final String API_FILE_NAME = "post_log.php";

    /**
     * POST API
     * <p>
     * ログを保存する
     * </p>
     *
     * @param log          ログ情報
     * @param errorProcess 失敗処理
     */
    public static void executeAsync(Log log, HttpAsync.Error errorProcess)
    {
        // POST Data 作成
        JsonEncoder postData = new JsonEncoder();
        postData.append("prog_id", log.progId);
        postData.append("div", log.div);
        postData.append("title", log.title);
        postData.append("message", log.message);
        // The sender is recorded as this device's IPv4 address, not as a user name.
        postData.append("insert_user", Connectivity.getIPv4());

        // POST を実行
        postAsync(null, null, errorProcess, null, API_FILE_NAME, postData.getJson(), null);
    }

    //コンストラクタ
    private ApiPostLog()
    {
    }
}
