/*
 * Sets up process-wide services at startup and keeps state shared across the app: the singleton
 * instance, a tablet flag, an internet reachability flag and the A2DP proxy. onCreate initialises
 * Firebase and remote config, registers receivers and a Wi-Fi network callback, and starts a
 * background reachability check. It also copies bundled DSP files, schedules the periodic update
 * check and records DSP data versions. Process lifecycle events request the A2DP proxy on entering
 * the foreground and close it on entering the background; the proxy itself arrives later through
 * onServiceConnected. An inner tracker counts started activities so that some receivers are
 * registered only while an activity is visible.
 */
package fusion.link.remote.ui;

import analytics.AnalyticsLogger;
import analytics.BetaEsnPolicy;
import analytics.PreferenceDoubleAccessKt;
import analytics.RemoteConfigHelper;
import analytics.UpdateChecker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.controller.ControllerHolder;
import app.controller.MainController;
import app.dialog.BundledDspUtils;
import app.dialog.NetworkChangeCallback;
import app.dialog.UpdateDbInserter;

import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import fusion.link.net.background.UpdateCheckWorker;
import fusion.link.remote.R;
import fusion.link.remote.ui.receivers.BluetoothStateReceiver;
import fusion.link.util.update.database.UpdateDatabase;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rating.StarRatingManager;

import timber.log.Timber;

/**
 * Serves at once as the Application, the process lifecycle observer, the A2DP service listener and
 * the WorkManager configuration source.
 */
public class FusionLinkApplication extends Application implements LifecycleObserver, BluetoothProfile.ServiceListener, Configuration.Provider {

    @SuppressWarnings("SameReturnValue")
    public static boolean isDebug() {
        return false;
    }

    @SuppressWarnings("UnusedReturnValue")
    public static BuildVariant getVariant()
    {
        return BuildVariant.RELEASE;
    }

    /**
     * Depends on instance, which onCreate assigns; a call made before that throws
     * NullPointerException.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static FusionLinkApplication getInstance() {
        return instance;
    }

    /**
     * Returns the result of the most recent reachability check that set the flag; it is false
     * until one succeeds.
     */
    public static boolean isConnectedToInternet()
    {
        return connectedToInternet;
    }

    public static boolean isTablet()
    {
        return tabletDevice;
    }

    private static boolean tabletDevice = false;

    private static FusionLinkApplication instance;

    /**
     * Registered and unregistered by the activity tracker, so it is active only while at least one
     * activity is started.
     */
    private final BroadcastReceiver connectivityReceiver = new ConnectivityChangeReceiver();

    private final BroadcastReceiver mainReceiver = new MainBroadcastReceiver();

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected.
     */
    private BluetoothA2dp bluetoothA2dp;

    private BluetoothStateReceiver bluetoothStateReceiver;

    private static boolean connectedToInternet = false;

    /**
     * Uses the first external files directory, which is the primary one, and copies the raw DSP
     * resource into its dspBundled subdirectory.
     */
    public void copyAssets() {
        File externalAppFilesDir = ContextCompat.getExternalFilesDirs(getContext(), null)[0];
        File bundledDspProfilesDir = new File(externalAppFilesDir, "dspBundled");
        BundledDspUtils.copyBundledDspFiles(getContext(), R.raw.dsp, bundledDspProfilesDir);
    }

