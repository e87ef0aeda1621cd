package com.jalvitro.equipinvmgr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import com.jalvitro.equipinvmgr.activity.Act0000;
import com.jalvitro.equipinvmgr.activity.Act2000;
import com.jalvitro.equipinvmgr.activity.Act2310;
import com.jalvitro.equipinvmgr.dialog.filter.FilterDialogBase;
import com.jalvitro.equipinvmgr.dialog.filter.FilterInventoryDialog;
import com.jalvitro.equipinvmgr.dialog.filter.FilterItemDialog;
import com.jalvitro.equipinvmgr.dialog.filter.FilterStockDialog;
import com.jalvitro.equipinvmgr.dialog.inputter.InputDialog;
import com.jalvitro.equipinvmgr.database.DBSS;
import com.jalvitro.equipinvmgr.reader.Zebra;
import com.jalvitro.equipinvmgr.reader.scaneventprocessor.ScanEventProcessor;
import com.jalvitro.equipinvmgr.sound.SoundManager;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.Readers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;


import stubserver.StubServer;

/**
 * Runs the app in Robolectric as a device would: the server stand-in on loopback with the host URL
 * setting pointed at it, the reader stand-in switched on, and the launcher activity started.
 */
public final class AppHost {
    public final StubServer server;
    /**
     * Null when started with readerOn false; scan() cannot be used then.
     */
    public final ReaderDevice reader;

    private AppHost(StubServer server, ReaderDevice reader) {
        this.server = server;
        this.reader = reader;
    }

    /** Server stand-in and one reader on; the host URL setting points at the server. */
    public static AppHost start() throws Exception {
        // Resolved against the working directory.
        return start(Paths.get("stubs/data"), true);
    }

    public static AppHost start(java.nio.file.Path data, boolean readerOn) throws Exception {
        // Reset first as well, so statics left by an earlier test that never reached stop() do not
        // leak into this one.
        resetStatics();
        // ScrollViewElementController lays its rows out again on every global layout; with frames
        // only on a clock advance (idle()), the main looper can go idle between them.
        ShadowChoreographer.setPaused(true);
        // Port 0 lets the server take a free port; its address is read back through server.url().
        StubServer server = StubServer.start(0, data);
        Context context = RuntimeEnvironment.getApplication();
        // The insert runs on another thread, and get() waits for it, so the setting is stored
        // before launch() reads it. A failure surfaces as an ExecutionException.
        Executors.newSingleThreadExecutor().submit(() ->
                DBSS.getMainDatabase(context).preferenceDao().insert("pref_host_url", "HOST URL", server.url())).get();
        return new AppHost(server, readerOn ? Readers.switchOn("Reader-1") : null);
    }

