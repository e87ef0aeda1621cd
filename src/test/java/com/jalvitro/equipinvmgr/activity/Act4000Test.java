/*
 * Robolectric tests for the settings screen Act4000. Its rows under ll_control_field are, in
 * order, the host url, two dBm spinners, the reader name and a connect button. row fetches a child
 * row by position and a view inside it, or the row itself for View.NO_ID. value reads a current
 * value from the main preferences. The tests cover saving and reloading on a new start, asking
 * before leaving with unsaved edits, leaving when no preferences are loaded, and connecting the
 * chosen reader.
 */
package com.jalvitro.equipinvmgr.activity;

import static com.jalvitro.equipinvmgr.AppHost.answer;
import static com.jalvitro.equipinvmgr.AppHost.click;
import static com.jalvitro.equipinvmgr.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalvitro.equipinvmgr.AppHost;
import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.preference.PreferenceListener;
import com.jalvitro.equipinvmgr.reader.Zebra;
import com.zebra.rfid.api3.Readers;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Act4000Test {
    private AppHost host;
    /**
     * Kept so that a test can open the settings again from the same menu.
     */
    private Activity menu;

    @After
    public void stop() {
        if (host != null) host.stop();
    }

    private Act4000 open() throws Exception {
        host = AppHost.start();
        menu = host.launch();
        click(menu, R.id.iv_act4000);
        return AppHost.next(menu, Act4000.class);
    }

    private static <T extends View> T row(Act4000 settings, int index, int id) {
        View row = ((ViewGroup) settings.findViewById(R.id.ll_control_field)).getChildAt(index);
        // The cast is unchecked, so asking for the wrong view type fails where the caller assigns
        // the result.
        return id == View.NO_ID ? (T) row : row.findViewById(id);
    }

    private static String value(String key) {
        return PreferenceListener.getMainPreferences().getPreference(key).getValue();
    }

    @Test
    public void savedSettingsAreUsedAfterANewStart() throws Exception {
        Act4000 settings = open();
        EditText hostUrl = row(settings, 0, R.id.et_value);
        Spinner low = row(settings, 1, R.id.spn_value);
        Spinner high = row(settings, 2, R.id.spn_value);
        Spinner reader = row(settings, 3, R.id.spn_value);
        assertEquals(host.server.url(), hostUrl.getText().toString());
        assertEquals("10", low.getSelectedItem());
        assertEquals("280", high.getSelectedItem());
        assertEquals("Reader-1", reader.getSelectedItem());

        // The url gets a trailing slash and the low spinner moves five places, from 10 to 15.
        // Neither change reaches the preferences until btn_right saves, so pref_host_url still
        // holds the old url.
        hostUrl.setText(host.server.url() + "/");
        low.setSelection(low.getSelectedItemPosition() + 5);
        waitFor(() -> true);
        assertEquals(host.server.url(), value("pref_host_url"));

        // Saving passes two dialogs, 設定項目保存 and then 設定項目保存完了, after which the screen finishes.
        click(settings, R.id.btn_right);
        answer(settings, "設定項目保存", R.id.btn_positive);
        answer(settings, "設定項目保存完了", R.id.btn_positive);
        assertTrue(settings.isFinishing());
        assertEquals("15", value("pref_low_dbm"));

        // Emptying the preference list and resetting the statics before launching again makes the
        // values come back from storage: the url keeps its slash, low is 15 and high stays 280.
        PreferenceListener.initializePreference(new java.util.ArrayList<>());
        AppHost.resetStatics();
        host.launch();
        assertEquals(host.server.url() + "/", value("pref_host_url"));
        assertEquals("15", value("pref_low_dbm"));
        assertEquals("280", value("pref_high_dbm"));
    }

    @Test
    public void backAsksOnlyWhenSomethingChanged() throws Exception {
        Act4000 settings = open();
        // With nothing changed, back finishes the screen at once.
        click(settings, R.id.btn_left);
        assertTrue(settings.isFinishing());

        click(menu, R.id.iv_act4000);
        Act4000 changed = AppHost.next(menu, Act4000.class);
        ((EditText) row(changed, 0, R.id.et_value)).setText("http://127.0.0.1:1");
        // An edited url makes back ask 設定項目 保存確認 first. A positive answer finishes the screen, and
        // the stored url stays the original.
        click(changed, R.id.btn_left);
        assertFalse(changed.isFinishing());
        answer(changed, "設定項目 保存確認", R.id.btn_positive);
        assertTrue(changed.isFinishing());
        assertEquals(host.server.url(), value("pref_host_url"));
    }

    @Test
    public void backLeavesWhenTheSettingsAreNotReadYet() throws Exception {
        host = AppHost.start();
        // With the static preferences field set to null by reflection, back must still finish the
        // screen.
        Field main = PreferenceListener.class.getDeclaredField("preferences");
        main.setAccessible(true);
        main.set(null, null);
        Act4000 settings = AppHost.open(Act4000.class);
        click(settings, R.id.btn_left);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void connectButtonReconnectsTheChosenReaderOrReportsFailure() throws Exception {
        Act4000 settings = open();
        // Row 4 is the connect button itself.
        Button connect = row(settings, 4, View.NO_ID);
        assertEquals("リーダー接続", connect.getText().toString());
        connect.performClick();
        // The reader that is already connected is first reported as connected and then
        // reconnected, which leaves Reader-1 stored as pref_reader_name.
        answer(settings, "Zebraリーダー 接続済", R.id.btn_positive);
        answer(settings, "Zebraリーダー 接続成功", R.id.btn_positive);
        assertTrue(host.reader.getRFIDReader().isConnected());
        assertEquals("Reader-1", value("pref_reader_name"));

        // Switching the reader off and waiting until its instance is no longer initialized makes
        // the next connect attempt report failure.
        Readers.switchOff(host.reader);
        waitFor(() -> !Zebra.isInitializedInstance());
        connect.performClick();
        answer(settings, "Zebraリーダー 接続失敗", R.id.btn_positive);
    }
}
