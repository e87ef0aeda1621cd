/*
 * Abstract base for the app's screens, fixing the lifecycle order so subclasses supply a layout id
 * and hook methods (initialize, create, resume, pause, destroy) instead of overriding Android
 * callbacks. It wraps a shared reader that is reachable only after FinishMainInitialized has run,
 * turns reader exceptions into error dialogs, and routes reader events to overridable onRfid hooks
 * that are registered again on each resume. It also maps child-screen results back to callbacks
 * keyed by result code, and blocks touches while another screen starts until this one resumes. It
 * adds view, logging, dialog and sound helpers, most of which quietly ignore a null view or
 * argument.
 */
package com.jalvitro.equipinvmgr.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.common.ContextListener;
import com.jalvitro.equipinvmgr.common.FragmentManagerListener;
import com.jalvitro.equipinvmgr.common.IntentUtil;
import com.jalvitro.equipinvmgr.dialog.message.MessageDoubleButtonDialog;
import com.jalvitro.equipinvmgr.dialog.message.MessageProgressDialog;
import com.jalvitro.equipinvmgr.dialog.message.MessageSingleButtonDialog;
import com.jalvitro.equipinvmgr.dialogcreator.DialogCreator;
import com.jalvitro.equipinvmgr.keyvalue.KeyValue;
import com.jalvitro.equipinvmgr.log.LogWriter;
import com.jalvitro.equipinvmgr.preference.PreferenceConst;
import com.jalvitro.equipinvmgr.preference.PreferenceListener;
import com.jalvitro.equipinvmgr.reader.Zebra;
import com.jalvitro.equipinvmgr.resources.Resources;
import com.jalvitro.equipinvmgr.sound.SoundManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class Act0000 extends AppCompatActivity
{
    // 画面位置設定
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int RIGHT = 3;

    // Zebraリーダー各種ｴﾗｰﾒｯｾｰｼﾞ
    private static final String readerErrorMessage = "リーダーの接続状態が不安定になっています。\nリーダーの電源が入っていること、充電中でないことを確認し、それでも改善しない場合は設定画面からリーダーの再接続を行ってください。";


    protected static final String EXTRA_KEY_RESULT = "RESULT";

    /**
     * Static, so it spans every screen; until FinishMainInitialized sets it, getMainReader returns
     * null and every reader helper does nothing. Nothing in this class sets it back to false.
     */
    private static Boolean isMainInitialized = false;

    /**
     * Opens the reader gate for all subclasses at once, so it belongs after the app's main setup
     * has finished.
     */
    protected static void FinishMainInitialized()
    {
        isMainInitialized = true;
    }


    // 生成/破棄
    @Override protected void onCreate(Bundle savedInstanceState) {
        // Listeners come first so that getLayout, initialize and create see this screen as the
        // main context, and the layout is set before initialize and create so their
        // findViewById-based helpers can find views.
        super.onCreate(savedInstanceState);

        // ContextListenerとFragmentManagerListenerを初期化
        initializeImportantListeners();

        // レイアウト設定
        setContentView(getLayout());

        // 基本初期化
        initialize();

        // 派生クラス初期化
        create();
    }
    @Override protected void onPause() { super.onPause(); pause(); }
    @Override protected void onResume() {
        // Another screen may have replaced the static listeners and reader events while this one
        // was paused, so both are bound again here; the footer is refreshed and the touch lock set
        // by startActivity is cleared before the subclass resume hook runs.
        super.onResume();

        // ContextListenerとFragmentManagerListenerを初期化
        initializeImportantListeners();

        // リーダーイベント設定
        setReaderEvent();

        // リーダーステータス反映（下部FootBarLeftに表示）
        setReaderStatus();

        // 画面ロックを解除
        unlockWindow();

        resume();
    }
    @Override protected void onDestroy() { super.onDestroy(); destroy(); }



    // Reader関連
    protected Zebra getMainReader() {
        // Returns null both before FinishMainInitialized and when getInstance throws; only the
        // second case shows an error dialog with the exception text, so callers must treat null as
        // "no reader".
        try {
            return isMainInitialized ? Zebra.getInstance(this) : null;
        } catch (Exception ex) {
            showErrorDialog("Zebraリーダー 取得失敗", "Zebraリーダーの取得に失敗しました。\n\n" + ex.getMessage());
        }
        return null;
    }
    protected boolean isReaderConnected() {
        // Returns false when there is no reader or the query throws.
        try {
            if (getMainReader() != null) return getMainReader().isConnected();
        } catch (Exception ex) {
            showErrorDialog("Zebraリーダー 接続状態取得失敗", "Zebraリーダーの接続状態取得に失敗しました。\n\n" + ex.getMessage());
        }
        return false;
    }
    protected int getReaderBatteryLevel() {
        // -1 means no reader or a failed query; setReaderStatus relies on the >= 0 check to tell
        // this apart from a real level.
        try {
            if (getMainReader() != null) return getMainReader().getBatteryLevel();
        } catch (Exception ex) {
            showErrorDialog("Zebraリーダー バッテリー残量取得失敗", "Zebraリーダーのバッテリー残量取得に失敗しました。\n\n" + ex.getMessage());
        }
        return -1;
    }
    protected void performInventory() {
        // Does nothing when there is no reader; on failure the dialog shows readerErrorMessage
        // rather than the exception text, as do the other reader actions below.
        try {
            if (getMainReader() != null) getMainReader().performInventory();
        } catch (Exception ex) {
            showErrorDialog("Zebraリーダー 棚卸開始失敗", "Zebraリーダーの棚卸開始に失敗しました。\n\n" + readerErrorMessage);
        }
    }
                                    
    protected void stopInventory() {
        try {
            if (getMainReader() != null) getMainReader().stopInventory();
        } catch (Exception ex) {
            showErrorDialog("Zebraリーダー 棚卸終了失敗", "Zebraリーダーの棚卸終了に失敗しました。\n\n" + readerErrorMessage);
        }
    }
    protected void performLocationing(String epc) {
        try {
            if (getMainReader() != null) getMainReader().performLocationing(epc);
        } catch (Exception ex) {
            showErrorDialog("Zebraリーダー ロケーショニング開始失敗", "Zebraリーダーのロケーショニング開始に失敗しました。\n\n" + readerErrorMessage);
        }
    }
    protected void stopLocationing() {
        try {
            if (getMainReader() != null) getMainReader().stopLocationing();
        } catch (Exception ex) {
            showErrorDialog("Zebraリーダー ロケーショニング終了失敗", "Zebraリーダーのロケーショニング終了に失敗しました。\n\n" + readerErrorMessage);
        }
    }
    protected void setReaderPower(int dBm) {
        // The dBm value goes to the reader unchanged and is repeated in the failure dialog.
        try {
            if (getMainReader() != null) getMainReader().setPower(dBm);
        } catch (Exception ex) {
            showErrorDialog("Zebraリーダー 電波強度設定失敗", "Zebraリーダーの電波強度設定に失敗しました。\n電波強度:" + dBm + "\n\n" + readerErrorMessage);
        }
    }
    protected void setReaderLowPower() {
        // The stored preference is a string parsed here; a non-numeric value throws
        // NumberFormatException before setReaderPower's try block is reached.
        setReaderPower(Integer.parseInt(PreferenceListener.getMainPreferences().getPreference(PreferenceConst.KEY_LOW_DBM).getValue()));
    }
    protected void setReaderHighPower() {
        setReaderPower(Integer.parseInt(PreferenceListener.getMainPreferences().getPreference(PreferenceConst.KEY_HIGH_DBM).getValue()));
    }
    /**
     * Overrides should call super, or the footer battery display stops following disposal and
     * battery updates.
     */
    protected void onRfidDisposed() {

        // リーダーステータス設定
        setReaderStatus();
    }
    protected void onRfidUpdatedBatteryStatus(int level, boolean charging) {

        // リーダーステータス設定
        setReaderStatus();
    }
    protected void setReaderEvent() {
        // Method references bind the subclass overrides as the ten event handlers; since onResume
        // calls this each time, the screen resumed most recently is the last to register its
        // handlers.
        if (this.getMainReader() != null) {
            this.getMainReader().setEvent(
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
        }
    }
    protected void setReaderStatus() {
        // Example: connected with level 80 gives "接続リーダー残電池:80%"; disconnected or a level of -1
        // gives "接続リーダー残電池:-%". The level is queried twice when it is shown.
        setFooterMessageL(
                "接続リーダー残電池:" +
                        ((this.isReaderConnected() && this.getReaderBatteryLevel() >= 0) ? this.getReaderBatteryLevel() : "-") +
                        "%"
        );
    }
    /**
     * Resource id handed to setContentView in onCreate.
     */
    protected abstract int getLayout();
    /**
     * Default no-op handlers, so a subclass overrides only the reader events it needs.
     */
    protected void onRfidConnected(){}
    protected void onRfidDisconnected(){}
    protected void onRfidTriggerPressed(){}
    protected void onRfidTriggerReleased(){}
    protected void onRfidStartInventory(){}
    protected void onRfidStopInventory(){}
    protected void onRfidRead(String epc, short rssi){}
    protected void onRfidLocate(int lvl){}



    // その他
    protected void initialize(){}
    /**
     * Static pointers that follow whichever screen was created or resumed last.
     */
    protected void initializeImportantListeners() {
        ContextListener.setMainContext(this);
        FragmentManagerListener.setMainFragmentManager(getSupportFragmentManager());
    }
    protected void create(){}
    protected void pause(){}
    protected void resume(){}
    public void destroy(){}
    /**
     * Back presses go through back(), so a subclass can override back to confirm or clean up
     * before finishing.
     */
    protected void back(){ this.finish(); }
    @Override public void onBackPressed() { back(); }
    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches until unlockWindow clears it, which
     * onResume does each time.
     */
    protected void lockWindow() { getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); }
    protected void unlockWindow() { getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); }
    protected boolean isOrientationPortrait() {
        int orientation = this.getResources().getConfiguration().orientation;
        return (orientation == Configuration.ORIENTATION_PORTRAIT);
    }
    protected boolean isOrientationLandscape() {
        int orientation = this.getResources().getConfiguration().orientation;
        return (orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
    /**
     * If the layout has no tv_foot_left, findViewById yields null and setTextToView ignores it.
     */
    protected void setFooterMessageL(String message) {
        setTextToView(R.id.tv_foot_left, message);
    }
    protected void setFooterMessageR(String message) {
        setTextToView(R.id.tv_foot_right, message);
    }
    @Override public void startActivity(Intent intent) {
        // Every launch through this class, including the Class-based overload, locks the window
        // first.
        lockWindow();
        super.startActivity(intent);
    }
    protected void startActivity(Class c, KeyValue<String, Serializable>... extras) {
        Intent intent = IntentUtil.putExtras(new Intent(this, c), extras);
        startActivity(intent);
    }

    /**
     * One callback per code; a second launch with the same code before the result arrives replaces
     * the first callback.
     */
    private final Map<Integer, onResultActivity> onResults = new HashMap<>();
    /**
     * Registered in a field initializer, so registration happens while the activity is
     * constructed, before it starts, as registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onActivityResult
    );
    protected void startActivityForResult(Intent intent, int requestCode, onResultActivity onResult) {
        lockWindow();
        activityResultLauncher.launch(intent);
        onResults.put(requestCode, onResult);
    }
    protected void startActivityForResult(Class c, int requestCode, onResultActivity onResult, KeyValue<String, Serializable>... extras) {
        Intent intent = IntentUtil.putExtras(new Intent(this, c), extras);
        startActivityForResult(intent, requestCode, onResult);
    }
    /**
     * The child passes the parent's requestCode as its result code, because onActivityResult looks
     * up callbacks by result code. Example: a parent launches with code 5, the child calls
     * setActivityResult(5, ...) and finishes, and the parent's callback stored under 5 runs.
     */
    protected void setActivityResult(int requestCode, KeyValue<String, Serializable>... extras) {
        Intent intent = IntentUtil.putExtras(new Intent(), extras);
        setResult(requestCode, intent);
    }
    protected void onActivityResult(ActivityResult result) {
        // A child that finishes without setting a result reports RESULT_CANCELED, so the lookup
        // uses that code instead.
        int requestCode = result.getResultCode();
        onResultActivity onResult = onResults.get(requestCode);
        if (onResult != null) onResult.run(result.getData());

        // The entry is removed whether or not a callback was found; the Intent passed to the
        // callback may be null.
        onResults.remove(requestCode);
    }
    protected interface onResultActivity {
        void run(Intent intent);
    }


    // ビュー系
    protected float getDimension(int resourceId) {
        return Resources.getDimension(resourceId);
    }
    protected String getTextOfView(View v, String defaultValue) {
        // A null view fails instanceof, so it also yields the default; EditText and Button are
        // TextViews and are read too.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        return defaultValue;
    }
    protected String getTextOfView(int viewId, String defaultValue) {
        return getTextOfView(findViewById(viewId), defaultValue);
    }
    protected String getTextOfView(View v) {
        return getTextOfView(v, "");
    }
    protected String getTextOfView(int viewId) {
        return getTextOfView(findViewById(viewId));
    }
    protected void setBackgroundToView(View v, int drawableId) {
        if (v != null) v.setBackground(Resources.getDrawable(drawableId));
    }
    protected void setBackgroundToView(int viewId, int drawableId) {
        setBackgroundToView(findViewById(viewId), drawableId);
    }
    protected void setBackgroundColorToView(View v, int argbId) {
        if (v != null) v.setBackgroundColor(Resources.getColor(argbId));
    }
    protected void setBackgroundColorToView(int viewId, int argbId) {
        setBackgroundColorToView(findViewById(viewId), argbId);
    }
    protected boolean isVisibilityArgument(int visibility) {
        // Any other value is treated as invalid, and setVisibilityToView then ignores the call.
        return (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE);
    }
    protected void setVisibilityToView(View v, int visibility) {
        if (v != null && isVisibilityArgument(visibility)) v.setVisibility(visibility);
    }
    protected void setVisibilityToView(int viewId, int visibility) {
        setVisibilityToView(findViewById(viewId), visibility);
    }
    protected void setTextToView(View v, String message) {
        // A null message leaves the current text unchanged instead of clearing it.
        if (v instanceof TextView && message != null) ((TextView) v).setText(message);
    }
    protected void setTextToView(int viewId, String message) {
        setTextToView(findViewById(viewId), message);
    }
    protected void setDrawableToView(View v, int direction, int drawableId, int width, int height) {
        if (v instanceof TextView) {
            Drawable drawable = Resources.getDrawable(drawableId);
            if (drawable == null) return;
            // setCompoundDrawablesRelative draws using the drawable's own bounds, so they are set
            // here to the requested size.
            drawable.setBounds(0, 0, width, height);
            ((TextView) v).setCompoundDrawablesRelative(
                    direction == LEFT   ? drawable : null,
                    direction == TOP    ? drawable : null,
                    direction == RIGHT  ? drawable : null,
                    direction == BOTTOM ? drawable : null
            );
        }
    }
    protected void setDrawableToView(int viewId, int direction, int drawableId, int width, int height) {
        setDrawableToView(findViewById(viewId), direction, drawableId, width, height);
    }
    protected void setOnClickEventToView(View v, Runnable onClick) {
        // The Runnable is wrapped in a click listener; a null onClick is ignored and keeps any
        // existing listener, so clearing needs removeOnClickEventToView.
        if (v != null && onClick != null) v.setOnClickListener(view -> onClick.run());
    }
    protected void setOnClickEventToView(int viewId, Runnable onClick) {
        setOnClickEventToView(findViewById(viewId), onClick);
    }
    protected void removeOnClickEventToView(View v) {
        if (v != null) v.setOnClickListener(null);
    }
    protected void removeOnClickEventToView(int viewId) { removeOnClickEventToView(findViewById(viewId)); }



    // ロガー系
    protected void writeMessageLog(String class_name, String value) { LogWriter.writeMessageLog(class_name, value); }
    protected void writeInformationLog(String class_name, String value) { LogWriter.writeInformationLog(class_name, value); }
    protected void writeWarningLog(String class_name, String value) { LogWriter.writeWarningLog(class_name, value); }
    protected void writeErrorLog(String class_name, String value) { LogWriter.writeErrorLog(class_name, value); }
    protected void writeOtherLog(String class_name, String value) { LogWriter.writeOtherLog(class_name, value); }



    // 各DialogCreator
    protected MessageSingleButtonDialog showInformationDialog(String title, String message, Runnable onPositive) {
        // Each dialog helper builds its dialog through DialogCreator, shows it at once and returns
        // it so the caller keeps a handle.
        MessageSingleButtonDialog dialog = DialogCreator.createInformationDialog(title, message, onPositive);
        dialog.show();
        return dialog;
    }
    protected MessageSingleButtonDialog showInformationDialog(String title, String message) {
        MessageSingleButtonDialog dialog = DialogCreator.createInformationDialog(title, message);
        dialog.show();
        return dialog;
    }
    protected MessageSingleButtonDialog showWarningDialog(String title, String message, Runnable onPositive) {
        MessageSingleButtonDialog dialog = DialogCreator.createWarningDialog(title, message, onPositive);
        dialog.show();
        return dialog;
    }
    protected MessageSingleButtonDialog showWarningDialog(String title, String message) {
        MessageSingleButtonDialog dialog = DialogCreator.createWarningDialog(title, message);
        dialog.show();
        return dialog;
    }
    protected MessageSingleButtonDialog showErrorDialog(String title, String message, Runnable onPositive) {
        MessageSingleButtonDialog dialog = DialogCreator.createErrorDialog(title, message, onPositive);
        dialog.show();
        return dialog;
    }
    protected MessageSingleButtonDialog showErrorDialog(String title, String message) {
        MessageSingleButtonDialog dialog = DialogCreator.createErrorDialog(title, message);
        dialog.show();
        return dialog;
    }
    protected MessageDoubleButtonDialog showConfirmDialog(String title, String message, Runnable onPositive) {
        MessageDoubleButtonDialog dialog = DialogCreator.createConfirmDialog(title, message, onPositive);
        dialog.show();
        return dialog;
    }
    protected MessageProgressDialog showProgressDialog(String message, boolean showProgressNumeric, int totalValue) {
        // totalValue is passed straight to DialogCreator; the overload below omits it.
        MessageProgressDialog dialog = DialogCreator.createProgressDialog(message, showProgressNumeric, totalValue);
        dialog.show();
        return dialog;
    }
    protected MessageProgressDialog showProgressDialog(String message, boolean showProgressNumeric) {
        MessageProgressDialog dialog = DialogCreator.createProgressDialog(message, showProgressNumeric);
        dialog.show();
        return dialog;
    }



    // サウンド系
    protected void playSound(SoundManager.SOUNDS sound) { SoundManager.getInstance(this).play(sound); }
    protected void playBeep() { playSound(SoundManager.SOUNDS.BEEP); }
}
