/*
 * Fetches item-master rows from get_item.php, filtered by category, device, product name and
 * maker. The filter values live in static fields shared by all callers. They are set beforehand
 * with the saveParam methods and read by executeAsync when it builds the request. Right after
 * sending, clearParam empties them again, so the filters apply to that one call only. The response
 * text is decoded into an ApiFilterResult of Item objects and passed to the caller's Post.
 * Decoding problems are shown in an error dialog instead of being thrown.
 */
package com.jalvitro.equipinvmgr.api.get;

import com.jalvitro.equipinvmgr.api.ApiBase;
import com.jalvitro.equipinvmgr.api.ApiFilterResult;
import com.jalvitro.equipinvmgr.api.ApiParam;
import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;
import com.jalvitro.equipinvmgr.http.HttpAsync;
import com.jalvitro.equipinvmgr.json.JsonDecoder;
import com.jalvitro.equipinvmgr.object.Item;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品目マスタ取得API
 */
public abstract class ApiGetItem extends ApiBase {

    /**
     * 接続APIファイル名
     */
    private final static String API_FILE_NAME = "get_item.php";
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
     * 一時的にCategory情報を保持する
     *
     * @param category 品目マスタ内のカテゴリ情報
     */
    public static void saveParamCategory(final String category) {
        // The value is kept until the next executeAsync or clearParam. An empty string goes out as
        // "category=".
        savedParamCategory = category;
    }

    /**
     * 一時的にDevice情報を保持する
     *
     * @param device 品目マスタ内の機種情報
     */
    public static void saveParamDevice(final String device) {
        savedParamDevice = device;
    }

    /**
     * 一時的にProduct情報を保持する
     *
     * @param product 品目マスタ内の製品名情報
     */
    public static void saveParamProduct(final String product) {
        savedParamProduct = product;
    }

    /**
     * 一時的にMaker情報を保持する
     *
     * @param maker 品目マスタ内のメーカ情報
     */
    public static void saveParamMaker(final String maker) {
        savedParamMaker = maker;
    }

    /**
     * インスタンスを生成しない
     */
    private ApiGetItem() {
        // The constructor is private and the class abstract, so the class is used only through its
        // static methods.
        super();
    }

    /**
     * GET情報を一括クリア
     */
    public static void clearParam() {
        // Each filter goes back to the empty string it starts with.
        saveParamCategory("");
        saveParamDevice("");
        saveParamProduct("");
        saveParamMaker("");
    }

    /**
     * {@link ApiGetItem}へ送るパラメーターを生成
     *
     * @return {@link ApiGetItem}へ送るパラメーターリスト
     */
    private static List<ApiParam> getApiParams() {
        // Parameters go out in this order: category, device, product, maker, then insert_user with
        // the device's IPv4 address. With nothing saved, the query is
        // category=&device=&product=&maker=&insert_user= followed by the address.
        final List<ApiParam> params = new ArrayList<>();
        params.add(ApiParam.of("category", savedParamCategory));
        params.add(ApiParam.of("device", savedParamDevice));
        params.add(ApiParam.of("product", savedParamProduct));
        params.add(ApiParam.of("maker", savedParamMaker));
        params.add(getParamIPv4());
        return params;
    }

    /**
     * 非同期接続実行
     *
     * @param preProcess 事前処理
     * @param postProcess 事後処理( {@link ApiFilterResult#filters} = 品目マスタリスト )
     * @param errorProcess エラー処理
     * @param finallyProcess 最終処理
     */
    public static void executeAsync(final HttpAsync.Pre preProcess, final Post postProcess, final HttpAsync.Error errorProcess, final HttpAsync.Finally finallyProcess) {
        // The argument list is built before getAsync starts the task, so clearing on the next line
        // does not change this request. The lambda decodes the raw response before handing it to
        // the caller's Post.
        getAsync(preProcess, (s) -> postProcess.run(decodeJson(s)), errorProcess, finallyProcess, API_FILE_NAME, getApiParams());
        // This runs even when the request later fails, so the filters must be saved again before a
        // retry.
        clearParam();
    }

    /**
     * 非同期接続実行
     *
     * @param preProcess 事前処理
     * @param postProcess 事後処理( {@link ApiFilterResult#filters} = 品目マスタリスト )
     * @param errorProcess エラー処理
     */
    public static void executeAsync(final HttpAsync.Pre preProcess, final Post postProcess, final HttpAsync.Error errorProcess) {
        // Unspecified callbacks are passed as null, and ApiBase skips registering them.
        executeAsync(preProcess, postProcess, errorProcess, null);
    }

    /**
     * 非同期接続実行
     *
     * @param postProcess 事後処理( {@link ApiFilterResult#filters} = 品目マスタリスト )
     * @param errorProcess エラー処理
     */
    public static void executeAsync(final Post postProcess, final HttpAsync.Error errorProcess) {
        executeAsync(null, postProcess, errorProcess, null);
    }

    /**
     * 非同期接続実行
     *
     * @param postProcess 事後処理( {@link ApiFilterResult#filters} = 品目マスタリスト )
     */
    public static void executeAsync(final Post postProcess) {
        // This goes through the three-argument overload, which adds the null final callback.
        executeAsync(null, postProcess, null);
    }

    /**
     * GETアクセス時のJSONデコード関数
     *
     * @param json 受け取ったJSON文字列
     * @return デコード結果
     */
    private static ApiFilterResult<Item> decodeJson(final String json) {
        final ApiFilterResult<Item> ret = new ApiFilterResult<>();
        try {
            final JSONObject result = new JSONObject(json);
            final String errorMsg = result.getString("error_msg");
            // A non-empty error_msg is raised as an exception so that it reaches the same error
            // dialog as JSON parse errors.
            if (errorMsg.length() > 0) throw new Exception(errorMsg);
            // The count holds the unfiltered total and can be larger than the number of rows added
            // below.
            ret.setAllCount(result.getInt("count"));
            // The data field is taken as text and parsed as a JSON array of row objects.
            final JSONArray jsonArray = new JSONArray(result.getString("data"));
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JsonDecoder decoder = new JsonDecoder(jsonArray.getJSONObject(i));
                final String category = decoder.getString("category");
                final String device = decoder.getString("device");
                final String product = decoder.getString("product");
                final String maker = decoder.getString("maker");
                final String section = decoder.getString("section");
                final BigDecimal price = decoder.getBigDecimal("price");
                final String storage = decoder.getString("storage");
                final String location = decoder.getString("location");
                final String locationLevel = decoder.getString("location_level");
                final String memo = decoder.getString("memo");
                ret.filters.add(new Item(category, device, product, maker, section, price, storage, location, locationLevel, memo));
            }
        } catch (Exception e) {
            // Failures end here rather than in errorProcess. The caller's Post still receives the
            // result, holding only the rows decoded before the error, or none with allCount 0 when
            // error_msg was set.
            DialogCreator.createErrorDialog("品目マスタ取得失敗", "品目マスタの取得に失敗しました。\n\n" + e.getMessage()).show();
        }
        return ret;
    }

    /**
     * 品目マスタ取得動作の事後処理インターフェース
     */
    public interface Post {

        /**
         * 品目マスタ取得動作の事後処理メソッド
         *
         * @param itemList 品目マスタ一覧
         */
        void run(ApiFilterResult<Item> itemList);
    }
}
