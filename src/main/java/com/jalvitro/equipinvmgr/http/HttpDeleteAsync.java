/*
 * Issues a DELETE request; its hook enables output, so a JSON body set with setJson can be sent.
 */
package com.jalvitro.equipinvmgr.http;

import java.net.HttpURLConnection;

public class HttpDeleteAsync extends HttpAsync {

    public HttpDeleteAsync(String urlStr, Object... args) {
        super(HTTP_TYPE.DELETE, urlStr, args);
    }

    @Override
    protected void initializeSettingsForEachType(final HttpURLConnection http) {
        http.setDoOutput(true);
    }

}
