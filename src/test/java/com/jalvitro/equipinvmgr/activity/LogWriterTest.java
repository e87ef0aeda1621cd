/*
 * Robolectric tests checking that screen logs written through the menu activity reach the stub
 * server, and that a refused log raises a dialog.
 */
package com.jalvitro.equipinvmgr.activity;

import static com.jalvitro.equipinvmgr.AppHost.waitFor;
import static org.junit.Assert.assertEquals;

import com.jalvitro.equipinvmgr.AppHost;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {
    private AppHost host;

    @After
    public void stop() {
        if (host != null) host.stop();
    }

    @Test
    public void screenLogReachesTheServerWithItsFields() throws Exception {
        host = AppHost.start();
        Act0000 menu = (Act0000) host.launch();
        // A warning log arrives with prog_id HT, div 2, the given title and message, and the
        // device's IPv4 address as insert_user.
        menu.writeWarningLog("Act1000", "電池残量低下");
        waitFor(() -> host.server.logs().size() == 1);
        Map<String, String> entry = host.server.logs().get(0);
        assertEquals("HT", entry.get("prog_id"));
        assertEquals("2", entry.get("div"));
        assertEquals("Act1000", entry.get("title"));
        assertEquals("電池残量低下", entry.get("message"));
        assertEquals(com.jalvitro.equipinvmgr.common.Connectivity.getIPv4(), entry.get("insert_user"));
    }

    @Test
    public void refusedLogShowsItsDivision() throws Exception {
        host = AppHost.start();
        Act0000 menu = (Act0000) host.launch();
        // With the server stopped, the error log fails and the ERRORログ記録失敗 dialog appears.
        host.server.stop();
        menu.writeErrorLog("Act1000", "x");
        waitFor(() -> AppHost.dialog(menu, "ERRORログ記録失敗") != null);
    }
}
