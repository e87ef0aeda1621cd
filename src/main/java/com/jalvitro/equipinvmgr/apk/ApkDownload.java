/*
 * Downloads an APK from the configured host into the app's external files directory on a
 * background thread. executeAsync first rejects a file name whose resolved path would leave that
 * directory. It then runs the HTTP GET inside AsyncProcessor, whose pre, post, error and finally
 * hooks are wired to the caller's callbacks. The success callback receives the local path the file
 * was written to.
 */
package com.jalvitro.equipinvmgr.apk;

import com.jalvitro.equipinvmgr.async.AsyncProcessor;
import com.jalvitro.equipinvmgr.common.ContextListener;
import com.jalvitro.equipinvmgr.http.HttpAsync;
import com.jalvitro.equipinvmgr.preference.PreferenceConst;
import com.jalvitro.equipinvmgr.preference.PreferenceListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class ApkDownload
{
    /**
     * APKファイルが保存されているディレクトリを取得する
     *
     * @return URL（設定でのみ指定可能、末尾にスラッシュ付き）
     */
    private static String getDirectory()
    {
        // Builds the folder URL from the host setting: a host value h gives h/apk/, and the file
        // name is appended to it unchanged.
        return PreferenceListener.getMainPreferences().getPreference(PreferenceConst.KEY_HOST_URL).getValue() + "/apk/";
    }

    /**
     * 非同期処理で指定したApkのダウンロードを行う
     *
     * @param apkFileName     ダウンロードするファイル名
     * @param preProcess      事前処理
     * @param postProcess     成功処理
     * @param errorProcess    失敗処理
     * @param finallyProcess  接続後処理
     */
    public static void executeAsync(String apkFileName, HttpAsync.Pre preProcess, ApkDownload.Post postProcess, HttpAsync.Error errorProcess, HttpAsync.Finally finallyProcess)
    {
        // パス作成
        String directory = String.valueOf(ContextListener.getMainContext().getExternalFilesDir(null));
        // The same unmodified name later forms the remote URL, so it has to pass the directory
        // check below first.
        String apkPath = directory + "/" + apkFileName;

        // 保存先がディレクトリ内に収まっているか確認
        if (!isInsideDirectory(new File(directory), new File(apkPath)))
        {
            // On rejection the error callback runs at once on the caller's thread, and no request
            // is started.
            if (errorProcess != null)
                errorProcess.run("ファイル名が正しくありません。");
            return;
        }

        // 非同期処理
        new AsyncProcessor()
                .setPreProcess(preProcess != null ? preProcess::run : null)
                .setPostProcess(postProcess != null ? () -> postProcess.run(apkPath) : null)
                .setOnCatchException(errorProcess != null ? e -> errorProcess.run(e.getMessage()) : null)
                .setFinallyProcess(finallyProcess != null ? finallyProcess::run : null)
                .execute(() -> {
                    // Any failure here is rethrown, including an error status that
                    // HttpURLConnection raises from getInputStream. AsyncProcessor then reports
                    // the message and cancels, so the success callback is skipped while the
                    // finally callback still runs.
                    try
                    {
                        // 接続
                        HttpURLConnection connection = (HttpURLConnection) new URL(getDirectory() + apkFileName).openConnection();
                        connection.setConnectTimeout(HttpAsync.CONNECT_TIMEOUT);
                        connection.setReadTimeout(HttpAsync.READ_TIMEOUT);
                        connection.setAllowUserInteraction(false);
                        connection.setInstanceFollowRedirects(true);
                        connection.setRequestMethod("GET");
                        connection.connect();
                        try (
                                FileOutputStream outputStream = new FileOutputStream(apkPath);
                                InputStream inputStream = connection.getInputStream();
                        )
                        {
                            // ダウンロード実行
                            byte[] data = new byte[8192];
                            int count;
                            // Copies in 8 KB chunks; read returns -1 only at end of stream, and
                            // write uses count because the last chunk is usually partial.
                            while ((count = inputStream.read(data)) != -1)
                                outputStream.write(data, 0, count);
                            outputStream.flush();
                        }
                    }
                    catch (Exception e)
                    {
                        // 失敗したら失敗処理へ（成功処理は実行しない）
                        throw new RuntimeException(e.getMessage(), e);
                    }
                });
    }

    /**
     * ファイルが指定したディレクトリ内にあるかを判定する
     *
     * @param dir  ディレクトリ
     * @param file ファイル
     * @return ディレクトリ内にあればtrue
     */
    private static boolean isInsideDirectory(File dir, File file)
    {
        try
        {
            // The trailing separator stops a sibling such as files2 from matching a base of files
            // by prefix alone. Canonical paths resolve .. segments, so a name like ../x.apk fails
            // the check.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            // A path that cannot be resolved is treated as lying outside the directory.
            return false;
        }
    }

    //コンストラクタ
    private ApkDownload()
    {
    }

    /**
     * サーバーへの問い合わせ成功時の処理のインターフェイス
     */
    public interface Post
    {
        /**
         * @param apkPath APKファイルのパス
         */
        void run(String apkPath);
    }
}
