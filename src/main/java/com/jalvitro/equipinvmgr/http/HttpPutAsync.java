/*
 * Issues a PUT request with output enabled for a JSON body. setJson is overridden only to return
 * HttpPutAsync, so chained calls keep the subtype.
 */
package com.jalvitro.equipinvmgr.http;

import java.net.HttpURLConnection;

public class HttpPutAsync extends HttpAsync {

    public HttpPutAsync(final String urlStr, final Object... args) {
        super(HTTP_TYPE.PUT, urlStr, args);
    }

    @Override
    public HttpPutAsync setJson(final String json) {
        super.setJson(json);
        return this;
    }

    @Override
    protected void initializeSettingsForEachType(final HttpURLConnection http) {
        http.setDoOutput(true);
    }

}
