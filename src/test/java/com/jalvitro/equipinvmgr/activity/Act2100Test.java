/*
 * Drives the stock registration screen Act2100 as a user would: open it from the menu, scan a tag,
 * pick an item from the Act3100 list, edit fields through input dialogs and register. After
 * registering, the tests read the stub server's t_stock rows to check what was stored. Every test
 * goes through open(), which also sets the host that the After method stops.
 */
package com.jalvitro.equipinvmgr.activity;

import static com.jalvitro.equipinvmgr.AppHost.answer;
import static com.jalvitro.equipinvmgr.AppHost.click;
import static com.jalvitro.equipinvmgr.AppHost.dialog;
import static com.jalvitro.equipinvmgr.AppHost.text;
import static com.jalvitro.equipinvmgr.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalvitro.equipinvmgr.AppHost;
import com.jalvitro.equipinvmgr.R;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class Act2100Test {
    private AppHost host;

    @After
    public void stop() {
        if (host != null) host.stop();
    }

    /**
     * next() pauses the menu and builds Act2100 from the intent the click produced, so the screen
     * is resumed in front.
     */
    private Act2100 open() throws Exception {
        host = AppHost.start();
        Activity menu = host.launch();
        click(menu, R.id.btn_act2100);
        return AppHost.next(menu, Act2100.class);
    }

    /**
     * The trigger stays held until the screen's tag field shows the tag, so later steps see the
     * tag already applied.
     */
    private void scan(Act2100 screen, String tagId) {
        host.scan(tagId, () -> text(screen, R.id.tv_tag_id_value).equals(tagId));
    }

    /** Picks the item of the given row (0: ThinkPad X1, 1: OptiPlex 7010) in Act3100. */
    private void pickItem(Act2100 screen, int row) {
        // btn_right starts Act3100 for a result. pick() chooses the row and hands the result back.
        // The wait for the "画面適用中..." dialog to close makes the item fields filled before the
        // caller reads them.
        click(screen, R.id.btn_right);
        AppHost.pick(screen, Act3100.class, row);
        waitFor(() -> dialog(screen, "画面適用中...") == null);
    }

    @Test
    public void scannedTagWithPickedItemIsRegisteredAndNumberedByTheServer() throws Exception {
        Act2100 screen = open();
        // Opening the screen already set antenna 1's transmit power index to 10, before any scan.
        assertEquals(10, host.reader.getRFIDReader().Config.Antennas.getAntennaRfConfig(1).getTransmitPowerIndex());
        scan(screen, "E2000099");
        pickItem(screen, 1);
        assertEquals("OptiPlex 7010", text(screen, R.id.tv_product));
        assertEquals("新品", text(screen, R.id.tv_status_value));
        AppHost.input(screen, screen.findViewById(R.id.tv_memo_value), "備考変更", "棚の奥");

        click(screen, Act2100.RES_ID_BTN_REG);
        answer(screen, "在庫登録", R.id.btn_positive);
        waitFor(() -> dialog(screen, "在庫登録完了") != null);

        Map<String, String> row = host.stock("E2000099");
        assertEquals("OptiPlex 7010", row.get("product"));
        assertEquals("棚の奥", row.get("memo"));
        assertEquals("新品", row.get("status"));
        // No serial was typed, so "5" is the number the stub server assigned to this item from its
        // seed data.
        assertEquals("5", row.get("serial"));

        answer(screen, "在庫登録完了", R.id.btn_positive);
        // The first btn_left only clears the form, which the empty product field shows. The second
        // one finishes the screen.
        click(screen, R.id.btn_left);
        assertFalse(screen.isFinishing());
        assertEquals("", text(screen, R.id.tv_product));
        click(screen, R.id.btn_left);
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void registerButtonLiesOnAHandheldScreen() throws Exception {
        Act2100 screen = open();
        scan(screen, "E2000099");
        android.view.View button = screen.findViewById(Act2100.RES_ID_BTN_REG);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        assertTrue(button.getHeight() > 0);
        assertTrue(at[1] + button.getHeight() <= screen.getWindow().getDecorView().getHeight());
    }

    @Test
    public void newSerialOfAnItemWithSpacedNameIsRegistered() throws Exception {
        Act2100 screen = open();
        scan(screen, "E2000098");
        pickItem(screen, 0);
        // A serial typed by hand is stored as typed, with no numbering by the server.
        AppHost.input(screen, screen.findViewById(R.id.tv_serial_value), "シリアル変更", "7");
        click(screen, Act2100.RES_ID_BTN_REG);
        answer(screen, "在庫登録", R.id.btn_positive);
        waitFor(() -> dialog(screen, "在庫登録完了") != null);
        assertEquals("7", host.stock("E2000098").get("serial"));
    }

    @Test
    public void registerRefusesMissingTagDuplicateSerialAndTagInStock() throws Exception {
        Act2100 screen = open();
        // With no item chosen, register opens Act3100 first. peek leaves that intent queued, so
        // pick() can take it.
        click(screen, Act2100.RES_ID_BTN_REG);
        assertEquals(Act3100.class.getName(), shadowOf(screen).peekNextStartedActivity().getComponent().getClassName());
        AppHost.pick(screen, Act3100.class, 0);
        waitFor(() -> dialog(screen, "画面適用中...") == null);

        click(screen, Act2100.RES_ID_BTN_REG);
        waitFor(() -> dialog(screen, "タグ未選択") != null);
        answer(screen, "タグ未選択", R.id.btn_positive);

        // E2000001 is already in the seed stock, so registering it is refused.
        scan(screen, "E2000001");
        click(screen, Act2100.RES_ID_BTN_REG);
        waitFor(() -> dialog(screen, "登録済みタグ") != null);
        answer(screen, "登録済みタグ", R.id.btn_positive);

        // E2000098 is new, but serial 1 already exists for the item, so the refusal leaves no
        // stock row for the tag.
        scan(screen, "E2000098");
        AppHost.input(screen, screen.findViewById(R.id.tv_serial_value), "シリアル変更", "1");
        click(screen, Act2100.RES_ID_BTN_REG);
        waitFor(() -> dialog(screen, "登録済み在庫") != null);
        assertEquals(null, host.stock("E2000098"));
    }
}
