/*
 * Runs one HTTP request off the UI thread and reports the outcome through optional callbacks. The
 * constructor fixes the method and URL, and chained setters attach the Pre, Post, Error and
 * Finally handlers and a JSON body before execution. doInBackground performs the request and
 * records resultType and errorMessage. onPostExecute then reads those two fields to call Post with
 * the body text or Error with the message, and finally Finally. Subclasses supply only the
 * per-method connection setup.
 */
package com.jalvitro.equipinvmgr.http;

import com.jalvitro.equipinvmgr.async.AsyncTask;
import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class HttpAsync extends AsyncTask<Void, Void, String> {

    protected enum HTTP_TYPE {
        GET,
        PUT,
        POST,
        DELETE,
    }

    protected enum RESULT_TYPE {
        NONE,
        SUCCESS,
        ERROR,
    }

    public static final int CONNECT_TIMEOUT = 3000;
    public static final int READ_TIMEOUT    =    0;

    public static final String DELIMITER_URL     = "/";
    public static final String DELIMITER_URL_PRM = "?";
    public static final String DELIMITER_PRM     = "&";

    private HTTP_TYPE type;
    private String urlStr = "";
    private String json = "";
    private RESULT_TYPE resultType = RESULT_TYPE.NONE;
    private String errorMessage = "";
    protected Pre pre = null;
    protected Post post = null;
    /**
     * The default handler shows an error dialog whose title includes the HTTP method and whose
     * body is the message after two blank lines. Passing null to setErrorProcess suppresses it,
     * because onPostExecute checks for null.
     */
    protected Error error = (String errorMessage) -> {
        DialogCreator.createErrorDialog(
            "Http(" + type + ")の実行に失敗しました。",
            "\n\n" + errorMessage
        ).show();
    };
    protected Finally _finally = null;

    public HttpAsync(final HTTP_TYPE type, final String urlStr, final Object... args) {
        this.type   = type;
        this.urlStr = urlStr;
        if (args.length > 0) {
            StringBuilder builder = new StringBuilder(this.urlStr);
            builder.append(DELIMITER_URL_PRM);
            for (int i = 0; i < args.length; ++i) {
                Object obj = args[i];
                String delimiter = (i < args.length - 1) ? DELIMITER_PRM : "";
                builder.append(obj).append(delimiter);
            }
            this.urlStr = builder.toString();
        }
    }

    public HttpAsync setPreProcess(final Pre pre) {
        this.pre = pre;
        return this;
    }

    public HttpAsync setPostProcess(final Post post) {
        this.post = post;
        return this;
    }

    public HttpAsync setFinallyProcess(final Finally _finally) {
        this._finally = _finally;
        return this;
    }

    public HttpAsync setErrorProcess(final Error error) {
        this.error = error;
        return this;
    }

    /**
     * An empty string means no body is written, since doInBackground calls outputJson only when
     * the length is above zero.
     */
    public HttpAsync setJson(final String json) {
        this.json = json;
        return this;
    }

    @Override
    protected void onPreExecute() {
        if (pre != null) pre.run();
    }

    @Override
    protected String doInBackground(Void... params) {
        StringBuilder retBuilder = new StringBuilder();
        HttpURLConnection http = null;
        try {
            URL url = new URL(urlStr);
            http = (HttpURLConnection)url.openConnection();
            http.setConnectTimeout(getConnectTimeout());
            http.setReadTimeout(getReadTimeout());
            http.setRequestMethod(type.name());
            http.setDoInput(true);
            http.setUseCaches(false);
            // The subclass hook runs before outputJson, so doOutput is already enabled when
            // getOutputStream is called for the body.
            initializeSettingsForEachType(http);
            if (json.length() > 0) outputJson(http);
            try (InputStreamReader iReader = new InputStreamReader(http.getInputStream());
                 BufferedReader reader = new BufferedReader(iReader)
            ) {
                // A "\n" is added only between lines, so the returned text never ends with a
                // newline.
                String line = reader.readLine();
                while (line != null) {
                    retBuilder.append(line);
                    line = reader.readLine();
                    if (line != null) {
                        retBuilder.append("\n");
                    }
                }
            } catch (FileNotFoundException e) {
                // http通信:リクエストコード400は上のInputStreamReaderを生成する時点でFileNotFoundExceptionとなる
                // 下記でエラーストリームから本当の例外メッセージを取得する
                try (InputStreamReader eReader = new InputStreamReader(http.getErrorStream());
                     BufferedReader reader = new BufferedReader(eReader)
                ) {
                    // Only the first line of the error stream becomes the message. It is thrown on
                    // to the outer catch, which records ERROR.
                    throw new Exception(reader.readLine());
                }
            }
            // Any exception skips this, so partial text may be returned, but onPostExecute passes
            // the result to Post only on SUCCESS.
            resultType = RESULT_TYPE.SUCCESS;
            errorMessage = "";
        } catch (Exception e) {
            resultType = RESULT_TYPE.ERROR;
            errorMessage = e.getMessage();
        } finally {
            if (http != null) http.disconnect();
        }
        return retBuilder.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        // With NONE, the initial value, neither Post nor Error is called, but Finally still runs.
        switch (resultType) {
            case SUCCESS:
                if (post != null) post.run(result);
                break;
            case ERROR:
                if (error != null) error.run(errorMessage);
                break;
        }
        if (_finally != null) _finally.run();
    }

    protected void outputJson(final HttpURLConnection http) throws Exception {
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStreamWriter writer = new OutputStreamWriter(new BufferedOutputStream(http.getOutputStream()))
        ) {
            writer.write(json);
        }
    }

    protected int getConnectTimeout() {
        return CONNECT_TIMEOUT;
    }

    /**
     * HttpURLConnection treats zero as no read timeout, so a request may wait indefinitely for
     * data.
     */
    protected int getReadTimeout() {
        return READ_TIMEOUT;
    }

    /**
     * Called after the method and common flags are set, and before any body is written or the
     * response is read.
     */
    protected abstract void initializeSettingsForEachType(final HttpURLConnection http) throws Exception;


    public interface Pre {
        void run();
    }

    public interface Post {
        void run(final String jsonStr);
    }

    public interface Error {
        void run(final String errorMessage);
    }

    public interface Finally {
        void run();
    }

}
