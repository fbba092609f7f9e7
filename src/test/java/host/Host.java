package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.ProgressBarRangeInfo;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwner;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.room.RoomDatabase;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Stream;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothA2dp;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import analytics.DspProfileImporter;

import app.controller.ControllerHolder;
import app.controller.HandlerList;
import app.controller.MainController;
import app.firmwareupdate.ui.MainFragmentTablet;

import bluetooth.link.HeadUnitConnection2;

import fusion.link.remote.R;
import fusion.link.remote.ui.fragments.MainFragmentPhone;

import fusion.link.util.dsp.database.DspDatabase;
import fusion.link.util.update.database.UpdateDatabase;

import fusion.link.remote.ui.FusionLinkApplication;

import rating.StarRatingManager;

import stubs.headunit.HeadUnitStandIn;
import stubs.headunit.State;
import stubs.updates.UpdateServiceStandIn;

/**
 * The host's part of running the program in Robolectric, as the system does on a device; the
 * program's own code does the rest. Call it from a Robolectric test with a lazy application
 * (LazyApplication.LazyLoad.ON), so that the application (FusionLinkApplication) starts once the
 * stand-ins and the settings are in place, as on a device with its network up. start():
 * - starts the head-unit stand-in and the update-service stand-in on this machine. The head-unit
 *   stand-in leaves UDP 9631 free (the app's probe socket binds it without address reuse); its
 *   announcement, broadcast to 127.255.255.255:9630 every 2 s, carries discovery;
 * - points the program's fixed addresses at them: the ping host, the update API base URL and the
 *   connectivity-check URL (the system properties the code reads, with its own values as defaults);
 * - grants the runtime permissions the manifest requests, as an install with "adb install -g" does;
 * - sets the Wi-Fi state: connected, 127.0.0.1 with mask 255.0.0.0 (the discovery broadcast is then
 *   127.255.255.255), and tells the app's registered network callbacks that Wi-Fi is available;
 * - launches the launcher activity from an ACTION_MAIN/CATEGORY_LAUNCHER intent resolved from the
 *   manifest.
 * idle() runs the main looper in step with real time (the app uses real sockets, threads and
 * timers), creates each activity the app starts (NEW_TASK|CLEAR_TASK ends the old task; a single-top
 * one on top gets the intent instead), ends each activity that finishes, performs each download the
 * app enqueues with DownloadManager from the update-service stand-in and writes a PNG of the top
 * activity (native graphics) whenever it changes.
 * The host taps nothing (tap() is there for tests) and sets no app state beyond a fresh install,
 * except the app's own prefs for an accepted EULA and for the last unit when Options ask. It
 * attaches the process lifecycle as the manifest's androidx.startup provider does on a device
 * (Robolectric runs no providers). With Options.bluetoothUnit the adapter is on and the stand-in
 * is also a paired, A2DP-connected Bluetooth device (BLUETOOTH_NAME) whose RFCOMM socket carries
 * its protocol.
 */
public final class Host implements AutoCloseable {

    /**
     * On a device an exception that a thread of the app does not catch ends the app. Here Crashlytics'
     * handler, set at the app's start, would end the test JVM (it exits when no handler was set before
     * it); it hands the exception to this one instead, and the test fails with it when it closes.
     */
    private static final List<Throwable> uncaught = new CopyOnWriteArrayList<>();

