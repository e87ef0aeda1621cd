/*
 * Fetches the inventory-check list from get_inventory.php, filtered by category, storage place and
 * inventory status. Callers first store filter values with the saveParam methods, which write
 * static fields shared by every caller. executeAsync reads those fields into the request and then
 * resets all of them to empty, so each call uses up the filters set before it. The raw response
 * text is decoded into an ApiFilterResult of Inventory objects before the caller's Post callback
 * runs. Decoding errors are shown in an error dialog rather than thrown.
 */
package com.jalvitro.equipinvmgr.api.get;

import com.jalvitro.equipinvmgr.api.ApiBase;
import com.jalvitro.equipinvmgr.api.ApiFilterResult;
import com.jalvitro.equipinvmgr.api.ApiParam;
import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;
import com.jalvitro.equipinvmgr.http.HttpAsync;
import com.jalvitro.equipinvmgr.json.JsonDecoder;
import com.jalvitro.equipinvmgr.object.Inventory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 棚卸状況取得API
 */
public class ApiGetInventory extends ApiBase {

    /**
     * 接続APIファイル名
     */
    private final static String API_FILE_NAME = "get_inventory.php";
    /**
     * GET情報保持用 カテゴリ
     */
    private static String savedParamCategory = "";
    /**
     * GET情報保持用 保管場所
     */
    private static String savedParamStorage = "";
    /**
     * GET情報保持用 棚卸状況
     */
    private static String savedParamInventoryStatus = "";

    /**
     * 一時的にCategory情報を保持する
     *
     * @param category 在庫情報リスト内の品目Category情報
     */
    public static void saveParamCategory(final String category) {
        // The value stays in effect until the next executeAsync or clearParams. An empty string is
        // sent as an empty value, "category=".
        savedParamCategory = category;
    }

    /**
     * 一時的にStorage情報を保持する
     *
     * @param storage 在庫情報リスト内の保管場所情報
     */
    public static void saveParamStorage(final String storage) {
        savedParamStorage = storage;
    }

    /**
     * 一時的にInventoryStatus情報を保持する
     *
     * @param inventoryStatus 在庫情報リスト内の棚卸状況情報
     */
    public static void saveParamInventoryStatus(final String inventoryStatus) {
        savedParamInventoryStatus = inventoryStatus;
    }

    /**
     * GET情報を一括クリア
     */
    public static void clearParams() {
        // Resets every filter to the empty string, the same value the fields start with.
        saveParamCategory("");
        saveParamStorage("");
        saveParamInventoryStatus("");
    }

    /**
     * {@link ApiGetInventory}へ送るパラメーターを生成
     *
     * @return {@link ApiGetInventory}へ送るパラメーターリスト
     */
    private static List<ApiParam> getApiParams() {
        // The order is fixed: the three filters, then insert_user. With nothing saved, the query
        // is category=&storage=&inventory_status=&insert_user= followed by the encoded address.
        final List<ApiParam> params = new ArrayList<>();
        params.add(ApiParam.of("category", savedParamCategory));
        params.add(ApiParam.of("storage", savedParamStorage));
        params.add(ApiParam.of("inventory_status", savedParamInventoryStatus));
        params.add(getParamIPv4());
        return params;
    }

    /**
     * 非同期接続実行
     *
     * @param preProcess 事前処理
     * @param postProcess 事後処理( {@link ApiFilterResult#filters} = 棚卸一覧リスト )
     * @param errorProcess エラー処理
     * @param finallyProcess 最終処理
     */
    public static void executeAsync(final HttpAsync.Pre preProcess, final Post postProcess, final HttpAsync.Error errorProcess, final HttpAsync.Finally finallyProcess) {
        // getApiParams is evaluated before getAsync runs, so the request carries the current
        // filters even though the next line clears them. The lambda turns the raw response text
        // into an ApiFilterResult before calling the caller's Post.
        getAsync(preProcess, (s) -> postProcess.run(decodeJson(s)), errorProcess, finallyProcess, API_FILE_NAME, getApiParams());
        // Clearing right after the call keeps filters saved for one request from carrying over
        // into the next one.
        clearParams();
    }

