/*
 * Phone settings screen built on a navigation graph that also listens to the head-unit controllers
 * and closes itself after a period without activity. onCreate wires the toolbar and navigation,
 * and registers a main-looper message handler with the main controller and its file-receive
 * controller. handleMessage either finishes the screen or forwards DSP-settings results. Each
 * onStart restarts a 60-second close timer and requests DSP settings, onStop dismisses the wait
 * dialog, and onDestroy unregisters the handler and cleans the update store. Most interface
 * methods forward to shared default implementations in DspRequestCallbacks and NavigationHost,
 * passing this activity in.
 */
package fusion.link.remote.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavController;

import callbacks.TimeoutRunnable;
import app.controller.ControllerHolder;
import app.controller.MainController;
import fusion.link.remote.R;
import listeners.ActionClickListener;
import app.dialog.TitleChangeListener;
import app.selvevel.SoftwareUpdateHelper;
import app.selvevel.UpdateStateStore;

import fusion.link.remote.ui.fragments.menu.MenuSelectHeadUnitFragment;

import java.util.Objects;
import java.util.TimerTask;

import timber.log.Timber;

public final class PhoneSettingsActivity extends BaseTitleBarPhoneActivity implements MenuSelectHeadUnitFragment.HeadUnitSelectionListener, Handler.Callback, NavigationHost, CloseTimer.CloseTimerListener, TitleChangeListener, DspRequestCallbacks {
    public static final int DEFAULT_CODE = 0;
    private CloseTimer closeTimer;
    private CloseTimerTask closeTimerTask;
    private Handler messageHandler;

    static {
        new Companion();
    }

    /**
     * Runs on the timer's thread when the 60-second countdown expires and posts the timeout work
     * to the UI thread.
     */
    private final class CloseTimerTask extends TimerTask {
        @Override
        public void run() {
            PhoneSettingsActivity activity = PhoneSettingsActivity.this;
            activity.runOnUiThread(new TimeoutRunnable(activity, 1));
        }
    }

    /**
     * Forwards to the DspRequestCallbacks default implementation. The one-argument override
     * further down calls this with the activity itself.
     */
    public void connectRequestedFromMenu(AppCompatActivity appCompatActivity, Object obj) {
        DspRequestCallbacks.DefaultImpls.connectRequestedFromMenu(this, appCompatActivity, obj);
    }

    @Override
    public void disableCloseTimer() {
        // Both the pending task and the timer are canceled, and then the timer is flagged as
        // canceled for isTimerCanceled.
        TimerTask timerTask = this.closeTimerTask;
        if (timerTask != null) {
            timerTask.cancel();
        }
        CloseTimer closeTimer2 = this.closeTimer;
        if (closeTimer2 != null) {
            closeTimer2.cancel();
            closeTimer2.purge();
            closeTimer2.setTimerCanceled(true);
        }
    }

    public void dismissWaitDialog(AppCompatActivity appCompatActivity) {
        DspRequestCallbacks.DefaultImpls.dismissWaitDialog(this, appCompatActivity);
    }

    public void doBack(Activity activity, NavController navController) {
        NavigationHost.DefaultImpls.doBack(this, activity, navController);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Messages come from the main-looper handler that onCreate registers with two controllers.
        // Codes other than 3, 1793 and 1794 are ignored, yet every message is reported handled
        // (true).
        int what = message.what;
        if (what == 3) {
            finish();
        } else if (what == 1793) {
            onDspSettingsReceived(this);
        } else if (what == 1794) {
            onDspSettingsReceiveError(this);
        }
        return true;
    }

    public NavController initNavigation(Context context, FragmentManager fragmentManager, int navHostId, int graphId) {
        return NavigationHost.DefaultImpls.initNavigation(this, context, fragmentManager, navHostId, graphId);
    }

