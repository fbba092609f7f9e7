/*
 * Splash screen that starts head-unit discovery and moves on when the main controller reports back
 * or a timer fires. onCreate registers a main-looper handler with the main controller. Once
 * Bluetooth connect permission is available, it starts a 5-second timeout, a discovery request and
 * paired-device processing. On Android 12 and later without that permission it asks first, and the
 * work is started instead in onRequestPermissionsResult. Messages 6 or 30 lead to
 * goToHeadUnitSelection, which cancels the timer and opens the EULA or main screen.
 */
package fusion.link.remote.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import callbacks.TimeoutRunnable;
import app.controller.ControllerHolder;
import app.controller.MainController;
import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;

import java.util.Timer;
import java.util.TimerTask;

public final class SplashScreenActivity extends AppCompatActivity implements Handler.Callback {
    /**
     * Set to true when goToHeadUnitSelection starts navigating away.
     */
    public boolean headUnitSelected;
    private Handler handler;
    private Timer timer;

    static {
        new Companion();
    }

    public static final class Companion {
        public Companion() {
        }
    }

    /**
     * Each call replaces the timer field with a new Timer, so only the latest one can be canceled
     * through the field.
     */
    private final void startTimeoutTimer() {
        this.timer = new Timer();
        TimerTask timeoutTask = new TimerTask() {
            @Override
            public void run() {
                SplashScreenActivity splashScreenActivity = SplashScreenActivity.this;
                // Posted to the UI thread because the Timer runs its task on its own background
                // thread.
                splashScreenActivity.runOnUiThread(new TimeoutRunnable(splashScreenActivity, 2));
            }
        };
        Timer timer2 = this.timer;
        if (timer2 != null) {
            timer2.schedule(timeoutTask, 5000L);
        }
    }

    public final void goToHeadUnitSelection() {
        headUnitSelected = true;
        Timer timer2 = this.timer;
        if (timer2 != null) {
            timer2.cancel();
            timer2.purge();
        }
        Intent intent;
        // The EULA flag defaults to true, so the EULA screen opens until that preference is stored
        // as false. After that, tablets get MainActivityTablet and phones get MainActivityPhone.
        if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("EULA_SCREEN_PREFERENCES_NAME", true)) {
            if (FusionLinkApplication.isTablet()) {
                intent = new Intent(this, MainActivityTablet.class);
            } else {
                intent = new Intent(this, MainActivityPhone.class);
            }
        } else {
            intent = new Intent(this, EulaScreenActivity.class);
        }
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        intent.setFlags(268468224);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        // Other codes return false, so the message counts as unhandled.
        if (what != 6 && what != 30) {
            return false;
        }
        goToHeadUnitSelection();
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The orientation request comes before super.onCreate, locking tablets to landscape and
        // phones to portrait before the layout is set.
        setRequestedOrientation(FusionLinkApplication.isTablet() ? 0 : 1);
        super.onCreate(bundle);
        setContentView(R.layout.fragment_splash);
        this.handler = new Handler(Looper.getMainLooper(), this);
        MainController mainController = ControllerHolder.getMainController(this);
        mainController.addMessageHandler(this.handler);
        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so older devices start
        // discovery at once.
        if (Build.VERSION.SDK_INT < 31) {
            startTimeoutTimer();
            mainController.sendDiscoveryRequest();
            mainController.processPairedDevices();
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") == 0) {
            startTimeoutTimer();
            mainController.sendDiscoveryRequest();
            mainController.processPairedDevices();
        } else {
            // Request code 1 is the one onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.BLUETOOTH_CONNECT"}, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timer timer2 = this.timer;
        if (timer2 != null) {
            timer2.cancel();
            timer2.purge();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainController controllerInstance = ControllerHolder.getMainControllerInstance();
        // The controller may be gone by now, so removal is skipped on a null lookup. onResume
        // registers the handler again.
        if (controllerInstance != null) {
            controllerInstance.removeMessageHandler(this.handler);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainController mainController = ControllerHolder.getMainController(this);
        // An empty result means the request was interrupted, so nothing starts. Otherwise the
        // timeout and discovery start whether or not permission was granted, and only a granted
        // result (0) also processes paired devices.
        if (requestCode == 1 && (!(grantResults.length == 0))) {
            startTimeoutTimer();
            mainController.sendDiscoveryRequest();
            if (grantResults[0] == 0) {
                mainController.processPairedDevices();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainController controllerInstance = ControllerHolder.getMainControllerInstance();
        if (controllerInstance != null) {
            controllerInstance.addMessageHandler(this.handler);
        }
    }
}
