/*
 * Issues a POST request with output enabled for a JSON body. setJson is overridden only to return
 * HttpPostAsync, so chained calls keep the subtype.
 */
package com.jalvitro.equipinvmgr.http;

import java.net.HttpURLConnection;

public class HttpPostAsync extends HttpAsync {

    public HttpPostAsync(final String urlStr, final Object... args) {
        super(HTTP_TYPE.POST, urlStr, args);
    }

    @Override
    public HttpPostAsync setJson(final String json) {
        super.setJson(json);
        return this;
    }

    @Override
    protected void initializeSettingsForEachType(final HttpURLConnection http) {
        http.setDoOutput(true);
    }
}
