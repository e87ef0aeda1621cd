/*
 * Robolectric tests for the inventory check screen Act3300, which lists stock with a read status
 * and sends each scanned tag to the stub server. open waits for the four-row list and for the
 * loading dialog to clear. rows, status and serverStatus read the list adapter and the server
 * table. scan holds the reader's trigger with some tags in range until a condition holds, then
 * removes those tags. The tests cover filtering, sending each tag once, reading a tag again after
 * a failed send, and sending after returning from a row.
 */
package com.jalvitro.equipinvmgr.activity;

import static com.jalvitro.equipinvmgr.AppHost.answer;
import static com.jalvitro.equipinvmgr.AppHost.click;
import static com.jalvitro.equipinvmgr.AppHost.dialog;
import static com.jalvitro.equipinvmgr.AppHost.text;
import static com.jalvitro.equipinvmgr.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvitro.equipinvmgr.AppHost;
import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.dialog.filter.FilterInventoryDialog;
import com.jalvitro.equipinvmgr.object.Inventory;

import java.net.URI;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Act3300Test {
    private AppHost host;
    /**
     * A second stub server, started on the old port after the first one is stopped mid-test. stop
     * shuts it down before host.
     */
    private StubServer restarted;

    @After
    public void stop() {
        if (restarted != null) restarted.stop();
        if (host != null) host.stop();
    }

    private Act3300 open() throws Exception {
        host = AppHost.start();
        Activity menu = host.launch();
        click(menu, R.id.btn_act3300);
        Act3300 screen = AppHost.next(menu, Act3300.class);
        // Waiting on both conditions keeps the tests from starting while the status list is still
        // loading.
        waitFor(() -> rows(screen) == 4 && dialog(screen, "棚卸状況取得中...") == null);
        return screen;
    }

    private static int rows(Activity screen) {
        ListView list = screen.findViewById(R.id.lv_filter);
        // Returning -1 before an adapter is set lets waitFor poll from the start without a null
        // pointer.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static Inventory.INVENTORY_STATUS status(Activity screen, String tagId) {
        ListView list = screen.findViewById(R.id.lv_filter);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Inventory row = (Inventory) list.getAdapter().getItem(i);
            if (row.tagId.equals(tagId)) return row.getInventoryStatus();
        }
        // Returns null when the tag is not in the current list, which may be filtered.
        return null;
    }

    private static String serverStatus(StubServer server, String tagId) {
        // get throws NoSuchElementException when the table has no row for tagId.
        return server.rows("t_stock").stream().filter(r -> r.get("tag_id").equals(tagId)).findFirst().get().get("inventory_status");
    }

    private static ShadowSoundPool sounds(Activity screen) throws Exception {
        return shadowOf(Act2400Test.sounds(screen));
    }

    /** Holds the trigger with the tags in range until the condition holds. */
    private void scan(java.util.function.BooleanSupplier until, String... tags) {
        // Each tag gets the same reading, (-50, 50). Removing the tags afterwards and idling
        // leaves the reader empty for the next scan.
        for (String tag : tags) host.reader.putTag(tag, (short) -50, 50);
        host.reader.pressTrigger();
        waitFor(until);
        host.reader.releaseTrigger();
        for (String tag : tags) host.reader.removeTag(tag);
        AppHost.idle();
    }

    @Test
    public void filteredListTurnsReadForScannedTags() throws Exception {
        Act3300 screen = open();
        click(screen, R.id.btn_right);
        // The filter dialog opens only after its conditions have loaded, so the test waits for the
        // loading dialog to go and for the filter dialog to appear.
        waitFor(() -> dialog(screen, "棚卸状況抽出条件 取得中...") == null && dialog(screen, FilterInventoryDialog.class) != null);
        Spinner category = dialog(screen, FilterInventoryDialog.class).findViewById(R.id.spn_category);
        // Position 1 of the category spinner is PC, which keeps 3 of the 4 rows, as the footer 4
        // 件中 3 件表示 shows.
        category.setSelection(1);
        assertEquals("PC", category.getSelectedItem());
        dialog(screen, FilterInventoryDialog.class).findViewById(R.id.btn_filter).performClick();
        waitFor(() -> rows(screen) == 3);
        assertEquals("4 件中 3 件表示", text(screen, R.id.tv_foot_right));
        ListView list = screen.findViewById(R.id.lv_filter);
        assertEquals("本社倉庫 A", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_storage_location)).getText().toString());

        // Both tags must turn READ on screen. The server then holds status 1 for them and still 0
        // for E2000004, which was not scanned.
        scan(() -> status(screen, "E2000001") == Inventory.INVENTORY_STATUS.READ
                && status(screen, "E2000002") == Inventory.INVENTORY_STATUS.READ, "E2000001", "E2000002");
        assertEquals("1", serverStatus(host.server, "E2000001"));
        assertEquals("1", serverStatus(host.server, "E2000002"));
        assertEquals("0", serverStatus(host.server, "E2000004"));
        // The filter survives the refresh after sending: the list still has three rows and
        // E2000001 is still READ.
        waitFor(() -> rows(screen) == 3 && status(screen, "E2000001") == Inventory.INVENTORY_STATUS.READ);
    }

    @Test
    public void tagAlreadyReadIsNotSentAgain() throws Exception {
        Act3300 screen = open();
        // Playbacks are cleared so that only the beeps from this scan are counted.
        sounds(screen).clearPlayed();
        host.reader.putTag("E2000003", (short) -50, 50);
        host.reader.pressTrigger();
        waitFor(() -> serverStatus(host.server, "E2000003").equals("1"));
        // E2000002 joins while E2000003 stays in range with the trigger held. Two beeps in all
        // means E2000003 beeped only once, however often it was read.
        host.reader.putTag("E2000002", (short) -50, 50);
        waitFor(() -> serverStatus(host.server, "E2000002").equals("1"));
        host.reader.releaseTrigger();
        assertEquals(2, sounds(screen).getResourcePlaybacks(R.raw.beep).size());
    }

    @Test
    public void failedSendLetsTheTagBeReadAgain() throws Exception {
        Act3300 screen = open();
        // The port is saved before stopping, so the restarted stub listens where the app's host
        // url still points.
        int port = URI.create(host.server.url()).getPort();
        host.server.stop();
        // With no server, the send fails with 読取タグ棚卸失敗. After that dialog is answered, the same
        // tag must be accepted and sent on the next scan.
        scan(() -> dialog(screen, "読取タグ棚卸失敗") != null, "E2000003");
        answer(screen, "読取タグ棚卸失敗", R.id.btn_positive);

        restarted = StubServer.start(port, Paths.get("stubs/data"));
        scan(() -> serverStatus(restarted, "E2000003").equals("1"), "E2000003");
    }

    @Test
    public void scanningAfterComingBackFromARowStillSends() throws Exception {
        Act3300 screen = open();
        // Row 0 opens Act2400 on E2000001. After coming back, the screen reloads, which the
        // loading dialog shows, before the scan.
        AppHost.choose(screen, 0);
        Act2400 locate = AppHost.next(screen, Act2400.class);
        assertEquals("E2000001", text(locate, R.id.tv_tag_id_value));
        click(locate, R.id.btn_left);
        AppHost.resume(screen);
        waitFor(() -> dialog(screen, "棚卸状況取得中...") == null);

        scan(() -> serverStatus(host.server, "E2000002").equals("1"), "E2000002");
    }
}