    /**
     * Requests the proxy only when an adapter exists and is enabled. Because this object is the
     * listener, the proxy is delivered later to onServiceConnected.
     */
    public void createBluetoothA2dpServiceConnection() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.getProfileProxy(this, this, BluetoothProfile.A2DP);
        }
    }

    /**
     * Releases the proxy under the same adapter condition; the bluetoothA2dp field is not cleared
     * here.
     */
    public void destroyBluetoothA2dpServiceConnection() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, bluetoothA2dp);
        }
    }

    // WorkManager initialises on demand with the default configuration where its startup initializer did not run.
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public BluetoothA2dp getBluetoothA2dpProxy() {
        return bluetoothA2dp;
    }

    /**
     * Enqueues a single periodic job under one unique name, so repeated launches do not stack
     * copies. By default it runs every 7 days, and KEEP leaves an already scheduled job unchanged.
     * When the beta policy asks for the debug interval, it runs every 15 minutes, the shortest
     * period WorkManager allows, and REPLACE swaps out any pending job so the new interval takes
     * effect.
     */
    public void initSoftwareUpdateCheckWorker() {
        TimeUnit updateCheckInterval = TimeUnit.DAYS;
        int updateCheckIntervalCount = 7;
        ExistingPeriodicWorkPolicy pendingWorkPolicy = ExistingPeriodicWorkPolicy.KEEP;

        if (BetaEsnPolicy.isBackgroundUpdateCheckDebugInterval(getContext())) {
            pendingWorkPolicy = ExistingPeriodicWorkPolicy.REPLACE;
            updateCheckInterval = TimeUnit.MINUTES;
            updateCheckIntervalCount = 15;
        }

        // Only run if this device is connected to the internet.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).build();

        PeriodicWorkRequest uploadWorkRequest = new PeriodicWorkRequest
                .Builder(UpdateCheckWorker.class, updateCheckIntervalCount, updateCheckInterval)
                .addTag("fl-app_update_task")
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(this)
                .enqueueUniquePeriodicWork("fl-app_update_task", pendingWorkPolicy, uploadWorkRequest);
    }

    /**
     * Firebase and the activity tracker are set up before super.onCreate. instance is assigned
     * before copyAssets and persistDspVersions, which both call getContext.
     */
    public void onCreate() {
        // On a device FirebaseInitProvider has done this already; where no provider ran first, it is done here.
        FirebaseApp.initializeApp(this);
        registerActivityLifecycleCallbacks(new FusionLinkApplication.ActivityLifecycleTracker());
        super.onCreate();

        Timber.d("onCreate");

        RemoteConfigHelper.initFirebaseRemoteConfig();

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        instance = this;

        // Reads a boolean resource, so the value follows whatever resource qualifiers match the
        // device's configuration.
        tabletDevice = getResources().getBoolean(R.bool.isTablet);

        //Check star rating for launch
        StarRatingManager.Instance.checkLaunchTimes();

        // mainReceiver is registered here for Wi-Fi network state and again below for Bluetooth
        // adapter state; both actions reach MainBroadcastReceiver.
        registerReceiver(this.mainReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));

        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The callback hears only networks with Wi-Fi transport, and it is skipped when no
        // ConnectivityManager is returned.
        NetworkRequest networkRequest = new NetworkRequest.Builder().addTransportType(
                NetworkCapabilities.TRANSPORT_WIFI).build();
        if (connectivityManager != null) {
            connectivityManager.registerNetworkCallback(networkRequest, new NetworkChangeCallback());
        }

        registerReceiver(this.mainReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // Runs the reachability check off the main thread, because it opens a network connection.
        Executors.newSingleThreadExecutor().execute(FusionLinkApplication::checkInternetConnectivity);
        copyAssets();
        initSoftwareUpdateCheckWorker();
        AnalyticsLogger.setUserBuildProperties(this);
        if (getVariant() == BuildVariant.DEBUG || getVariant() == BuildVariant.QA) {
            String customFirebaseProp = BetaEsnPolicy.getCustomFirebaseProp(this);
            if (!TextUtils.isEmpty(customFirebaseProp)) {
                AnalyticsLogger.setDebugCustomUserProperty(this, customFirebaseProp);
            }
        }

        // Passes the bundled DSP profile and image versions; persistDspVersions acts only on a
        // value higher than the stored one.
        persistDspVersions(
                0.13,
                0.06);
    }

    /**
     * Compares each bundled version with the one stored in default shared preferences, where a
     * missing key reads as 0. For a higher bundled value it stores the new number and inserts a
     * database record built from the download entry found by part number. For example, on first
     * launch 0 < 0.13, so the profiles version is written and inserted; on the next launch 0.13 <
     * 0.13 is false, so nothing happens. Both edits share one editor and are saved together by
     * apply, which writes asynchronously.
     */
    @SuppressLint("ApplySharedPref")
    public static void persistDspVersions(double dspProfilesVersion, double dspImagesVersion) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FusionLinkApplication.getContext());
        double storedDspProfilesVersion = PreferenceDoubleAccessKt
                .getDouble(prefs, "shared_pref_key_dsp_profiles_version_double", 0);
        double storedDspImagesVersion = PreferenceDoubleAccessKt
                .getDouble(prefs, "shared_pref_key_dsp_images_version_double", 0);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        UpdateDbInserter updateDbInserter = UpdateDbInserter.INSTANCE;
        if (storedDspProfilesVersion < dspProfilesVersion) {
            PreferenceDoubleAccessKt.putDouble(prefsEditor, "shared_pref_key_dsp_profiles_version_double", dspProfilesVersion);
            updateDbInserter.insertProfilesDto(
                    UpdateDatabase.getInstance()
                            .getDownloadedUpdatesDao()
                            .getUpdateByGarminPartNumber("006-D7397-00"),
                    dspProfilesVersion);
        }
        if (storedDspImagesVersion < dspImagesVersion) {
            PreferenceDoubleAccessKt.putDouble(prefsEditor, "shared_pref_key_dsp_images_version_double", dspImagesVersion);
            updateDbInserter.insertImagesDto(
                    UpdateDatabase.getInstance()
                            .getDownloadedUpdatesDao()
                            .getUpdateByGarminPartNumber("006-D7397-01"),
                    dspImagesVersion);
        }

        prefsEditor.apply();
    }

    /**
     * Runs when the whole process moves to the background, after its last activity stops. It
     * closes the A2DP proxy first. If a main controller exists, it then closes the controller with
     * a reason string and calls resumeConnections on it, in that order.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {

        destroyBluetoothA2dpServiceConnection();

        MainController mainController = ControllerHolder.getMainControllerInstance();

        if (mainController != null) {
            mainController.close(" @OnLifecycleEvent(Lifecycle.Event.ON_STOP)");
            mainController.resumeConnections();
        }

    }

    /**
     * Runs when the process returns to the foreground. The A2DP proxy is requested again because
     * the background handler closed it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        ControllerHolder.onResumed();
        createBluetoothA2dpServiceConnection();
    }

    /**
     * Keeps the A2DP proxy and lets the main controller process paired devices. On Android 12 and
     * later that step needs the BLUETOOTH_CONNECT runtime permission and is skipped without it;
     * older versions need no check.
     */
    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.A2DP) {
            bluetoothA2dp = (BluetoothA2dp) proxy;
            MainController mainController = ControllerHolder.getMainControllerInstance();

            if (mainController != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(FusionLinkApplication.this,
                            Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                        mainController.processPairedDevices();
                    }
                } else {
                    mainController.processPairedDevices();
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        bluetoothA2dp = null;
    }

    public enum BuildVariant {
        DEBUG, QA, RELEASE
    }

    /**
     * Each call creates a new single-thread executor to run one reachability check.
     */
    static void startBackgroundTask() {
        Executors.newSingleThreadExecutor().execute(FusionLinkApplication::checkInternetConnectivity);
    }

    /**
     * Opens a connection to a check address, which a system property can override, with a 300 ms
     * connect timeout and Firebase performance tracing. Only a 204 reply sets the flag to true and
     * triggers the update fetch. Any exception, such as a timeout or an unreachable host, sets the
     * flag to false.
     */
    public static void checkInternetConnectivity()
    {
        try
        {
            URL url = new URL(System.getProperty("fusion.link.connectivityCheckUrl", "https://connectivitycheck.gstatic.com/generate_204"));
            HttpURLConnection urlc = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlc.setConnectTimeout(300);
            urlc.connect();
            if (urlc.getResponseCode() == 204) {

                connectedToInternet = true;
                UpdateChecker.getUpdates();
            }
        }
        catch (Exception e)
        {
            connectedToInternet = false;
        }
    }

    /**
     * Counts activities between onActivityStarted and onActivityStopped, so a count of 0 means no
     * activity is visible. On the step from 0 to 1 it resumes the controller and registers the
     * connectivity receiver; on the step from 1 to 0 it unregisters that receiver. The Bluetooth
     * bond and adapter state receiver is registered on create and unregistered on destroy, but
     * only while the count is 0.
     */
    private final class ActivityLifecycleTracker implements ActivityLifecycleCallbacks {

        private int startedActivityCount = 0;

        @Override
        public void onActivityPaused(Activity activity) {

            Timber.d("onActivityPaused:%s", activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityResumed(Activity activity) {

            Timber.d("onActivityResumed:%s", activity.getClass().getSimpleName());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            Timber.d("onActivitySaveInstanceState:%s", activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityStopped(Activity activity) {

            Timber.d("onActivityStopped:%s", activity.getClass().getSimpleName());

            // Decrements before the test, so stopping the only started activity takes the count
            // from 1 to 0 and removes the receiver that onActivityStarted registered.
            this.startedActivityCount--;
            if (this.startedActivityCount == 0) {

                getApplicationContext().unregisterReceiver(connectivityReceiver);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

            Timber.d("onActivityCreated:%s", activity.getClass().getSimpleName());

            // A count of 0 also holds for the first activity's creation, which comes before its
            // start.
            if (this.startedActivityCount == 0) {

                IntentFilter filter = new IntentFilter();

                filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                bluetoothStateReceiver = new BluetoothStateReceiver();
                registerReceiver(bluetoothStateReceiver, filter);

            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

            Timber.d("onActivityDestroyed:%s", activity.getClass().getSimpleName());

            // Unregistering throws if the receiver is not currently registered; the exception is
            // only logged.
            if(this.startedActivityCount == 0){

                try
                {
                    unregisterReceiver(bluetoothStateReceiver);
                }
                catch (Exception e){
                    Timber.d(e);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

            Timber.d("onActivityStarted:%s", activity.getClass().getSimpleName());

            // Only the first started activity registers the receiver. The application context is
            // used so that the same context can unregister it later.
            if (this.startedActivityCount == 0) {

                ControllerHolder.onResumed();
                getApplicationContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }

            // Keeps the screen on for every started activity's window.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Increments after the check, so the registration above happens only on the step from
            // 0 to 1.
            this.startedActivityCount++;
        }
    }
}
