package com.jalvitro.equipinvmgr;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the app in its host (Robolectric) with the server stand-in and one reader;
 * prints what the main menu shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Default data with the reader on, so host.reader below is not null.
        AppHost host = AppHost.start();
        Activity menu = host.launch();
        // Waits for a percentage in the footer, so the printed line shows the battery reading.
        AppHost.waitFor(() -> AppHost.text(menu, R.id.tv_foot_left).matches(".*\\d+%"));
        System.out.println("== " + menu.getClass().getSimpleName() + " (server stand-in " + host.server.url() + ", reader " + host.reader.getName() + ")");
        for (int id : new int[]{R.id.btn_act2100, R.id.btn_act2200, R.id.btn_act2300, R.id.btn_act2400, R.id.btn_act3200, R.id.btn_act3300})
            System.out.println("[" + AppHost.text(menu, id) + "]");
        System.out.println(AppHost.text(menu, R.id.tv_foot_left) + " | " + AppHost.text(menu, R.id.tv_foot_right));
        host.stop();
    }
}
