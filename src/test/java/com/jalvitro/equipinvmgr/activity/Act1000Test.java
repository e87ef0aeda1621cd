package com.jalvitro.equipinvmgr.activity;

import static com.jalvitro.equipinvmgr.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalvitro.equipinvmgr.AppHost;
import com.jalvitro.equipinvmgr.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Act1000Test {
    private AppHost host;

    @After
    public void stop() {
        if (host != null) host.stop();
    }

    @Test
    public void startShowsMenuWithReaderBatteryAndOpensEachScreen() throws Exception {
        host = AppHost.start();
        host.reader.setBattery(57, false);
        Activity menu = host.launch();

        AppHost.waitFor(() -> text(menu, R.id.tv_foot_left).equals("接続リーダー残電池:57%"));
        assertEquals("Ver.1.00", text(menu, R.id.tv_foot_right));

        Object[][] controls = {{R.id.iv_act4000, Act4000.class, null}, {R.id.btn_act2100, Act2100.class, null},
                {R.id.btn_act2200, Act2200.class, null}, {R.id.btn_act2300, Act2300.class, null},
                {R.id.btn_act2400, Act3200.class, "search"}, {R.id.btn_act3200, Act3200.class, "edit"},
                {R.id.btn_act3300, Act3300.class, null}};
        for (Object[] control : controls) {
            menu.findViewById((Integer) control[0]).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(((Class<?>) control[1]).getName(), intent.getComponent().getClassName());
            assertEquals(control[2], intent.getStringExtra("selectedFor"));
        }
    }
}
