/*
 * Main menu screen. Its initialize step runs through AsyncProcessor with a progress message: it
 * creates the sound manager, brings the stored preference rows in line with
 * PreferenceConst.initialPreferences, and registers this activity's handlers with the Zebra reader
 * singleton. Whether or not any of that throws, it then marks the main screen initialized and
 * starts an APK version check. A fetched version other than "1.00" leads to a confirm dialog, then
 * a download, then an installer intent. create binds the menu views to the other screens, and
 * apkProgressDialog is shared by the start and finish callbacks of the check and the download.
 */
package com.jalvitro.equipinvmgr.activity;

import android.content.Intent;

import androidx.core.content.FileProvider;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.apk.ApkDownload;
import com.jalvitro.equipinvmgr.apk.ApkGetLatestVersion;
import com.jalvitro.equipinvmgr.async.AsyncProcessor;
import com.jalvitro.equipinvmgr.database.DBSS;
import com.jalvitro.equipinvmgr.database.PreferenceDao;
import com.jalvitro.equipinvmgr.dialog.message.MessageProgressDialog;
import com.jalvitro.equipinvmgr.keyvalue.KeyValue;
import com.jalvitro.equipinvmgr.preference.PreferenceConst;
import com.jalvitro.equipinvmgr.preference.PreferenceListener;
import com.jalvitro.equipinvmgr.reader.Zebra;
import com.jalvitro.equipinvmgr.sound.SoundManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class Act1000 extends Act0000{

    public static final int RESULT_CODE = 1000;

    /**
     * Assigned in the start callback of the version check and of the download, and dismissed in
     * their finish callbacks; a download started from the check reassigns it.
     */
    MessageProgressDialog apkProgressDialog;

    // 初期化
    @Override
    protected void initialize() {
        new AsyncProcessor()
                .setProgressMessage("設定反映中...", false)
                .execute(()-> {
            // An exception from any of the three steps, including the sound and preference steps,
            // ends in the same reader-failure dialog.
            try {
                // 効果音マネージャ初期化
                initializeSoundManager();

                // 設定データベースの値を設定に反映
                initializePreferences();

                // Zebra RFID リーダー初期化
                Zebra.getInstance(this).setEvent(
                        this::onRfidConnected,
                        this::onRfidDisconnected,
                        this::onRfidDisposed,
                        this::onRfidUpdatedBatteryStatus,
                        this::onRfidTriggerPressed,
                        this::onRfidTriggerReleased,
                        this::onRfidStartInventory,
                        this::onRfidStopInventory,
                        this::onRfidRead,
                        this::onRfidLocate
                );

            } catch (Exception e) {
                showErrorDialog(
                        "Zebra リーダー初期化失敗",
                        "Zebra リーダーの初期化に失敗しました。\n対象リーダーの電源が入っていること、充電中でないことを確認して再接続を行ってください。\n\n※再接続は設定画面から実行できます。"
                );
            } finally {
                // メイン画面初期化したことのマーキング
                FinishMainInitialized();

                // APK更新チェック
                checkUpdateApk();
            }
        });
    }

    // 効果音マネージャ初期化
    private void initializeSoundManager() {
        SoundManager.getInstance(this); // インスタンスを生成
    }

    // 起動時の設定反映
    private void initializePreferences(){
        // The list is read once, and both loops compare against this snapshot, so rows inserted by
        // the first loop are never candidates for deletion in the second.
        PreferenceDao preferenceDao = DBSS.getMainDatabase(this).preferenceDao();
        List<com.jalvitro.equipinvmgr.database.Preference> preferenceList = preferenceDao.getAll();

        // Fully qualified because two Preference types meet here: the database row and the
        // constant definition. Example: DB keys A and X with initial keys A and B gives an insert
        // for B, a delete for X, and A kept with its stored value.
        for(com.jalvitro.equipinvmgr.preference.Preference preference : PreferenceConst.initialPreferences) {
            // 初期値として存在する設定のレコードがDBに存在しない場合は初期値で永続化
            if(preferenceList.stream().noneMatch(pre -> pre.key.equals(preference.getKey())))
                preferenceDao.insert(preference.getKey(), preference.getCaption(), preference.getValue());
        }

        // 初期値に存在しない設定のDBレコードをすべて削除する
        for(com.jalvitro.equipinvmgr.database.Preference preference : preferenceList)
            if(Arrays.stream(PreferenceConst.initialPreferences).noneMatch(init -> init.getKey().equals(preference.key)))
                preferenceDao.delete(preference);

        // 取得したDBのレコードを反映させる
        PreferenceListener.initializePreferenceByDatabasePreferences(preferenceDao.getAll());
    }

    // APKの最新バージョンを取得して、ダウンロード・更新を行う
    private void checkUpdateApk(){
        // Callbacks in order: start (opens the dialog), success with the fetched version, error,
        // and finish (dismisses the dialog).
        ApkGetLatestVersion.executeAsync(
                ()-> apkProgressDialog = showProgressDialog("APKバージョンチェック中...", false),
                version -> {
                    // Compared with a literal that must match the footer text set in create; any
                    // other string, older or newer, leads to the update prompt.
                    if("1.00".equals(version.Version)) return; // 何もしない

                    // 更新するかどうかを確認
                    showConfirmDialog(
                            "アップデート確認",
                            "最新のアプリが公開されています。\nアップデートしますか？",
                            ()-> downloadApk(version.Name)// アップデートの場合は処理実行
                    );
                },
                error -> showErrorDialog(
                        "APKバージョンチェックエラー",
                        "APKバージョンのチェックに失敗しました。\n\n" + error
                ),
                ()-> apkProgressDialog.dismiss()
        );
    }

    // APKダウンロード（ダウンロード完了時にインストール処理実行）
    private void downloadApk(String apkName){
        ApkDownload.executeAsync(
                apkName,
                ()-> apkProgressDialog = showProgressDialog("APKダウンロード中...", false),// 進捗表示ダイアログ表示
                this::installApk, // ダウンロード後にインストール処理を行う
                error -> showErrorDialog(
                        "APKダウンロードエラー",
                        "APKのダウンロードに失敗しました。\n\n" + error
                ),
                ()-> apkProgressDialog.dismiss()// 進捗表示ダイアログ解除
        );
    }

    // APKインストール処理
    private void installApk(String apkPath){
        try {
            // ACTION_VIEW with the package-archive MIME type hands the file to the system
            // installer, and the read-URI grant lets that app open the content URI.
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".provider"; getUriForFile throws if the path
            // is not covered by that provider's configured paths, which lands in the catch below.
            intent.setDataAndType(
                    FileProvider.getUriForFile(
                            this,
                            getPackageName() + ".provider",
                            new File(apkPath)
                    ),
                    "application/vnd.android.package-archive"
            );
            startActivity(intent);
        } catch (Exception e) {
            showErrorDialog(
                    "APKインストールエラー",
                    "APKのインストールに失敗しました。\n\n" + e.getMessage()
            );
        }
    }

    @Override
    protected void create() {
        // フッタ部分にバージョン情報を表示
        setFooterMessageR("Ver.1.00");

        // メインメニューに各画面への画面遷移イベントを紐づけ
        setOnClickEventToView(R.id.iv_act4000, ()-> startActivity(Act4000.class));
        setOnClickEventToView(R.id.btn_act2100, ()-> startActivity(Act2100.class));
        setOnClickEventToView(R.id.btn_act2200, ()-> startActivity(Act2200.class));
        setOnClickEventToView(R.id.btn_act2300, ()-> startActivity(Act2300.class));
        // The btn_act2400 button opens Act3200 in search mode, and btn_act3200 opens the same
        // screen in edit mode.
        setOnClickEventToView(R.id.btn_act2400, ()-> startActivity(Act3200.class, KeyValue.of(Act3200.EXTRA_KEY_SELECTED_FOR, Act3200.SELECT_FOR_SEARCH)));
        setOnClickEventToView(R.id.btn_act3200, ()-> startActivity(Act3200.class, KeyValue.of(Act3200.EXTRA_KEY_SELECTED_FOR, Act3200.SELECT_FOR_EDIT)));
        setOnClickEventToView(R.id.btn_act3300, ()-> startActivity(Act3300.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.act1000;
    }

}
