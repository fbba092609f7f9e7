package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwner;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;
import androidx.preference.PreferenceManager;
import androidx.room.RoomDatabase;

import app.controller.ControllerHolder;
import app.controller.MainController;

import fusion.link.util.update.database.UpdateDatabase;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.headunit.HeadUnitStandIn;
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
 * one on top gets the intent instead), ends each
 * activity that finishes, performs each download the app enqueues with DownloadManager from the
 * update-service stand-in and writes a PNG of the top activity (native graphics) whenever it changes.
 * The host taps nothing (tap() is there for tests) and sets no app state beyond a fresh install,
 * except the app's own EULA pref when Options.eulaAccepted is set.
 */
public final class Host implements AutoCloseable {

    /** How to start. */
    public static final class Options {
        boolean eulaAccepted;
        String screens;

        /** Sets the pref the app writes when the EULA is accepted. */
        public Options eulaAccepted(boolean accepted) {
            eulaAccepted = accepted;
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
        boolean paused, stopped;

        Entry(ActivityController<? extends Activity> controller) {
            this.controller = controller;
        }
    }

    private static final long STEP_MILLIS = 20;
    private static final String EULA_PREF = "EULA_SCREEN_PREFERENCES_NAME";

    private Application app;
    private final HeadUnitStandIn headUnit = new HeadUnitStandIn();
    private final UpdateServiceStandIn updates = new UpdateServiceStandIn();
    private final List<Entry> task = new ArrayList<>();
    private final List<Path> written = new ArrayList<>();
    private final List<Class<? extends Activity>> started = new ArrayList<>();
    private Path screens;
    private Activity shown;
    private long clock;
    private long downloaded;

    private Host() {
    }

    public static Host start(Options options) throws IOException, PackageManager.NameNotFoundException {
        Host host = new Host();
        // the system's download ids are row ids from 1 on; Robolectric's would start at 0, which the app reads as none
        ReflectionHelpers.setStaticField(ShadowDownloadManager.class, "queueCounter", 0L);
        host.headUnit.start(false);
        host.updates.start();
        System.setProperty("fusion.link.pingHost", "127.0.0.1");
        System.setProperty("fusion.link.updateApiBaseUrl", host.updates.apiBaseUrl());
        System.setProperty("fusion.link.connectivityCheckUrl", host.updates.baseUrl() + UpdateServiceStandIn.CHECK_PATH);
        freshProcess();
        // the application (FusionLinkApplication.onCreate) starts here when the test is @LazyApplication(ON)
        host.app = RuntimeEnvironment.getApplication();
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
        // installed as with "adb install -g": the runtime permissions the manifest requests are granted
        String[] requested = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(host.app).grantPermissions(requested);
        host.wifi();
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
     * equals this one, as a finger does (down, then up); false when no such text shows. For tests
     * only: the start command taps nothing.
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
                if (e.getKey().equals(text)) {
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
     * time, as a finger swipes, until this text shows with its middle above their lower edge;
     * false when it does not.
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
            if (scrollable.isEmpty()) {
                return false;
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
     * Clicks the composable that shows this text, as a tap on it does wherever it is scrolled to:
     * the OnClick action of the clickable node whose texts (merged from its children) include it,
     * on the top window first; false when there is none. For tests only.
     */
    public boolean click(String text) {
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
     * Ends the activities (the last one's PNG first) and lets 11 s pass on the looper's clock, in
     * which the app's own clean-up after its main activity (ControllerHolder.shutDownMainController,
     * 10 s) closes its connection and discovery sockets; then ends the stand-ins.
     */
    @Override
    public void close() throws IOException {
        try {
            screenshot("end");
            while (!task.isEmpty()) {
                end(task.get(task.size() - 1));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        } finally {
            headUnit.close();
            updates.close();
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
     * Compose measures and lays out what it recomposed when its view is drawn, and a view that
     * scrolls by itself (a pager turning to a tab) moves on when it is drawn (computeScroll);
     * Robolectric's frames draw nothing: this is the part of the device's frame that runs each step.
     */
    private static void layOut(View view) {
        if (view instanceof ViewRootForTest) {
            ((ViewRootForTest) view).measureAndLayoutForTest();
        }
        view.computeScroll();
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
        Entry created = new Entry(Robolectric.buildActivity(type, intent).setup());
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

    /** Ends an activity; when it was on top, the one below comes back. */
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
            below.controller.resume();
            below.paused = below.stopped = false;
        }
        if (!e.stopped) {
            e.controller.stop();
        }
        e.controller.destroy();
    }
}