    static {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("host: uncaught in " + thread.getName() + ":");
            e.printStackTrace(System.out);
            uncaught.add(e);
        });
        // On a device Retrofit (its Android platform, which it picks by the VM's name) calls back on
        // the main thread. On this JVM it would call back on OkHttp's threads, where two update
        // answers at once race to make a fragment's lifecycle scope: the collector that the loser
        // launches can start before the scope watches the fragment, and outlive it.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** How to start. */
    public static final class Options {
        boolean eulaAccepted, bluetoothUnit, lastUnit;
        String screens;
        Consumer<State> headUnit;
        Consumer<SharedPreferences.Editor> prefs;

        /** Sets the pref the app writes when the EULA is accepted. */
        public Options eulaAccepted(boolean accepted) {
            eulaAccepted = accepted;
            return this;
        }

        /** Sets the pref in which the app keeps the last unit's address to the head-unit stand-in's. */
        public Options lastUnit(boolean standIn) {
            lastUnit = standIn;
            return this;
        }

        /** Pairs the head-unit stand-in as a Bluetooth device too (see Host). */
        public Options bluetoothUnit(boolean paired) {
            bluetoothUnit = paired;
            return this;
        }

        /** Changes the head-unit stand-in's state before it starts. */
        public Options headUnit(Consumer<State> change) {
            headUnit = change;
            return this;
        }

        /** Changes the app's default prefs before the launcher activity starts, as earlier runs or time passing would. */
        public Options prefs(Consumer<SharedPreferences.Editor> change) {
            prefs = change;
            return this;
        }

        /** Writes PNGs to target/screens/name (emptied first); none when not set. */
        public Options screens(String name) {
            screens = name;
            return this;
        }
    }

    /** An activity the host created, with where it stands in its lifecycle. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        boolean paused, stopped;

        Entry(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.intent = intent;
        }
    }

    private static final long STEP_MILLIS = 20;
    /** The name and address of the stand-in as a Bluetooth device. */
    public static final String BLUETOOTH_NAME = "Test Stereo BT";
    public static final String BLUETOOTH_ADDRESS = "02:00:00:00:00:B1";
    private static final String EULA_PREF = "EULA_SCREEN_PREFERENCES_NAME";

    private Application app;
    private final HeadUnitStandIn headUnit = new HeadUnitStandIn();
    private final UpdateServiceStandIn updates = new UpdateServiceStandIn();
    private final List<Entry> task = new ArrayList<>();
    private final List<Path> written = new ArrayList<>();
    private final List<Class<? extends Activity>> started = new ArrayList<>();
    private final List<Intent> otherApps = new ArrayList<>();
    private Path screens;
    private Activity shown;
    private long clock;
    private long downloaded;
    private volatile boolean closing;

    private Host() {
    }

    public static Host start(Options options) throws IOException, PackageManager.NameNotFoundException {
        Host host = new Host();
        // the system's download ids are row ids from 1 on; Robolectric's would start at 0, which the app reads as none
        ReflectionHelpers.setStaticField(ShadowDownloadManager.class, "queueCounter", 0L);
        if (options.headUnit != null) {
            options.headUnit.accept(host.headUnit.state());
        }
        host.headUnit.start(false);
        host.updates.start();
        System.setProperty("fusion.link.pingHost", "127.0.0.1");
        System.setProperty("fusion.link.updateApiBaseUrl", host.updates.apiBaseUrl());
        System.setProperty("fusion.link.connectivityCheckUrl", host.updates.baseUrl() + UpdateServiceStandIn.CHECK_PATH);
        freshProcess();
        freshDspDatabase();
        newProcess();
        // the application (FusionLinkApplication.onCreate) starts here when the test is @LazyApplication(ON)
        host.app = RuntimeEnvironment.getApplication();
        // what the manifest's androidx.startup provider does for the process lifecycle (WorkManager
        // starts on demand); the ProcessLifecycleOwner outlives a test, each test's application is new
        LifecycleDispatcher.init(host.app);
        ProcessLifecycleOwner.init$lifecycle_process_release(host.app);
        if (options.screens != null) {
            host.screens = Path.of("target", "screens", options.screens);
            if (Files.exists(host.screens)) {
                try (Stream<Path> old = Files.walk(host.screens)) {
                    for (Path p : old.sorted(Comparator.reverseOrder()).toList()) {
                        Files.delete(p);
                    }
                }
            }
            Files.createDirectories(host.screens);
        }
        if (options.eulaAccepted) {
            PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean(EULA_PREF, false).commit();
        }
        if (options.prefs != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(host.app).edit();
            options.prefs.accept(editor);
            editor.commit();
        }
        if (options.lastUnit) {
            host.app.getSharedPreferences("FusionLinkPreferences", Context.MODE_PRIVATE).edit()
                    .putString("mac_address", host.headUnit.state().mac).commit();
        }
        // installed as with "adb install -g": the runtime permissions the manifest requests are granted
        String[] requested = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(host.app).grantPermissions(requested);
        host.wifi();
        if (options.bluetoothUnit) {
            host.bluetooth();
        }
        // frames come with the clock, one every 16 ms, so an endless animation does not hold the looper
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        host.clock = System.nanoTime();
        host.launch(host.launcherIntent());
        host.settle();
        return host;
    }

    /**
     * A new install runs in a new process, but the app's singletons outlive a test in this JVM: the
     * last test's main controller (ControllerHolder), still connected when its main activity ended
     * other than by its back exit, is shut down as that exit does; the update database (a static
     * lazy value) loses the last test's rows.
     */
    private static void freshProcess() {
        MainController controller = ControllerHolder.getMainControllerInstance();
        if (controller != null) {
            controller.shutDown();
            ReflectionHelpers.setStaticField(ControllerHolder.class, "controller", null);
        }
        Lazy<RoomDatabase> updates = ReflectionHelpers.getStaticField(UpdateDatabase.class, "lazyInstance");
        if (updates.isInitialized()) {
            CompletableFuture.runAsync(() -> updates.getValue().clearAllTables()).join();
        }
    }

    public HeadUnitStandIn headUnit() {
        return headUnit;
    }

    public UpdateServiceStandIn updates() {
        return updates;
    }

    /** The resumed activity on top of the task, or null. */
    public Activity top() {
        return task.isEmpty() ? null : task.get(task.size() - 1).controller.get();
    }

    /** Makes the top activity anew from its saved state, as a rotation does. */
    public void recreate() {
        Entry old = task.remove(task.size() - 1);
        Bundle state = new Bundle();
        old.controller.pause().stop().saveInstanceState(state).destroy();
        task.add(new Entry(Robolectric.buildActivity(old.controller.get().getClass(), old.intent).setup(state), old.intent));
        settle();
    }

    /** The callbacks of the handlers registered with this controller (in its HandlerList). */
    public static List<Object> registered(Object controller) {
        List<Object> callbacks = new ArrayList<>();
        for (Class<?> c = controller.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == HandlerList.class) {
                    List<Handler> handlers = ReflectionHelpers.getField(ReflectionHelpers.getField(controller, field.getName()), "handlers");
                    handlers.forEach(handler -> callbacks.add(ReflectionHelpers.getField(handler, "mCallback")));
                }
            }
        }
        return callbacks;
    }

    /** The activity classes the host created so far, in order. */
    public List<Class<? extends Activity>> started() {
        return List.copyOf(started);
    }

    /** The PNGs written so far. */
    public List<Path> screens() {
        return List.copyOf(written);
    }

    /** Runs the program for this long (real time, the looper's clock kept in step). */
    public void idle(long millis) throws InterruptedException {
        long end = System.nanoTime() + millis * 1_000_000;
        while (true) {
            step();
            if (System.nanoTime() >= end) {
                return;
            }
            Thread.sleep(STEP_MILLIS);
        }
    }

    /** Runs the program until the top activity is of this class or the time is up; true if it is. */
    public boolean idleUntil(Class<? extends Activity> activity, long millis) throws InterruptedException {
        long end = System.nanoTime() + millis * 1_000_000;
        while (true) {
            step();
            if (activity.isInstance(top())) {
                return true;
            }
            if (System.nanoTime() >= end) {
                return false;
            }
            Thread.sleep(STEP_MILLIS);
        }
    }

    /** Runs the program until the condition holds or the time is up; true if it holds. */
    public boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.nanoTime() + millis * 1_000_000;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() >= end) {
                return false;
            }
            Thread.sleep(STEP_MILLIS);
        }
    }

    /**
     * Connects as a user does, with the EULA accepted (Options.eulaAccepted): taps the stand-in's
     * unit in the head-unit list, then runs until the main screen shows (mainShown) and for a
     * second neither has it been made anew nor has the stand-in received a command (the state
     * requests of the connect are answered).
     */
    public void connect() throws InterruptedException {
        String unit = headUnit.state().name;
        if (!idleUntil(() -> texts().contains(unit), 10_000) || !tap(unit) || !idleUntil(this::mainShown, 10_000)) {
            throw new IllegalStateException("not connected, showing " + texts());
        }
        for (int i = 0; i < 10; i++) {
            String before = headUnit.received().size() + " " + main();
            idle(1000);
            if (before.equals(headUnit.received().size() + " " + main()) && mainShown()) {
                return;
            }
        }
    }

    /**
     * Runs the program until the head-unit stand-in has received its next command with this id
     * (HeadUnitStandIn.awaitCommand); that command, or null if none came in time.
     */
    public HeadUnitStandIn.Command awaitCommand(int id, long millis) throws InterruptedException {
        long end = System.nanoTime() + millis * 1_000_000;
        while (true) {
            step();
            HeadUnitStandIn.Command next = headUnit.awaitCommand(id, 0);
            if (next != null || System.nanoTime() >= end) {
                return next;
            }
            Thread.sleep(STEP_MILLIS);
        }
    }

    /** True when the top activity shows the main screen (MainFragmentPhone), laid out for the current source. */
    public boolean mainShown() {
        return main() instanceof MainFragmentPhone && main().isResumed() && main().requireView().isShown();
    }

    private Fragment main() {
        return top() instanceof FragmentActivity
                ? ((FragmentActivity) top()).getSupportFragmentManager().findFragmentById(R.id.fragmentMain) : null;
    }

    /** The view with this id on the top activity, or null. */
    public <T extends View> T view(int id) {
        return top() == null ? null : top().findViewById(id);
    }

    /** Sends a touch event to a view at (x, y) in its own coordinates, as a finger does; then lets the program settle. */
    public void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        settle();
    }

    /** Runs the program until what the top activity shows (texts and composables, with their places) stays the same for half a second. */
    public void idleUntilStill() throws InterruptedException {
        String[] last = {""};
        long[] since = {System.nanoTime()};
        idleUntil(() -> {
            StringBuilder now = new StringBuilder(textBounds().toString());
            nodes().forEach(n -> now.append(n.getBoundsInWindow()));
            if (!now.toString().equals(last[0])) {
                last[0] = now.toString();
                since[0] = System.nanoTime();
            }
            return System.nanoTime() - since[0] > 500_000_000;
        }, 5000);
    }

    /**
     * Starts with the EULA accepted, taps the stand-in's unit in the head-unit list as a user does
     * and runs until the main screen shows zone 1 and its volume (the link is open and the unit's
     * state is in). Where the app starts its main activity anew meanwhile (its splash screen may
     * do so more than once), the unit is tapped again in the new one.
     */
    public static Host connected(Options options) throws Exception {
        Host host = start(options.eulaAccepted(true));
        State.Zone zone = host.headUnit.state().zones[0];
        BooleanSupplier main = () -> host.texts().contains(zone.name) && host.sliders().stream()
                .anyMatch(n -> n.getBoundsInWindow().getWidth() > 0
                        && n.getConfig().get(SemanticsProperties.INSTANCE.getProgressBarRangeInfo()).getCurrent() == zone.volume);
        for (int tries = 0; tries < 3 && host.idleUntil(() -> host.texts().contains(host.headUnit.state().name), 15_000); tries++) {
            Activity tapped = host.top();
            host.tap(host.headUnit.state().name);
            if (host.idleUntil(() -> main.getAsBoolean() || host.top() != tapped, 15_000) && main.getAsBoolean()) {
                host.idleUntilStill();
                return host;
            }
        }
        String showing = host.texts().toString();
        host.close();
        throw new IllegalStateException("no main screen; showing " + showing);
    }

    /**
     * Waits for the stand-in's unit on the head-unit list, taps it as a user does and runs the
     * program until the main screen (phone or tablet) shows with the link open; true if it does.
     * The list's auto-connect timer (1.5 s after its last recomposition) outlives the list's view
     * and may reconnect once to the unit just chosen, closing the first link: that passes first.
     */
    public boolean openMainScreen() throws InterruptedException {
        String unit = headUnit.state().name;
        if (!idleUntil(() -> texts().contains(unit), 10_000) || !tap(unit)) {
            return false;
        }
        idle(3_000);
        return idleUntil(() -> {
            Fragment main = top() instanceof FragmentActivity
                    ? ((FragmentActivity) top()).getSupportFragmentManager().findFragmentById(R.id.fragmentMain) : null;
            HeadUnitConnection2 link = ControllerHolder.getMainControllerInstance().getConnection();
            return (main instanceof MainFragmentPhone || main instanceof MainFragmentTablet) && link != null && link.isOpen();
        }, 10_000);
    }

    /** The texts the top activity and its dialogs show (views and Compose), in the order of their view trees. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, RectF> e : textBounds()) {
            out.add(e.getKey());
        }
        return out;
    }

    /**
     * Taps the middle of the first text on the top window (a dialog, else the top activity) that
     * equals this one, as a finger does (down, then up); false when no such text shows, or it is not
     * laid out yet or off the screen. For tests only: the start command taps nothing.
     */
    public boolean tap(String text) {
        // what the finger lands on is what the last frame laid out
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        clock += ShadowChoreographer.getFrameDelay().toNanos();
        List<View> windows = windows();
        for (int w = windows.size() - 1; w >= 0; w--) {
            View decor = windows.get(w);
            List<Map.Entry<String, RectF>> found = new ArrayList<>();
            collect(decor, found);
            for (Map.Entry<String, RectF> e : found) {
                if (e.getKey().equals(text) && !e.getValue().isEmpty()
                        && new RectF(0, 0, decor.getWidth(), decor.getHeight()).contains(e.getValue().centerX(), e.getValue().centerY())) {
                    long down = SystemClock.uptimeMillis();
                    float x = e.getValue().centerX(), y = e.getValue().centerY();
                    MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
                    decor.dispatchTouchEvent(press);
                    press.recycle();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    clock += 50_000_000;
                    MotionEvent release = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
                    decor.dispatchTouchEvent(release);
                    release.recycle();
                    settle();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scrolls the scrollable views of the top window (lists, scroll views) down half a view at a
     * time, as a finger swipes, until this text shows with its middle above their lower edge
     * (the screen may still be coming in); false when it does not.
     */
    public boolean scrollTo(String text) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            List<View> scrollable = new ArrayList<>();
            List<View> windows = windows();
            scrollable(windows.get(windows.size() - 1), scrollable);
            for (Map.Entry<String, RectF> e : textBounds()) {
                if (e.getKey().equals(text) && !below(e.getValue(), scrollable)) {
                    return true;
                }
            }
            for (View v : scrollable) {
                v.scrollBy(0, v.getHeight() / 2);
            }
            idle(100);
        }
        return false;
    }

    /** Whether the middle of these bounds lies under the lower edge of one of these views. */
    private static boolean below(RectF bounds, List<View> views) {
        for (View v : views) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            if (bounds.centerX() >= at[0] && bounds.centerX() < at[0] + v.getWidth() && bounds.centerY() >= at[1] + v.getHeight()) {
                return true;
            }
        }
        return false;
    }

    private static void scrollable(View view, List<View> out) {
        if (view.isShown() && view.canScrollVertically(1)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollable(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Presses the system back button: the top window gets it (a dialog the top activity shows,
     * else the activity); then creates and ends what the app started or finished.
     */
    public void back() {
        Dialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && dialogs(top()).contains(d.getWindow().getDecorView())) {
                dialog = d;
            }
        }
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            top().onBackPressed();
        }
        settle();
    }

    /**
     * Invokes the click action of the composable control a text labels on the top activity: the
     * text's own node when it is clickable, else the node just before it when that is clickable
     * (an icon button over its label), else its nearest clickable parent, else the clickable node
     * whose texts (merged from its children) include it on the top window first; then lets the
     * program settle. False when no such control shows.
     */
    public boolean click(String text) {
        SemanticsPropertyKey<List<AnnotatedString>> key = SemanticsProperties.INSTANCE.getText();
        for (SemanticsNode node : nodes()) {
            if (node.getConfig().contains(key)
                    && node.getConfig().get(key).stream().anyMatch(t -> t.getText().equals(text))) {
                List<SemanticsNode> beside = node.getParent() == null ? List.of(node) : node.getParent().getChildren();
                int at = 0;
                while (at < beside.size() && beside.get(at).getId() != node.getId()) {
                    at++;
                }
                SemanticsNode target = Stream.concat(Stream.of(node, at > 0 ? beside.get(at - 1) : node),
                                Stream.iterate(node.getParent(), n -> n != null, SemanticsNode::getParent))
                        .filter(n -> n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())).findFirst().orElse(null);
                if (target != null) {
                    target.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                    settle();
                    return true;
                }
            }
        }
        List<View> windows = windows();
        for (int w = windows.size() - 1; w >= 0; w--) {
            if (click(windows.get(w), text)) {
                settle();
                return true;
            }
        }
        return false;
    }

    private static boolean click(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof ViewRootForTest) {
            SemanticsOwner owner = ((ViewRootForTest) view).getSemanticsOwner();
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(owner, true, true)) {
                SemanticsConfiguration config = node.getConfig();
                if (config.contains(SemanticsActions.INSTANCE.getOnClick()) && config.contains(SemanticsProperties.INSTANCE.getText())) {
                    for (AnnotatedString t : config.get(SemanticsProperties.INSTANCE.getText())) {
                        Function0<Boolean> action = config.get(SemanticsActions.INSTANCE.getOnClick()).getAction();
                        if (t.getText().equals(text) && action != null) {
                            action.invoke();
                            return true;
                        }
                    }
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }


    /** The Compose semantics nodes the top activity shows (unmerged), in the order of its view tree. */
    public List<SemanticsNode> nodes() {
        List<SemanticsNode> out = new ArrayList<>();
        if (top() != null) {
            semantics(top().getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void semantics(View view, List<SemanticsNode> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ViewRootForTest) {
            out.addAll(SemanticsOwnerKt.getAllSemanticsNodes(((ViewRootForTest) view).getSemanticsOwner(), false, true));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                semantics(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the view with this id on the top activity as a finger's release does (performClick); then runs what it started. */
    public void click(int id) {
        view(id).performClick();
        settle();
    }

    /** Holds a finger on the view with this id for this long (down, the program runs, up); then runs what the release started. */
    public void hold(int id, long millis) throws InterruptedException {
        View view = view(id);
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(press);
        press.recycle();
        idle(millis);
        MotionEvent release = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(release);
        release.recycle();
        settle();
    }

    /** The sliders (composables with a progress range) the top activity shows, in the order of its view tree. */
    public List<SemanticsNode> sliders() {
        return nodes().stream().filter(n -> n.getConfig().contains(SemanticsProperties.INSTANCE.getProgressBarRangeInfo())).toList();
    }

    /** Of the sliders beside or below the first text equal to this one, the one nearest to it in height. */
    public SemanticsNode slider(String text) {
        SemanticsPropertyKey<List<AnnotatedString>> key = SemanticsProperties.INSTANCE.getText();
        SemanticsNode label = nodes().stream().filter(n -> n.getConfig().contains(key)
                && n.getConfig().get(key).stream().anyMatch(t -> t.getText().equals(text))).findFirst().orElseThrow();
        Rect at = label.getBoundsInWindow();
        return sliders().stream().filter(n -> n.getBoundsInWindow().getLeft() < at.getRight() && at.getLeft() < n.getBoundsInWindow().getRight())
                .min(Comparator.comparing(n -> Math.abs(middle(n) - middle(label)))).orElseThrow();
    }

    private static float middle(SemanticsNode node) {
        return (node.getBoundsInWindow().getTop() + node.getBoundsInWindow().getBottom()) / 2;
    }

    /**
     * Drags the slider's thumb to this whole value as a finger does: down on the thumb, a move
     * past the touch slop (the drag starts there), a move to the value's place, up; a frame after
     * each event. Where the slider then shows another value, the thumb is taken again (at most
     * three times). The slider is looked up anew for each take (the screen may have moved it).
     */
    public void drag(java.util.function.Supplier<SemanticsNode> slider, float value) throws InterruptedException {
        SemanticsPropertyKey<ProgressBarRangeInfo> key = SemanticsProperties.INSTANCE.getProgressBarRangeInfo();
        View decor = top().getWindow().getDecorView();
        // the thumb's middle runs over the track less the thumb's radius (10 dp) at either end
        float inset = 10 * app.getResources().getDisplayMetrics().density;
        // the drag counts from where it passed the touch slop
        float slop = android.view.ViewConfiguration.get(top()).getScaledTouchSlop();
        // a whole value is shown from there to the next one (toward zero below it)
        float aim = value + 0.5f * Math.signum(value);
        for (int gesture = 0; gesture < 3; gesture++) {
            SemanticsNode s = slider.get();
            ProgressBarRangeInfo info = s.getConfig().get(key);
            if ((int) info.getCurrent() == (int) value) {
                return;
            }
            Rect r = s.getBoundsInWindow();
            float perValue = (r.getWidth() - 2 * inset) / (info.getRange().getEndInclusive() - info.getRange().getStart());
            float x = r.getLeft() + inset + (info.getCurrent() - info.getRange().getStart()) * perValue;
            float y = (r.getTop() + r.getBottom()) / 2;
            float direction = Math.signum(aim - info.getCurrent());
            long down = SystemClock.uptimeMillis();
            touch(decor, down, MotionEvent.ACTION_DOWN, x, y);
            touch(decor, down, MotionEvent.ACTION_MOVE, x + direction * (slop + 2), y);
            touch(decor, down, MotionEvent.ACTION_MOVE, x + direction * (slop + 2), y);
            touch(decor, down, MotionEvent.ACTION_MOVE, x + direction * slop + (aim - info.getCurrent()) * perValue, y);
            touch(decor, down, MotionEvent.ACTION_UP, x + direction * slop + (aim - info.getCurrent()) * perValue, y);
            // the unit's answer may come late on a loaded machine; a second drag would send the value again
            idleUntil(() -> (int) slider.get().getConfig().get(key).getCurrent() == (int) value, 3000);
            settle();
        }
    }

    /** Presses at this place in the window for this long (real time: Compose times a long press so), as a finger does. */
    public void press(float x, float y, long millis) throws InterruptedException {
        View decor = top().getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        touch(decor, down, MotionEvent.ACTION_DOWN, x, y);
        idle(millis);
        touch(decor, down, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    /** One touch event, then a frame (the looper's clock moves on with it). */
    private void touch(View decor, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        decor.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        clock += ShadowChoreographer.getFrameDelay().toNanos();
        layOut(decor);
    }

    /** Each text on the top activity and the dialogs it shows, with where it is in its window. */
    private List<Map.Entry<String, RectF>> textBounds() {
        List<Map.Entry<String, RectF>> out = new ArrayList<>();
        for (View decor : windows()) {
            collect(decor, out);
        }
        return out;
    }

    /** The windows a user sees: the top activity's, then each dialog showing over it, the last one on top. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        if (top() != null) {
            out.add(top().getWindow().getDecorView());
            out.addAll(dialogs(top()));
        }
        return out;
    }

    /** The windows of the dialogs an activity shows. */
    private static List<View> dialogs(Activity activity) {
        List<View> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == activity && d.isShowing() && d.getWindow() != null) {
                out.add(d.getWindow().getDecorView());
            }
        }
        return out;
    }

    /**
     * Android's DownloadManager, the system's part: Robolectric records each enqueued request and
     * downloads nothing, so the host fetches each new one from the update-service stand-in into the
     * file the request names and reports it as the system does: the row's status and size, then
     * ACTION_DOWNLOAD_COMPLETE with its id to the app. A URL the stand-in does not serve fails.
     */
    private void downloads() {
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        for (; downloaded < manager.getRequestCount(); downloaded++) {
            long id = downloaded + 1;
            ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(id));
            byte[] bytes = updates.download(request.getUri().toString());
            try {
                if (bytes == null) {
                    throw new IOException("not served: " + request.getUri());
                }
                File file = new File(request.getDestination().getPath());
                Files.createDirectories(file.getParentFile().toPath());
                Files.write(file.toPath(), bytes);
                request.setTotalSize(bytes.length);
                request.setBytesSoFar(bytes.length);
                request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                System.out.println("host: download " + id + " failed: " + e);
                request.setStatus(DownloadManager.STATUS_FAILED);
            }
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    private static void collect(View view, List<Map.Entry<String, RectF>> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            out.add(Map.entry(((TextView) view).getText().toString(),
                    new RectF(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight())));
        }
        if (view instanceof ViewRootForTest) {
            SemanticsOwner owner = ((ViewRootForTest) view).getSemanticsOwner();
            SemanticsPropertyKey<List<AnnotatedString>> key = SemanticsProperties.INSTANCE.getText();
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(owner, false, true)) {
                if (node.getConfig().contains(key)) {
                    Rect r = node.getBoundsInWindow();
                    for (AnnotatedString text : node.getConfig().get(key)) {
                        out.add(Map.entry(text.getText(), new RectF(r.getLeft(), r.getTop(), r.getRight(), r.getBottom())));
                    }
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The messages of the dialogs shown so far, in order (dialogs are windows of their own). */
    public static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage() != null) {
                out.add(shadowOf((AlertDialog) d).getMessage().toString());
            }
        }
        return out;
    }

    /** The dialog shown last, while it shows; null when none does. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts the dialog shown last shows, in the order of its view tree; none when none shows. */
    public List<String> lastDialogTexts() {
        List<Map.Entry<String, RectF>> found = new ArrayList<>();
        if (dialog() != null) {
            collect(dialog().getWindow().getDecorView(), found);
        }
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, RectF> e : found) {
            out.add(e.getKey());
        }
        return out;
    }

    /** Taps the button with this text on the dialog shown last (performClick); false when none shows. */
    public boolean tapDialog(String text) {
        ArrayList<View> buttons = new ArrayList<>();
        if (dialog() != null) {
            dialog().getWindow().getDecorView().findViewsWithText(buttons, text, View.FIND_VIEWS_WITH_TEXT);
        }
        for (View button : buttons) {
            if (button instanceof android.widget.Button && button.isShown() && text.contentEquals(((TextView) button).getText())) {
                button.performClick();
                settle();
                return true;
            }
        }
        return false;
    }

    /** Writes a PNG of the top activity now, named after it and this label. */
    public Path screenshot(String label) throws IOException {
        Activity top = top();
        if (screens == null || top == null) {
            return null;
        }
        View decor = top.getWindow().getDecorView();
        for (int frames = 0; frames < 3 && decor.getWidth() == 0; frames++) {
            // its first frame is still to come: run it now (the clock stays in step)
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            clock += ShadowChoreographer.getFrameDelay().toNanos();
        }
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        Path file = screens.resolve(String.format("%02d-%s%s.png", written.size() + 1, top.getClass().getSimpleName(),
                label == null ? "" : "-" + label));
        try (OutputStream out = Files.newOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        written.add(file);
        return file;
    }

    /**
     * Leaves the app as a user does, with back (the main activity's exit starts the app's own
     * clean-up), then ends what is left (the last one's PNG first), starts the app's own clean-up as its main
     * activity does on exit (ControllerHolder.shutDownMainController, 10 s: the process would end
     * here, the next test's program must not find this one's controller) and lets 11 s pass on the
     * looper's clock, in which that clean-up closes the connection and discovery sockets; then ends
     * the stand-ins. The head-unit stand-in ends first, so that no packet comes in while the
     * controller goes.
     */
    @Override
    public void close() throws IOException {
        try {
            screenshot("end");
            for (int i = 0; i < 10 && !task.isEmpty(); i++) {
                top().onBackPressed();
                settle();
            }
            while (!task.isEmpty()) {
                end(task.get(task.size() - 1));
            }
            headUnit.close();
            ControllerHolder.shutDownMainController();
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            } catch (NullPointerException e) {
                // a view of an ended activity (MediaView keeps its handlers on the controller) may get the
                // controller's last messages after the clean-up has dropped it; the process has ended by then
                System.out.println("host: after the app's clean-up: " + e);
            }
            if (app instanceof LifecycleObserver) {
                // the process ends with the test
                ProcessLifecycleOwner.get().getLifecycle().removeObserver((LifecycleObserver) app);
            }
        } finally {
            closing = true;
            headUnit.close();
            updates.close();
        }
        if (!uncaught.isEmpty()) {
            AssertionError failure = new AssertionError("a thread of the app ended with an exception", uncaught.get(0));
            uncaught.clear();
            throw failure;
        }
    }

    /** The log lines that carry an exception. */
    public static List<ShadowLog.LogItem> exceptionsInLog() {
        List<ShadowLog.LogItem> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.throwable != null) {
                out.add(item);
            }
        }
        return out;
    }

    private Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no launcher activity");
        }
        return main.setClassName(app, found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /** Wi-Fi connected on the loopback network, as the app reads it. */
    private void wifi() throws IOException {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(info).setSSID("\"host\"");
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo holds the first octet in the lowest byte: 127.0.0.1, 255.0.0.0
        dhcp.ipAddress = 0x0100007F;
        dhcp.netmask = 0x000000FF;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        Network active = connectivity.getActiveNetwork();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(active, capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(active);
        }
    }

    /**
     * The adapter on, the stand-in paired and A2DP-connected as a car-audio device that offers the
     * app's RFCOMM service UUID; once the app connects the RFCOMM socket (Robolectric hands out one
     * socket), its streams carry a stand-in session until the app closes it.
     */
    private void bluetooth() throws IOException {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        BluetoothDevice device = adapter.getRemoteDevice(BLUETOOTH_ADDRESS);
        shadowOf(device).setName(BLUETOOTH_NAME);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO)));
        UUID service = UUID.fromString("e8bca34d-fb9e-4192-ac97-78c088ae7c21");
        shadowOf(device).setUuids(new ParcelUuid[]{new ParcelUuid(service)});
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Set.of(device));
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        ((ShadowBluetoothA2dp) Shadow.extract(a2dp)).addDevice(device, BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(service);
        // the app's writes go through an NIO pipe: a java.io pipe breaks when its writing thread
        // ends, and the app's writer thread ends when it has had nothing to write for a second
        Pipe fromApp = Pipe.open();
        OutputStream sink = Channels.newOutputStream(fromApp.sink());
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) throws IOException {
                sink.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                sink.write(b, off, len);
            }
        });
        Thread link = new Thread(() -> {
            try {
                while (!socket.isConnected()) {
                    if (closing) {
                        return;
                    }
                    Thread.sleep(10);
                }
                Thread session = new Thread(() -> {
                    try {
                        headUnit.serve(Channels.newInputStream(fromApp.source()), shadowOf(socket).getInputStreamFeeder());
                    } catch (IOException e) {
                        // the link ended
                    }
                }, "host bluetooth session");
                session.setDaemon(true);
                session.start();
                while (socket.isConnected() && !closing) {
                    Thread.sleep(10);
                }
                sink.close();
            } catch (InterruptedException | IOException e) {
                // the host ends
            }
        }, "host bluetooth link");
        link.setDaemon(true);
        link.start();
    }

    private void step() {
        long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - clock));
        clock = now;
        for (Entry e : task) {
            layOut(e.controller.get().getWindow().getDecorView());
        }
        for (Entry e : task) {
            for (View decor : dialogs(e.controller.get())) {
                layOut(decor);
            }
        }
        downloads();
        settle();
    }

    /**
     * Compose measures and lays out what it recomposed when its view is drawn, and a view steps its
     * scroll animation (computeScroll, e.g. a ViewPager moving to the tapped tab) when it is drawn;
     * Robolectric's frames draw nothing: this is the part of the device's frame that runs each step.
     */
    private static void layOut(View view) {
        view.computeScroll();
        if (view instanceof ViewRootForTest) {
            ((ViewRootForTest) view).measureAndLayoutForTest();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                layOut(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Creates what the app started and ends what finished, until nothing changes; a PNG when the top changed. */
    private void settle() {
        // the activity that is finishing may have drawn its first frame only now
        shoot();
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                launch(next);
                changed = true;
            }
            for (Entry e : new ArrayList<>(task)) {
                if (e.controller.get().isFinishing()) {
                    end(e);
                    changed = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        shoot();
    }

    /** A PNG when the top activity changed (none for one that was never laid out). */
    private void shoot() {
        if (top() != shown) {
            try {
                screenshot(null);
                shown = top();
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    /** Starts the activity an intent names, as the system does; intents for other apps are only logged. */
    private void launch(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
            component = found == null ? null : new ComponentName(found.activityInfo.packageName, found.activityInfo.name);
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("host: not an activity of the app, not started: " + intent);
            otherApps.add(intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity class " + component.getClassName(), e);
        }
        Entry previous = task.isEmpty() ? null : task.get(task.size() - 1);
        if (previous != null && type.isInstance(previous.controller.get()) && singleTop(component, intent)) {
            // a single-top activity on top gets the intent instead of a new instance
            previous.controller.newIntent(intent);
            return;
        }
        if (previous != null && !previous.paused) {
            previous.controller.pause();
            previous.paused = true;
        }
        started.add(type);
        Entry created = new Entry(Robolectric.buildActivity(type, intent).setup(), intent);
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        List<Entry> old = new ArrayList<>(task);
        task.add(created);
        if ((intent.getFlags() & newTask) == newTask) {
            for (Entry e : old) {
                end(e);
            }
        } else if (previous != null && !previous.stopped) {
            previous.controller.stop();
            previous.stopped = true;
        }
    }

    private boolean singleTop(ComponentName component, Intent intent) {
        try {
            return (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    || app.getPackageManager().getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Ends an activity; when it was on top, the one below comes back and gets the result it set. */
    private void end(Entry e) {
        boolean wasTop = top() == e.controller.get();
        if (!e.paused) {
            e.controller.pause();
        }
        task.remove(e);
        if (wasTop && !task.isEmpty()) {
            Entry below = task.get(task.size() - 1);
            if (below.stopped) {
                // performRestart starts it as well
                below.controller.restart();
            }
            if (shadowOf(e.controller.get()).getResultIntent() != null) {
                shadowOf(below.controller.get()).receiveResult(e.intent, shadowOf(e.controller.get()).getResultCode(),
                        shadowOf(e.controller.get()).getResultIntent());
            }
            below.controller.resume();
            below.paused = below.stopped = false;
        }
        if (!e.stopped) {
            e.controller.stop();
        }
        e.controller.destroy();
    }

    /** The views of this class the top activity shows, in the order of its view tree. */
    public <T> List<T> views(Class<T> type) {
        List<T> out = new ArrayList<>();
        if (top() != null) {
            views(top().getWindow().getDecorView(), type, out);
        }
        return out;
    }

    private static <T> void views(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view) && view.isShown()) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** The intents the app started for other apps (the store, an e-mail app), in order; the host starts none of them. */
    public List<Intent> otherApps() {
        return List.copyOf(otherApps);
    }

    /**
     * What a new process gives the program and one JVM for all tests does not: the star-rating
     * manager (a Kotlin object) looks its prefs up again, in the application about to start, and
     * starts with no prompt state.
     */
    private static void newProcess() {
        try {
            Object prefs = ReflectionHelpers.getStaticField(StarRatingManager.class, "sharedPrefs$delegate");
            ReflectionHelpers.setField(prefs, "initializer", (Function0<SharedPreferences>)
                    () -> PreferenceManager.getDefaultSharedPreferences(FusionLinkApplication.getContext()));
            ReflectionHelpers.setField(prefs, "_value", ReflectionHelpers.getStaticField(
                    Class.forName("kotlin.UNINITIALIZED_VALUE"), "INSTANCE"));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        StarRatingManager.Instance.clearState();
    }

    /**
     * The DSP profile database (DspDatabase, a static instance) of the last test stays open on that
     * test's files, and the profile importer (a static instance) keeps it; a new install opens its
     * own, which the bundled pack fills at the start.
     */
    private static void freshDspDatabase() {
        DspDatabase dsp = ReflectionHelpers.getStaticField(DspDatabase.class, "instance");
        if (dsp != null) {
            dsp.close();
            ReflectionHelpers.setStaticField(DspDatabase.class, "instance", null);
        }
        ReflectionHelpers.setStaticField(DspProfileImporter.class, "instance", null);
    }
}
