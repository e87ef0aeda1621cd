/*
 * Robolectric tests for moving a stock to a new tag: Act2300 looks up the old tag, Act2310 takes
 * the scanned new tag and Act2320 confirms the move. openWithOldTag walks from the menu to Act2310
 * and keeps the first screen in firstScreen, because the test must later hand results back along
 * Act2320, Act2310 and Act2300 in that order. scanNewTag feeds a tag through the host's reader and
 * waits for the lookup to settle. Assertions check both the screens and the t_stock rows on the
 * stub server.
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
public class Act2300Test {
    private AppHost host;
    /**
     * Set by openWithOldTag, and read only by the result chain at the end of the first test.
     */
    private Act2300 firstScreen;

    @After
    public void stop() {
        if (host != null) host.stop();
    }

    /** Act2300 with the old tag scanned and looked up, then Act2310 opened on it. */
    private Act2310 openWithOldTag(String oldTag) throws Exception {
        host = AppHost.start();
        Activity menu = host.launch();
        click(menu, R.id.btn_act2300);
        Act2300 screen = firstScreen = AppHost.next(menu, Act2300.class);
        // The scan returns once the old tag id is on screen, and a non-empty serial afterwards
        // marks the lookup as done.
        host.scan(oldTag, () -> text(screen, R.id.tv_tag_id_value).equals(oldTag));
        waitFor(() -> !text(screen, R.id.tv_serial_value).isEmpty());
        click(screen, Act2300.RES_ID_BTN_ACT_2310);
        return AppHost.next(screen, Act2310.class);
    }

    private void scanNewTag(Act2310 screen, String tag, String serialFound) {
        host.scan(tag, () -> text(screen, R.id.tv_tag_id_value).equals(tag));
        // serialFound is empty for a tag with no stock. Also waiting for the loading dialog to
        // close means the lookup has finished before the caller clicks.
        waitFor(() -> text(screen, R.id.tv_serial_value).equals(serialFound) && dialog(screen, "在庫情報取得中...") == null);
    }

    @Test
    public void stockMovesFromTheOldTagToAFreeNewTag() throws Exception {
        Act2310 newTag = openWithOldTag("E2000003");
        scanNewTag(newTag, "E2000099", "");
        click(newTag, Act2310.RES_ID_BTN_UPD);
        Act2320 confirm = AppHost.next(newTag, Act2320.class);
        assertEquals("E2000099", text(confirm, R.id.tv_new_tag_id_value));
        assertEquals("E2000003", text(confirm, R.id.tv_tag_id_value));

        click(confirm, Act2320.RES_ID_BTN_UPD);
        answer(confirm, "タグ更新確認", R.id.btn_positive);
        answer(confirm, "タグ更新完了", R.id.btn_positive);
        // Results are handed back one screen at a time: first from Act2320 to Act2310, which then
        // finishes, and then from Act2310 to Act2300, which clears its tag.
        AppHost.returnResult(newTag, confirm);
        assertTrue(newTag.isFinishing());
        AppHost.returnResult(firstScreen, newTag);
        assertEquals("", text(firstScreen, R.id.tv_tag_id_value));
        // The stock from E2000003 now sits on E2000099 with its product and serial kept, and the
        // old tag holds nothing.
        assertNull(host.stock("E2000003"));
        assertEquals("P2422H", host.stock("E2000099").get("product"));
        assertEquals("3", host.stock("E2000099").get("serial"));
    }

    @Test
    public void sameTagIsRefusedAndATagWithStockIsOverwrittenWhenConfirmed() throws Exception {
        Act2310 newTag = openWithOldTag("E2000003");
        // Three refusals come in order: no new tag scanned, the old tag scanned again, and then a
        // tag that already has stock, which asks before overwriting.
        click(newTag, Act2310.RES_ID_BTN_UPD);
        answer(newTag, "新タグ未選択", R.id.btn_positive);
        scanNewTag(newTag, "E2000003", "3");
        click(newTag, Act2310.RES_ID_BTN_UPD);
        answer(newTag, "同一タグ", R.id.btn_positive);

        scanNewTag(newTag, "E2000001", "1");
        click(newTag, Act2310.RES_ID_BTN_UPD);
        answer(newTag, "在庫情報上書き確認", R.id.btn_positive);
        Act2320 confirm = AppHost.next(newTag, Act2320.class);
        click(confirm, Act2320.RES_ID_BTN_UPD);
        answer(confirm, "タグ更新確認", R.id.btn_positive);
        answer(confirm, "タグ更新完了", R.id.btn_positive);
        assertEquals("P2422H", host.stock("E2000001").get("product"));
        assertNull(host.stock("E2000003"));
        // The stock now on E2000001 is the moved one, with product P2422H, and t_stock ends with
        // three rows.
        assertEquals(3, host.server.rows("t_stock").size());
    }

    @Test
    public void withoutNewTagIdTheConfirmScreenCloses() throws Exception {
        host = AppHost.start();
        host.launch();
        // Opened directly, Act2320 has no new tag id, so it must report 更新タグID取得失敗 and finish.
        Activity confirm = AppHost.open(Act2320.class);
        answer(confirm, "更新タグID取得失敗", R.id.btn_positive);
        assertTrue(confirm.isFinishing());
    }
}
