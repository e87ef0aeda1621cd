package com.jalvitro.equipinvmgr.api;

import android.net.Uri;

import com.jalvitro.equipinvmgr.keyvalue.KeyValue;

import java.util.List;

public class ApiParam {

    private final KeyValue<String, Object> kv;

    /**
     * パラメータをURLパラメータ形式に整形して返す
     *
     * @return URLパラメータ形式に整形したパラメータ名と値
     */
    public String formatUrlParam() {
        // The value is percent-encoded: key "a" with value "x y" gives "a=x%20y"; a null value
        // becomes the text "null".
        return kv.key + "=" + Uri.encode(String.valueOf(kv.value));
    }

    /**
     * パラメータ名と値からApiParamオブジェクトを生成する
     *
     * @param key   パラメータ名
     * @param value パラメータ値
     * @return ApiParamオブジェクト
     */
    public static ApiParam of(final String key, final Object value) {
        return new ApiParam(key, value);
    }

    /**
     * 複数APIパラメータをセパレータで区切って返す
     *
     * @param separator セパレータ
     * @param params    複数APIパラメータ
     * @return セパレータで区切られた複数のURLパラメータ
     */
    public static String joinParams(final String separator, final List<ApiParam> params) {
        String ret = "";
        // Null or empty params give "", so the request carries no query parameters.
        if (params != null && params.size() >= 1) {
            final ApiParam last = params.get(params.size() - 1);
            final StringBuilder sb = new StringBuilder();
            // The separator is omitted for any element equal to the last one; since ApiParam does
            // not override equals, this is an identity match, so the same instance repeated drops
            // separators. Example: [a=1, b=2] gives "a=1&b=2".
            for (final ApiParam param : params) sb.append(param.formatUrlParam()).append((param.equals(last)) ? "" : separator);
            ret = sb.toString();
        }
        return ret;
    }

    private ApiParam(final String key, final Object value) {
        this.kv = KeyValue.of(key, value);
    }
}
