/*
 * Robolectric tests that drive the stock screens through AppHost against a stub server: Act2200
 * shows the stock picked in Act3200, Act2210 edits it and Act2220 deletes it. openPicking and
 * openWithStock reach Act2200 from the menu and start the pick. edit opens Act2210 and submits one
 * changed field, leaving the confirm and done dialogs to each test. Checks read both the screen
 * text and the stock stored on the stub server through host. Each test starts its own host in the
 * field, and stop shuts it down afterwards.
 */
package com.jalvitro.equipinvmgr.activity;

import static com.jalvitro.equipinvmgr.AppHost.answer;
import static com.jalvitro.equipinvmgr.AppHost.click;
import static com.jalvitro.equipinvmgr.AppHost.dialog;
import static com.jalvitro.equipinvmgr.AppHost.text;
import static com.jalvitro.equipinvmgr.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalvitro.equipinvmgr.AppHost;
import com.jalvitro.equipinvmgr.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Act2200Test {
    private AppHost host;

    @After
    public void stop() {
        // host stays null when a test fails before starting it, so the check keeps the teardown
        // from throwing on top of that failure.
        if (host != null) host.stop();
    }

    /** Act2200 from the menu with Act3200 started to pick a stock. */
    private Act2200 openPicking() throws Exception {
        host = AppHost.start();
        Activity menu = host.launch();
        click(menu, R.id.btn_act2200);
        Act2200 screen = AppHost.next(menu, Act2200.class);
        // btn_right starts the Act3200 pick list, and the picked row comes back to this screen.
        click(screen, R.id.btn_right);
        return screen;
    }

    /** Act2200 from the menu with the stock of the given row picked in Act3200. */
    private Act2200 openWithStock(int row) throws Exception {
        Act2200 screen = openPicking();
        // Rows count from zero: row 1 yields tag E2000002 and row 3 yields E2000004 in the tests
        // below.
        AppHost.pick(screen, Act3200.class, row);
        return screen;
    }

    /** Opens Act2210 on the selected stock, types into one field and presses btn_update. */
    private static Act2210 edit(Act2200 screen, int field, String title, String text) {
        click(screen, 1);
        Act2210 edit = AppHost.next(screen, Act2210.class);
        // Typing waits until the 画面適用中... dialog has closed, so the input lands after the screen
        // has been filled.
        waitFor(() -> dialog(edit, "画面適用中...") == null);
        AppHost.input(edit, edit.findViewById(field), title, text);
        click(edit, Act2210.RES_ID_BTN_UPD);
        return edit;
    }

    @Test
    public void pickedStockIsEditedThenDeleted() throws Exception {
        Act2200 screen = openWithStock(1);
        assertEquals("E2000002", text(screen, R.id.tv_tag_id_value));

        // Each update passes two dialogs, 在庫更新確認 and then 在庫更新完了, and both are answered positively
        // before Act2210 finishes.
        Act2210 edit = edit(screen, R.id.tv_memo_value, "備考変更", "修理済み");
        answer(edit, "在庫更新確認", R.id.btn_positive);
        answer(edit, "在庫更新完了", R.id.btn_positive);
        assertTrue(edit.isFinishing());
        assertEquals("修理済み", host.stock("E2000002").get("memo"));
        // Handing the edit result back clears the selection, so the tag id shows empty and the
        // stock must be picked again before it can be deleted.
        AppHost.returnResult(screen, edit);
        assertEquals("", text(screen, R.id.tv_tag_id_value));

        click(screen, R.id.btn_right);
        AppHost.pick(screen, Act3200.class, 1);
        click(screen, 2);
        Act2220 delete = AppHost.next(screen, Act2220.class);
        // Deleting follows the same confirm-then-done dialog pair as the update, after which the
        // stub server no longer holds E2000002.
        click(delete, Act2220.RES_ID_BTN_DEL);
        answer(delete, "在庫削除確認", R.id.btn_positive);
        answer(delete, "在庫削除完了", R.id.btn_positive);
        assertTrue(delete.isFinishing());
        assertNull(host.stock("E2000002"));
    }

    @Test
    public void stockPickedWhileTheDeviceTurnedIsShown() throws Exception {
        Act2200 screen = openPicking();
        // The pick is delivered to the original screen while the check reads the recreated one, so
        // the shown tag must survive the rotation.
        Act2200 turned = AppHost.turn(screen);
        AppHost.pick(screen, Act3200.class, 1);
        assertEquals("E2000002", text(turned, R.id.tv_tag_id_value));
    }

    @Test
    public void emptiedSerialIsNumberedByTheServer() throws Exception {
        Act2200 screen = openWithStock(1);
        Act2210 edit = edit(screen, R.id.tv_serial_value, "シリアル変更", "");
        answer(edit, "在庫更新確認", R.id.btn_positive);
        answer(edit, "在庫更新完了", R.id.btn_positive);
        // The emptied serial is sent as it is, and the stub server stores 5 in its place.
        assertEquals("5", host.stock("E2000002").get("serial"));
    }

    @Test
    public void serialOfAnotherTagIsRefused() throws Exception {
        Act2200 screen = openWithStock(3);
        assertEquals("E2000004", text(screen, R.id.tv_tag_id_value));
        Act2210 edit = edit(screen, R.id.tv_serial_value, "シリアル変更", "1");
        // Serial 1 is already in use by another tag, so the 登録済み在庫 dialog appears instead of the
        // confirm dialog and E2000004 keeps serial 4.
        waitFor(() -> dialog(edit, "登録済み在庫") != null);
        assertEquals("4", host.stock("E2000004").get("serial"));
    }

    @Test
    public void editAndDeleteWithoutSelectedStockWarnAndClose() throws Exception {
        host = AppHost.start();
        host.launch();
        // Both screens are opened directly with nothing selected, and each must warn with 在庫未選択
        // and finish once that warning is answered.
        for (Class<? extends Activity> type : new Class[]{Act2210.class, Act2220.class}) {
            Activity screen = AppHost.open(type);
            answer(screen, "在庫未選択", R.id.btn_positive);
            assertTrue(screen.isFinishing());
        }
    }
}
