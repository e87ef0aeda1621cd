/*
 * Robolectric tests of the locate screen Act2400, whose row of bars and level sounds follow the
 * readings of the chosen stock's tag, and of RadioStrengthEffector on its own. bars and lit count
 * the bars by their background colour. sounds reaches the SoundPool inside the SoundManager
 * singleton, so Robolectric's shadow can report which sound resources were played; Act3300Test
 * reuses it.
 */
package com.jalvitro.equipinvmgr.activity;

import static com.jalvitro.equipinvmgr.AppHost.click;
import static com.jalvitro.equipinvmgr.AppHost.text;
import static com.jalvitro.equipinvmgr.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;

import com.jalvitro.equipinvmgr.AppHost;
import com.jalvitro.equipinvmgr.R;
import com.jalvitro.equipinvmgr.sound.SoundManager;
import com.jalvitro.equipinvmgr.view.radiostrengtheffector.RadioStrengthEffector;
import com.jalvitro.equipinvmgr.view.radiostrengtheffector.RadioStrengthLevel.RADIO_STRENGTH_LEVEL;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Act2400Test {
    private AppHost host;

    @After
    public void stop() {
        if (host != null) host.stop();
    }

    /** The number of bars lit. */
    static int bars(Activity screen) {
        return lit(screen.findViewById(R.id.ll_radio_strength));
    }

    static int lit(ViewGroup bars) {
        int lit = 0;
        // A bar counts as lit when its colour is anything but white. A bar whose background is not
        // a ColorDrawable makes the cast throw.
        for (int i = 0; i < bars.getChildCount(); i++)
            if (((ColorDrawable) bars.getChildAt(i).getBackground()).getColor() != Color.WHITE) lit++;
        return lit;
    }

    static SoundPool sounds(Activity screen) throws ReflectiveOperationException {
        // SoundManager keeps its SoundPool in a private field named player, so renaming that field
        // breaks these tests.
        Field player = SoundManager.class.getDeclaredField("player");
        player.setAccessible(true);
        return (SoundPool) player.get(SoundManager.getInstance(screen));
    }

    @Test
    public void barsAndSoundsFollowTheDistanceOfTheChosenStock() throws Exception {
        host = AppHost.start();
        Activity menu = host.launch();
        click(menu, R.id.btn_act2400);
        Act3200 list = AppHost.next(menu, Act3200.class);
        // Choosing row 2 of the Act3200 list opens Act2400 on E2000003.
        AppHost.choose(list, 2);
        Act2400 screen = AppHost.next(list, Act2400.class);
        assertEquals("E2000003", text(screen, R.id.tv_tag_id_value));
        // Opening the screen is expected to leave antenna 1 at transmit power index 280.
        assertEquals(280, host.reader.getRFIDReader().Config.Antennas.getAntennaRfConfig(1).getTransmitPowerIndex());

        // Another tag is in range with the same reading, so the bars must track E2000003 alone.
        // With (-40, 90), all five bars light and sound l5 plays.
        host.reader.putTag("E2000003", (short) -40, 90);
        host.reader.putTag("E2000001", (short) -40, 90);
        host.reader.pressTrigger();
        waitFor(() -> bars(screen) == 5);
        assertTrue(shadowOf(sounds(screen)).wasResourcePlayed(R.raw.l5));

        // Only E2000003 changes, to (-70, 25), while E2000001 stays at the stronger reading. The
        // bars drop to two and l2 plays, so the other tag is ignored.
        host.reader.putTag("E2000003", (short) -70, 25);
        waitFor(() -> bars(screen) == 2);
        assertTrue(shadowOf(sounds(screen)).wasResourcePlayed(R.raw.l2));

        // Releasing the trigger clears every bar.
        host.reader.releaseTrigger();
        waitFor(() -> bars(screen) == 0);

        click(screen, 2);
        Act2200 edit = AppHost.next(screen, Act2200.class);
        assertEquals("E2000003", text(edit, R.id.tv_tag_id_value));
        // Going back from Act2200 and resuming must leave the same tag on Act2400.
        click(edit, R.id.btn_left);
        AppHost.resume(screen);
        assertEquals("E2000003", text(screen, R.id.tv_tag_id_value));
    }

    @Test
    public void effectorLightsTheLevelOfTheAverageDistance() throws Exception {
        host = AppHost.start();
        Activity menu = host.launch();
        View view = menu.getLayoutInflater().inflate(R.layout.view_radio_strength, null);
        RadioStrengthEffector effector = new RadioStrengthEffector(view);
        ViewGroup bars = view.findViewById(R.id.ll_radio_strength);

        // With distances 10 and 50 added before effect, two bars light and the first takes the
        // colour of L2.
        effector.addTotalDist(10);
        effector.addTotalDist(50);
        effector.effect();
        assertEquals(2, lit(bars));
        assertEquals(RADIO_STRENGTH_LEVEL.L2.getColor(), ((ColorDrawable) bars.getChildAt(0).getBackground()).getColor());

        // A second effect with nothing added lights no bars, so effect uses up the distances added
        // before it.
        effector.effect();
        assertEquals(0, lit(bars));

        // A single distance of 100 lights all five bars, and clearEffect turns them all off.
        effector.addTotalDist(100);
        effector.effect();
        assertEquals(5, lit(bars));
        effector.clearEffect();
        assertEquals(0, lit(bars));

        // A range of 10 to 60 is accepted without 電波強度範囲エラー and leaves the distance of L2 at 20.
        // The reversed range, 100 to 1, raises that dialog.
        new RadioStrengthEffector(view, (short) 10, (short) 60);
        AppHost.idle();
        assertTrue(AppHost.noDialog(menu, "電波強度範囲エラー"));
        assertEquals(20, RADIO_STRENGTH_LEVEL.L2.getDist());
        new RadioStrengthEffector(view, (short) 100, (short) 1);
        AppHost.waitFor(() -> AppHost.dialog(menu, "電波強度範囲エラー") != null);
    }
}
