/*
 * Fetches stock rows from get_stock.php, filtered by tag ID, category, device, product name,
 * maker, serial number and section. The seven filter values sit in static fields shared by every
 * caller. They are filled in advance with the saveParam methods, read once when executeAsync
 * builds the request, and emptied immediately afterwards by clearParams. The server reply is
 * decoded into an ApiFilterResult of Stock objects and handed to the caller's Post callback.
 * Decoding failures show an error dialog instead of propagating.
 */
package com.jalvitro.equipinvmgr.api.get;

import com.jalvitro.equipinvmgr.api.ApiBase;
import com.jalvitro.equipinvmgr.api.ApiFilterResult;
import com.jalvitro.equipinvmgr.api.ApiParam;
import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;
import com.jalvitro.equipinvmgr.http.HttpAsync;
import com.jalvitro.equipinvmgr.json.JsonDecoder;
import com.jalvitro.equipinvmgr.object.Stock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在庫情報取得API
 */
public class ApiGetStock extends ApiBase {

    /**
     * 接続APIファイル名
     */
    private final static String API_FILE_NAME = "get_stock.php";
    /**
     * GET情報保持用 タグID
     */
    private static String savedParamTagId = "";
    /**
     * GET情報保持用 カテゴリ
     */
    private static String savedParamCategory = "";
    /**
     * GET情報保持用 機器
     */
    private static String savedParamDevice = "";
    /**
     * GET情報保持用 製品名
     */
    private static String savedParamProduct = "";
    /**
     * GET情報保持用 メーカ
     */
    private static String savedParamMaker = "";
    /**
     * GET情報保持用 シリアル
     */
    private static String savedParamSerial = "";
    /**
     * GET情報保持用 表番号
     */
    private static String savedParamSection = "";

    /**
     * 一時的にTagId情報を保持する
     * @param tagId 在庫情報リスト内のタグID情報
     */
    public static void saveParamTagId(final String tagId) {
        // The value is held until the next executeAsync or clearParams. A null here would be sent
        // as the text "null", because ApiParam formats the value with String.valueOf.
        savedParamTagId = tagId;
    }

    /**
     * 一時的にCategory情報を保持する
     * @param category 在庫情報リスト内の品目Category情報
     */
    public static void saveParamCategory(final String category) {
        // The empty-string default is sent as "category=", an empty value rather than a missing
        // parameter.
        savedParamCategory = category;
    }

    /**
     * 一時的にDevice情報を保持する
     * @param device 在庫情報リスト内の品目Device情報
     */
    public static void saveParamDevice(final String device) {
        savedParamDevice = device;
    }

    /**
     * 一時的にProduct情報を保持する
     * @param product 在庫情報リスト内の品目Product情報
     */
    public static void saveParamProduct(final String product) {
        savedParamProduct = product;
    }

    /**
     * 一時的にMaker情報を保持する
     * @param maker 在庫情報リスト内の品目Maker情報
     */
    public static void saveParamMaker(final String maker) {
        savedParamMaker = maker;
    }

    /**
     * 一時的にSerial情報を保持する
     * @param serial 在庫情報リスト内の品目Serial情報
     */
    public static void saveParamSerial(final String serial) {
        savedParamSerial = serial;
    }

    /**
     * 一時的にSection情報を保持する
     * @param section 在庫情報リスト内の品目Section情報
     */
    public static void saveParamSection(final String section) {
        savedParamSection = section;
    }

    /**
     * インスタンスを生成しない
     */
    private ApiGetStock() {
        // The private constructor prevents instances; the class is used only through its static
        // methods.
        super();
    }

    /**
     * GET情報を一括クリア
     */
    public static void clearParams() {
        // All seven filters return to the empty string they start with.
        saveParamTagId("");
        saveParamCategory("");
        saveParamDevice("");
        saveParamProduct("");
        saveParamMaker("");
        saveParamSerial("");
        saveParamSection("");
    }