    /** The launcher activity found through the manifest, started and initialized. */
    public Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own launcher entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = controller(Robolectric.buildActivity(launcher, main).setup());
        // Both progress titles must match the app's strings exactly, or this waits until timeout.
        waitFor(() -> isInitialized() && noDialog(activity, "設定反映中...") && noDialog(activity, "APKバージョンチェック中..."));
        return activity;
    }

    public void stop() {
        // Drops the controllers so activities of this test are not kept by the static map.
        CONTROLLERS.clear();
        Readers.switchOffAll();
        server.stop();
        resetStatics();
    }

    /** Runs the main looper one frame on: the frame's layout lifts its barrier before the queue. */
    public static void idle() {
        // With the choreographer paused, frames run only on this 20 ms clock advance.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline of 10 s. A condition that already holds still gets one frame run
        // first.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // Gives background threads (server, executors) time between frames.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that the given one starts next (waited for), resumed in front of it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek leaves the intent queued; getNextStartedActivity below consumes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        // Pauses the starting activity as the platform does. It must have been registered through
        // controller(), or this throws NullPointerException.
        CONTROLLERS.get(from).pause();
        T activity = controller(Robolectric.buildActivity(type, intent).setup());
        idle();
        return activity;
    }

    /**
     * Keyed by activity instance. Entries are removed only by stop().
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    private static <T extends Activity> T controller(ActivityController<T> controller) {
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** The child's result goes back to the activity that started it, which comes back in front. */
    public static void returnResult(Activity from, Activity child) {
        // Delivers the child's result code and intent to the starting activity as its activity
        // result.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        resume(from);
    }

    /** The activity started directly, as another screen starts it. */
    public static <T extends Activity> T open(Class<T> type) {
        return controller(Robolectric.buildActivity(type).setup());
    }

    /** The activity comes back in front, as when the one before it closed. */
    public static void resume(Activity activity) {
        CONTROLLERS.get(activity).resume();
        idle();
    }

    /** The device turns to landscape; the activity in front afterwards, the same one or a new one. */
    public static <T extends Activity> T turn(T activity) {
        // The activity must have been registered through controller().
        ActivityController<T> controller = (ActivityController<T>) CONTROLLERS.get(activity);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // This may recreate the activity. controller.get() then returns the new instance, which is
        // registered again below.
        controller.configurationChange(landscape);
        idle();
        return controller(controller);
    }

    public static String text(Activity activity, int id) {
        // The id must name a TextView; otherwise the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** The server's stock row of the tag, or null. */
    public Map<String, String> stock(String tagId) {
        // Exact tag_id match; only the first matching row is returned.
        return server.rows("t_stock").stream().filter(r -> r.get("tag_id").equals(tagId)).findFirst().orElse(null);
    }

    /** The reader reads the tag while its trigger is held, until the condition holds. */
    public void scan(String tagId, BooleanSupplier until) {
        // Puts the tag in the reader's field and holds the trigger. It is removed afterwards, so
        // later scans do not read it again.
        reader.putTag(tagId, (short) -50, 80);
        reader.pressTrigger();
        waitFor(until);
        reader.releaseTrigger();
        reader.removeTag(tagId);
        idle();
    }

    /**
     * Answers the list screen that the activity started for a result: waits for its list, picks
     * the row and hands the result back.
     */
    public static <T extends Activity> T pick(Activity from, Class<T> type, int row) {
        T list = next(from, type);
        choose(list, row);
        returnResult(from, list);
        return list;
    }

    /** Waits for the list screen's rows and taps one. */
    public static void choose(Activity list, int row) {
        ListView lv = list.findViewById(R.id.lv_filter);
        // The row index must exist: row 1 needs a count of at least 2.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > row);
        // A null convertView makes the adapter build a fresh row view. The row index doubles as
        // the item id.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        idle();
    }

    /** Opens the input dialog of a field, types the text and confirms it. */
    public static void input(Activity activity, TextView field, String title, String text) {
        // The field takes clicks only once the screen has set its listener.
        waitFor(() -> field.hasOnClickListeners());
        field.performClick();
        waitFor(() -> dialog(activity, title) != null);
        android.app.Dialog d = dialog(activity, title).getDialog();
        View value = d.findViewById(R.id.et_value);
        // The dialog has either a text field or a spinner. For a spinner, the text must be one of
        // its adapter entries.
        if (value != null) ((TextView) value).setText(text);
        else ((android.widget.Spinner) d.findViewById(R.id.spn_value)).setSelection(
                ((android.widget.ArrayAdapter<String>) ((android.widget.Spinner) d.findViewById(R.id.spn_value)).getAdapter()).getPosition(text));
        d.findViewById(R.id.btn_input).performClick();
        idle();
    }

    /** The dialog shown with the given title, or null. */
    public static DialogFragment dialog(Activity activity, String title) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Skips fragments whose dialog has not been created or has been dropped.
            if (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog() == null) continue;
            View view = ((DialogFragment) f).getDialog().findViewById(R.id.tv_title);
            View message = ((DialogFragment) f).getDialog().findViewById(R.id.tv_message);
            // A dialog without a title view is matched by its message text instead.
            if ((view instanceof TextView && ((TextView) view).getText().toString().equals(title))
                    || (view == null && message instanceof TextView && ((TextView) message).getText().toString().equals(title)))
                return (DialogFragment) f;
        }
        return null;
    }

    /** The shown dialog of the given type, or null. */
    public static android.app.Dialog dialog(Activity activity, Class<? extends DialogFragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) return ((DialogFragment) f).getDialog();
        return null;
    }

    public static boolean noDialog(Activity activity, String title) {
        return dialog(activity, title) == null;
    }

    /** Waits for the dialog and presses one of its buttons. */
    public static void answer(Activity activity, String title, int buttonId) {
        waitFor(() -> dialog(activity, title) != null);
        dialog(activity, title).getDialog().findViewById(buttonId).performClick();
        idle();
    }

    static boolean isInitialized() {
        try {
            // A private static flag, read by reflection.
            Field f = Act0000.class.getDeclaredField("isMainInitialized");
            f.setAccessible(true);
            return (Boolean) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app keeps its singletons in statics, which outlive one test in Robolectric. */
    public static void resetStatics() {
        try {
            // After shutdown, the running flag is polled up to 200 × 10 ms = 2 s. The reset goes
            // on even if it is still set.
            ScanEventProcessor.shutDownProcessor();
            Field executing = ScanEventProcessor.class.getDeclaredField("isExecuting");
            executing.setAccessible(true);
            for (int i = 0; i < 200 && (Boolean) executing.get(null); i++) Thread.sleep(10);
            if (Zebra.isInitializedInstance()) Zebra.getInstance(null).finalizeReader();
            Zebra.clearTryInitializedState();
            set(Zebra.class, "instance", null);
            set(Act0000.class, "isMainInitialized", false);
            set(SoundManager.class, "instance", null);
            set(InputDialog.class, "instance", null);
            set(FilterDialogBase.class, "instance", null);
            FilterItemDialog.clearSavedFilterParams();
            FilterStockDialog.clearSavedFilterParams();
            FilterInventoryDialog.clearSavedFilterParams();
            // Static fields whose names start with "saved" on Act2000 and Act2310. String fields
            // become "", all others null, so a primitive field of that name would make the reset
            // fail.
            for (Field f : concat(Act2000.class.getDeclaredFields(), Act2310.class.getDeclaredFields())) {
                if (!Modifier.isStatic(f.getModifiers()) || !f.getName().startsWith("saved")) continue;
                f.setAccessible(true);
                f.set(null, f.getType() == String.class ? "" : null);
            }
            // Closed before the reference is dropped, so the next getMainDatabase opens it afresh.
            Field db = DBSS.class.getDeclaredField("mainDatabase");
            db.setAccessible(true);
            if (db.get(null) != null) ((DBSS) db.get(null)).close();
            db.set(null, null);
        } catch (Exception e) {
            // Any reflection or interrupt failure fails the test.
            throw new AssertionError(e);
        }
    }

    private static Field[] concat(Field[] a, Field[] b) {
        // Copies a and pads with nulls; b then fills the tail. For lengths 3 and 2 the result has
        // 5 fields, with b from index 3.
        Field[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /**
     * The field must be static, declared on type itself (not inherited) and not final.
     */
    static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
