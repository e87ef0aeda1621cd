/*
 * Exercises the app's start-up through AppHost. The tests check that the launched menu shows the
 * reader's battery and the version and that each of its controls starts the expected screen. They
 * also check that launching fixes up the stored settings, and they cover each outcome of the
 * update check: newer version, failed download, bad version file, silent server and missing
 * reader. Each test starts its own host, and the After method stops it, so the stub server, the
 * readers and the app's statics do not carry over into the next test.
 */
package com.jalvitro.equipinvmgr.activity;

import static com.jalvitro.equipinvmgr.AppHost.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.content.Context;

import com.jalvitro.equipinvmgr.database.DBSS;
import com.jalvitro.equipinvmgr.database.PreferenceDao;
import com.jalvitro.equipinvmgr.preference.PreferenceListener;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.jalvitro.equipinvmgr.AppHost;
import com.jalvitro.equipinvmgr.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Act1000Test {
    /**
     * Stays null until a test calls AppHost.start, so a test that fails before starting leaves
     * nothing to stop.
     */
    private AppHost host;

    @After
    public void stop() {
        // Stopping also resets the app's static singletons, which would otherwise survive into the
        // next test in the same Robolectric process.
        if (host != null) host.stop();
    }

    @Test
    public void startShowsMenuWithReaderBatteryAndOpensEachScreen() throws Exception {
        host = AppHost.start();
        // The battery is set before launch so the footer's first reading can already be 57.
        host.reader.setBattery(57, false);
        Activity menu = host.launch();

        AppHost.waitFor(() -> text(menu, R.id.tv_foot_left).equals("接続リーダー残電池:57%"));
        assertEquals("Ver.1.00", text(menu, R.id.tv_foot_right));

        // Each row holds the control's id, the activity it must start and the expected
        // "selectedFor" extra, with null meaning no extra. btn_act2400 and btn_act3200 both open
        // Act3200 and differ only in that extra.
        Object[][] controls = {{R.id.iv_act4000, Act4000.class, null}, {R.id.btn_act2100, Act2100.class, null},
                {R.id.btn_act2200, Act2200.class, null}, {R.id.btn_act2300, Act2300.class, null},
                {R.id.btn_act2400, Act3200.class, "search"}, {R.id.btn_act3200, Act3200.class, "edit"},
                {R.id.btn_act3300, Act3300.class, null}};
        for (Object[] control : controls) {
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // intent its own click started. No activity is built, so the menu stays in front for
            // the next click.
            menu.findViewById((Integer) control[0]).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(((Class<?>) control[1]).getName(), intent.getComponent().getClassName());
            assertEquals(control[2], intent.getStringExtra("selectedFor"));
        }
    }

    @Test
    public void startInsertsMissingSettingsAndDropsUnknownOnes() throws Exception {
        host = AppHost.start();
        Context context = RuntimeEnvironment.getApplication();
        PreferenceDao dao = DBSS.getMainDatabase(context).preferenceDao();
        // The insert runs on a worker thread, as in AppHost.start, and get() blocks until it is
        // done, so the launch below finds the extra row already stored.
        Executors.newSingleThreadExecutor().submit(() -> dao.insert("pref_removed", "old", "1")).get();
        host.launch();

        // Rows become "key=value" strings and are sorted, so the comparison does not depend on the
        // order the store returns them in.
        List<String> keys = Executors.newSingleThreadExecutor().submit(
                () -> dao.getAll().stream().map(p -> p.key + "=" + p.value).sorted().collect(Collectors.toList())).get();
        // Launch drops pref_removed and adds the missing keys. pref_host_url keeps the stub server
        // URL that AppHost.start wrote rather than being reset.
        assertEquals(Arrays.asList("pref_high_dbm=280", "pref_host_url=" + host.server.url(), "pref_low_dbm=10", "pref_reader_name="), keys);
        // The in-memory settings must agree with the database after launch.
        assertEquals(host.server.url(), PreferenceListener.getMainPreferences().getPreference("pref_host_url").getValue());
        assertNull(PreferenceListener.getMainPreferences().getPreference("pref_removed"));
    }

    /** The seed data with another update version file. */
    private static Path dataWithVersionFile(String content) throws Exception {
        // Copies the three seed tables and the package into a fresh directory and writes the given
        // text as the version file. The tests pass it as a version line and a package file name,
        // so only the version file differs from the default seed data.
        Path data = Files.createTempDirectory("stubdata");
        for (String table : new String[]{"m_item.tsv", "m_item_status.tsv", "t_stock.tsv"})
            Files.copy(Paths.get("stubs/data", table), data.resolve(table));
        Files.createDirectories(data.resolve("apk"));
        Files.copy(Paths.get("stubs/data/apk/equipinvmgr.apk"), data.resolve("apk/equipinvmgr.apk"));
        Files.writeString(data.resolve("apk/current_version.txt"), content);
        return data;
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The footer shows Ver.1.00, so 1.01 here counts as newer and the update confirmation
        // appears. Pressing its positive button starts the download.
        host = AppHost.start(dataWithVersionFile("1.01\nequipinvmgr.apk"), true);
        Activity menu = host.launch();
        AppHost.answer(menu, "アップデート確認", R.id.btn_positive);
        AppHost.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);

        Intent install = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.jalvitro.equipinvmgr.provider", install.getData().getAuthority());
        // The downloaded file in the external files directory must match the stub package byte for
        // byte, which shows the download wrote the whole file.
        File apk = new File(menu.getExternalFilesDir(null), "equipinvmgr.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/apk/equipinvmgr.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void failedDownloadShowsItsErrorAndInstallsNothing() throws Exception {
        // missing.apk is not copied into the data directory, so the server cannot deliver it. The
        // wait also requires the progress dialog to be gone, so the check for no started activity
        // runs after the attempt has ended.
        host = AppHost.start(dataWithVersionFile("1.01\nmissing.apk"), true);
        Activity menu = host.launch();
        AppHost.answer(menu, "アップデート確認", R.id.btn_positive);
        AppHost.waitFor(() -> AppHost.dialog(menu, "APKダウンロードエラー") != null
                && AppHost.noDialog(menu, "APKダウンロード中..."));
        assertNull(shadowOf(menu).peekNextStartedActivity());
    }

    @Test
    public void versionFileOfOtherThanTwoLinesShowsItsError() throws Exception {
        // A version file with one line is rejected before any comparison, so no update
        // confirmation may appear.
        host = AppHost.start(dataWithVersionFile("1.01"), true);
        Activity menu = host.launch();
        AppHost.waitFor(() -> AppHost.dialog(menu, "Apkバージョンファイル取得失敗") != null);
        assertNull(AppHost.dialog(menu, "アップデート確認"));
    }

    @Test
    public void serverThatDoesNotAnswerShowsTheCheckError() throws Exception {
        host = AppHost.start();
        // The server is stopped before launch, so the version request gets no answer.
        host.server.stop();
        Activity menu = host.launch();
        AppHost.waitFor(() -> AppHost.dialog(menu, "APKバージョンチェックエラー") != null);
    }

    @Test
    public void withoutReaderTheErrorShowsAndTheMenuStillWorks() throws Exception {
        // With readerOn false, host.reader stays null, so this test must not touch it. The footer
        // then shows "-" for the battery.
        host = AppHost.start(Paths.get("stubs/data"), false);
        Activity menu = host.launch();
        AppHost.waitFor(() -> AppHost.dialog(menu, "Zebra リーダー初期化失敗") != null);
        assertEquals("接続リーダー残電池:-%", text(menu, R.id.tv_foot_left));
        menu.findViewById(R.id.btn_act2100).performClick();
        assertEquals(Act2100.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