    /**
     * {@link ApiGetStock}へ送るパラメーターを生成
     *
     * @return {@link ApiGetStock}へ送るパラメーターリスト
     */
    private static List<ApiParam> getApiParams() {
        // The parameters follow a fixed order: the seven filters, then insert_user. With only the
        // tag ID "T1" saved, the query begins tag_id=T1&category=&device= and ends with
        // insert_user= and the encoded address.
        final List<ApiParam> params = new ArrayList<>();
        params.add(ApiParam.of("tag_id", savedParamTagId));
        params.add(ApiParam.of("category", savedParamCategory));
        params.add(ApiParam.of("device", savedParamDevice));
        params.add(ApiParam.of("product", savedParamProduct));
        params.add(ApiParam.of("maker", savedParamMaker));
        params.add(ApiParam.of("serial", savedParamSerial));
        params.add(ApiParam.of("section", savedParamSection));
        params.add(getParamIPv4());
        return params;
    }

    /**
     * 非同期接続実行
     *
     * @param preProcess 事前処理
     * @param postProcess 事後処理( {@link ApiFilterResult#filters} = 在庫情報リスト )
     * @param errorProcess エラー処理
     * @param finallyProcess 最終処理
     */
    public static void executeAsync(final HttpAsync.Pre preProcess, final Post postProcess, final HttpAsync.Error errorProcess, final HttpAsync.Finally finallyProcess) {
        // getApiParams runs before getAsync starts the task, so the request holds the saved
        // filters even though the next line clears them. The lambda decodes the raw reply before
        // calling Post.
        getAsync(preProcess, (s) -> postProcess.run(decodeJson(s)), errorProcess, finallyProcess, API_FILE_NAME, getApiParams());
        // The filters are cleared whether or not the request succeeds, so a repeated search must
        // save them again first.
        clearParams();
    }

    /**
     * 非同期接続実行
     *
     * @param preProcess 事前処理
     * @param postProcess 事後処理( {@link ApiFilterResult#filters} = 在庫情報リスト )
     * @param errorProcess エラー処理
     */
    public static void executeAsync(final HttpAsync.Pre preProcess, final Post postProcess, final HttpAsync.Error errorProcess) {
        // The shorter overloads pass null for the callbacks they omit, and ApiBase leaves those
        // unregistered.
        executeAsync(preProcess, postProcess, errorProcess, null);
    }

    /**
     * 非同期接続実行
     *
     * @param postProcess 事後処理( {@link ApiFilterResult#filters} = 在庫情報リスト )
     * @param errorProcess エラー処理
     */
    public static void executeAsync(final Post postProcess, final HttpAsync.Error errorProcess) {
        executeAsync(null, postProcess, errorProcess, null);
    }

    /**
     * 非同期接続実行
     *
     * @param postProcess 事後処理( {@link ApiFilterResult#filters} = 在庫情報リスト )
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
    private static ApiFilterResult<Stock> decodeJson(final String json) {
        final ApiFilterResult<Stock> ret = new ApiFilterResult<>();
        try {
            final JSONObject result = new JSONObject(json);
            final String errorMsg = result.getString("error_msg");
            // A non-empty error_msg is thrown as an exception so that server-side errors and parse
            // errors share one dialog.
            if (errorMsg.length() > 0) throw new Exception(errorMsg);
            // allCount is the total before filtering and can exceed the number of rows in filters.
            ret.setAllCount(result.getInt("count"));
            // The data field is read as text and parsed a second time as a JSON array of rows.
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
                // Each row keeps the tag ID and serial as well as the item fields, and items are
                // appended in the order the server sent them.
                ret.filters.add(new Stock(tagId, category, device, product, maker, serial, section, price, storage, location, locationLevel, status, memo));
            }
        } catch (Exception e) {
            // Errors are not routed to errorProcess. Post still runs afterwards with the rows
            // decoded so far, or an empty list with allCount 0 when error_msg was set.
            DialogCreator.createErrorDialog("在庫情報取得失敗", "在庫情報の取得に失敗しました。\n\n" + e.getMessage()).show();
        }
        return ret;
    }

    /**
     * 在庫情報取得動作の事後処理インターフェース
     */
    public interface Post {

        /**
         * 在庫情報取得動作の事後処理メソッド
         *
         * @param stockList 在庫情報一覧
         */
        void run(final ApiFilterResult<Stock> stockList);
    }
}