    /**
     * 非同期接続実行
     *
     * @param preProcess 事前処理
     * @param postProcess 事後処理( {@link ApiFilterResult#filters} = 棚卸一覧リスト )
     * @param errorProcess エラー処理
     */
    public static void executeAsync(final HttpAsync.Pre preProcess, final Post postProcess, final HttpAsync.Error errorProcess) {
        // The shorter overloads fill the callbacks they omit with null, and ApiBase leaves those
        // unregistered.
        executeAsync(preProcess, postProcess, errorProcess, null);
    }

    /**
     * 非同期接続実行
     *
     * @param postProcess 事後処理( {@link ApiFilterResult#filters} = 棚卸一覧リスト )
     * @param errorProcess エラー処理
     */
    public static void executeAsync(final Post postProcess, final HttpAsync.Error errorProcess) {
        executeAsync(null, postProcess, errorProcess, null);
    }

    /**
     * 非同期接続実行
     *
     * @param postProcess 事後処理( {@link ApiFilterResult#filters} = 棚卸一覧リスト )
     */
    public static void executeAsync(final Post postProcess) {
        executeAsync(null, postProcess, null, null);
    }

    /**
     * GETアクセス時のJSONデコード関数
     *
     * @param json 受け取ったJSON文字列
     * @return デコード結果
     */
    private static ApiFilterResult<Inventory> decodeJson(final String json) {
        final ApiFilterResult<Inventory> ret = new ApiFilterResult<>();
        try {
            final JSONObject result = new JSONObject(json);
            // A non-empty error_msg from the server is turned into an exception, so it ends in the
            // same error dialog as a parse failure.
            final String errorMsg = result.getString("error_msg");
            if (errorMsg.length() > 0) throw new Exception(errorMsg);
            // count is the total without filters, while filters receives only the rows listed in
            // data, so the two numbers can differ.
            ret.setAllCount(result.getInt("count"));
            // data is read as text and parsed again as a JSON array.
            final JSONArray jsonArray = new JSONArray(result.getString("data"));
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JsonDecoder decoder = new JsonDecoder(jsonArray.getJSONObject(i));
                final String tagId = decoder.getString("tag_id");
                final String category = decoder.getString("category");
                final String device = decoder.getString("device");
                final String product = decoder.getString("product");
                final String maker = decoder.getString("maker");
                final String serial = decoder.getString("serial");
                final String section = decoder.getString("section");
                final BigDecimal price = decoder.getBigDecimal("price");
                final String storage = decoder.getString("storage");
                final String location = decoder.getString("location");
                final String locationLevel = decoder.getString("location_level");
                final String status = decoder.getString("status");
                final String memo = decoder.getString("memo");
                final Inventory.INVENTORY_STATUS inventoryStatus = Inventory.INVENTORY_STATUS.valueOf(decoder.getInt("inventory_status"));
                final Date inventoryDate = decoder.getDate("inventory_date");
                final String inventoryUser = decoder.getString("inventory_user");
                ret.filters.add(new Inventory(tagId, category, device, product, maker, serial, section, price, storage,
                        location, locationLevel, status, memo, inventoryStatus, inventoryDate, inventoryUser));
            }
        } catch (Exception e) {
            // Errors are reported here, not to errorProcess. The caller's Post still runs with
            // whatever was decoded before the failure: when error_msg is set, that is an empty
            // list with allCount 0.
            DialogCreator.createErrorDialog("棚卸状況取得失敗", "棚卸状況の取得に失敗しました。\n\n" + e.getMessage()).show();
        }
        return ret;
    }

    /**
     * 棚卸状況取得動作の事後処理インターフェース
     */
    public interface Post {

        /**
         * 棚卸状況取得動作の事後処理メソッド
         *
         * @param inventoryList 棚卸状況一覧
         */
        void run(ApiFilterResult<Inventory> inventoryList);
    }
}
