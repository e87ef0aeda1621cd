/*
 * Fetches a two-line version file from the host's apk folder and hands the parsed version and file
 * name to the caller. executeAsync wires the optional callbacks into an HttpGetAsync and runs it.
 * The success callback sees the body only after decodeVersionFile accepts it.
 */
package com.jalvitro.equipinvmgr.apk;

import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;
import com.jalvitro.equipinvmgr.http.HttpAsync;
import com.jalvitro.equipinvmgr.http.HttpGetAsync;
import com.jalvitro.equipinvmgr.preference.PreferenceConst;
import com.jalvitro.equipinvmgr.preference.PreferenceListener;

public abstract class ApkGetLatestVersion
{
    // 読み込むバージョンファイル名
    private static final String VERSION_FILE_NAME = "current_version.txt";

    /**
     * APKファイルが保存されているディレクトリを取得する
     *
     * @return URL（設定でのみ指定可能、末尾にスラッシュ付き）
     */
    private static String getDirectory()
    {
        return PreferenceListener.getMainPreferences().getPreference(PreferenceConst.KEY_HOST_URL).getValue() + "/apk/";
    }

    /**
     * 非同期処理で最新バージョンの取得を行う
     *
     * @param preProcess      事前処理
     * @param postSuccess     成功処理
     * @param postFailedEvent 失敗処理
     * @param finallyProcess  接続後処理
     */
    public static void executeAsync(HttpAsync.Pre preProcess, Post postSuccess, HttpAsync.Error postFailedEvent, HttpAsync.Finally finallyProcess)
    {
        // GET インスタンス作成
        HttpGetAsync get = new HttpGetAsync(getDirectory() + VERSION_FILE_NAME);

        // 事前処理
        if (preProcess != null)
            get.setPreProcess(preProcess);

        // 成功処理
        if (postSuccess != null)
        {
            // The wrapper is installed only when a success callback exists, so with none the body
            // is never parsed and no format error is shown.
            get.setPostProcess(result ->
            {
                // バージョンファイルを処理
                ApkVersion version = decodeVersionFile(result);
                // A malformed file has already shown an error dialog in decodeVersionFile, so the
                // success callback is skipped and the error callback is not called either.
                if (version != null)
                    postSuccess.run(version);
            });
        }

        // 失敗処理
        if (postFailedEvent != null)
            get.setErrorProcess(postFailedEvent);

        // 接続後処理
        if (finallyProcess != null)
            get.setFinallyProcess(finallyProcess);

        // GET を実行
        get.execute();
    }

    /**
     * サーバーから取得したバージョンファイルを処理して最新バージョンとファイル名の組を返す
     *
     * @param result サーバーから取得したバージョンファイルの文字列データ
     * @return 最新バージョンとファイル名の組
     */
    private static ApkVersion decodeVersionFile(String result)
    {
        ApkVersion version;
        // String.split drops trailing empty strings, so a file ending in one newline still counts
        // as two lines. A single line or a third line raises the format error, and a null body
        // fails through a NullPointerException caught below.
        try
        {
            // 改行で区切る
            String[] lines = result.split("\n");

            // バージョンファイルは2行
            if (lines.length != 2)
                throw new Exception("ファイルの形式が正しくありません。");

            // バージョンとファイル名の組を作成して返す
            version = new ApkVersion(lines[0], lines[1]);
        }
        catch (Exception e)
        {
            // 例外が発生したらエラーダイアログを表示
            DialogCreator.createErrorDialog("Apkバージョンファイル取得失敗", "Apkバージョンファイルの取得に失敗しました。\n\n" + e.getMessage()).show();
            version = null;
        }
        return version;
    }

    //コンストラクタ
    private ApkGetLatestVersion()
    {
    }

    /**
     * サーバーへの問い合わせ成功時の処理のインターフェイス
     */
    public interface Post
    {
        /**
         * @param version 最新バージョンとファイル名
         * @see ApkVersion
         */
        void run(ApkVersion version);
    }

    /**
     * 最新バージョンとファイル名の組
     */
    public static class ApkVersion
    {
        /**
         * Version comes from the first line and Name from the second, both unchanged.
         */
        public final String Version;
        public final String Name;

        public ApkVersion(String version, String name)
        {
            this.Version = version;
            this.Name = name;
        }
    }
}
