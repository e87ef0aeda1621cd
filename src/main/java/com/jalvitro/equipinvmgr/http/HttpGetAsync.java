/*
 * Issues a GET request; its hook turns output off, leaving the URL query arguments as the only
 * request data.
 */
package com.jalvitro.equipinvmgr.http;

import java.net.HttpURLConnection;

public class HttpGetAsync extends HttpAsync {

    public HttpGetAsync(final String urlStr, final Object... args) {
        super(HTTP_TYPE.GET, urlStr, args);
    }

    @Override
    protected void initializeSettingsForEachType(final HttpURLConnection http) {
        http.setDoOutput(false);
    }

}