    @Override
    public boolean isTimerCanceled() {
        CloseTimer closeTimer2 = this.closeTimer;
        if (closeTimer2 != null) {
            return closeTimer2.getTimerCanceled();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTheme(R.style.Theme_Fusion_Redesign);
        setContentView(R.layout.layout_activity_nav_host);
        // INVISIBLE: the right button keeps its space while hidden.
        setRightToolbarButtonVisibility(View.INVISIBLE);
        setLeftToolbarButtonVisibility(View.VISIBLE);
        setTitle(R.string.TXT_SETTINGS_STR);
        // Read once here and reused below for the standby check and the handler registration.
        // hasApolloStandbyMode is called on it without a null test, so a controller must exist
        // when this screen opens.
        MainController controllerInstance = ControllerHolder.getMainControllerInstance();
        // Update collection runs in this activity's lifecycle scope and is paired with
        // UpdateStateStore.clean in onDestroy.
        UpdateStateStore.INSTANCE.collectUpdates(LifecycleOwnerKt.getLifecycleScope(this));
        SoftwareUpdateHelper softwareUpdateHelper = SoftwareUpdateHelper.INSTANCE;
        softwareUpdateHelper.refresh();
        softwareUpdateHelper.addMessageHandler();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The returned controller feeds the back button below and the optional jump to the update
        // screen at the end.
        NavController initNavigation = initNavigation(this, supportFragmentManager, R.id.settings_nav_host, R.navigation.settings_navigation_graph);
        setLeftButtonAsBack(new ActionClickListener(this, initNavigation, 2));
        // The power button is set up only when the controller reports standby support. Otherwise
        // the right button stays invisible.
        if (controllerInstance.hasApolloStandbyMode()) {
            setRightButtonAsPowerButton(new ActionClickListener(3, controllerInstance, this));
        }
        // The handler uses the main looper, so handleMessage runs on the UI thread. onDestroy
        // removes it from both controllers.
        messageHandler = new Handler(Looper.getMainLooper(), this);
        controllerInstance.addMessageHandler(messageHandler);
        controllerInstance.getFileReceiveController().addMessageHandler(messageHandler);
        Bundle extras = getIntent().getExtras();
        // Objects.equals lets a missing extras bundle or a missing key pass as null without a
        // separate check. Only an intent naming the update fragment navigates there, with
        // automatic DSP download switched on.
        if (Objects.equals(extras != null ? extras.getString("FRAGMENT_TO_LOAD") : null, "MENU_UPDATE_FRAGMENT_TAG")) {
            Bundle bundle2 = new Bundle();
            bundle2.putBoolean("AUTO_DSP_DOWNLOAD", true);
            initNavigation.navigate(R.id.destination_update_fragment, bundle2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainController controller = ControllerHolder.getMainControllerInstance();
        // Unlike in onCreate, a null controller is tolerated here, and removal is skipped when
        // none is left.
        if (controller != null) {
            controller.removeMessageHandler(messageHandler);
            controller.getFileReceiveController().removeMessageHandler(messageHandler);
        }
        UpdateStateStore.INSTANCE.clean();
    }

    public void onDspSettingsReceiveError(AppCompatActivity appCompatActivity) {
        DspRequestCallbacks.DefaultImpls.onDspSettingsReceiveError(this, appCompatActivity);
    }

    public void onDspSettingsReceived(AppCompatActivity appCompatActivity) {
        DspRequestCallbacks.DefaultImpls.onDspSettingsReceived(this, appCompatActivity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every return to the foreground restarts the close countdown and requests DSP settings
        // again. The result arrives through handleMessage as code 1793 or 1794.
        restartCloseTimer();
        requestDsp(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears any wait dialog when the screen stops, so it is not left showing across a stop.
        dismissWaitDialog(this);
    }

    @Override
    public void onTitleChanged(String str) {
        setTitle(str);
    }

    @Override
    public void requestDsp(AppCompatActivity appCompatActivity) {
        DspRequestCallbacks.DefaultImpls.requestDsp(this, appCompatActivity);
    }

    @Override
    public void restartCloseTimer() {
        Timber.d(" restartCloseTimer");
        CloseTimer closeTimer2 = this.closeTimer;
        if (closeTimer2 != null) {
            closeTimer2.cancel();
        }
        this.closeTimer = new CloseTimer();
        // A new task is built with each new timer, because a java.util.TimerTask cannot be
        // scheduled twice.
        this.closeTimerTask = new CloseTimerTask();
        CloseTimer closeTimer3 = this.closeTimer;
        if (closeTimer3 != null) {
            // The task fires once after 60 seconds unless disableCloseTimer cancels it first.
            closeTimer3.schedule(this.closeTimerTask, 60000L);
        }
        CloseTimer closeTimer4 = this.closeTimer;
        if (closeTimer4 != null) {
            closeTimer4.setTimerCanceled(false);
        }
    }

    @Override
    public void showWaitDialog(AppCompatActivity appCompatActivity) {
        DspRequestCallbacks.DefaultImpls.showWaitDialog(this, appCompatActivity);
    }

    @Override
    public void connectRequestedFromMenu(Object obj) {
        connectRequestedFromMenu(this, obj);
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
