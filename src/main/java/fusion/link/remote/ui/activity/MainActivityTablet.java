/*
 * Tablet main screen that adds two behaviours to MainActivityPhone: a back-press callback and a
 * 15-second close timer. The back-press callback routes each press by whichever fragment fills the
 * main container. The back callback is registered in onCreate. The close timer is driven through
 * the CloseTimerListener methods: restartCloseTimer replaces any running timer, disableCloseTimer
 * stops it and isTimerCanceled reports its flag. Leaving the screen goes through exit, which shuts
 * the main controller down before finishing.
 */
package fusion.link.remote.ui.activity;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import callbacks.TimeoutRunnable;
import app.controller.ControllerHolder;
import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;
import fusion.link.remote.ui.fragments.OtaDevicesStartupFragment;
import fusion.link.remote.ui.fragments.StartupPreferenceFragment;
import fusion.link.remote.ui.fragments.menu.MenuAboutFragment;
import fusion.link.remote.ui.fragments.menu.MenuSelectHeadUnitFragment;
import app.firmwareupdate.ui.MainFragmentTablet;

import java.util.TimerTask;

import timber.log.Timber;

public final class MainActivityTablet extends MainActivityPhone implements CloseTimer.CloseTimerListener {
    private final BackPressCallback backCallback = new BackPressCallback();
    private CloseTimer closeTimer;

    static {
        new Companion();
    }

    /**
     * Enabled from construction, so once registered it receives back presses for this activity.
     */
    private final class BackPressCallback extends OnBackPressedCallback {
        BackPressCallback() {
            super(true);
        }

        @Override
        public void handleOnBackPressed() {
            // On a non-tablet device the press is consumed and nothing happens, because the
            // callback stays enabled.
            if (FusionLinkApplication.isTablet()) {
                MainActivityTablet tablet = MainActivityTablet.this;
                Fragment fragment = tablet.getSupportFragmentManager().findFragmentById(R.id.fragmentMain);
                if (fragment instanceof MainFragmentTablet) {
                    // A false result from handleBack exits the app, and a true result leaves the
                    // screen as it is.
                    if (!((MainFragmentTablet) fragment).handleBack()) {
                        tablet.exit();
                    }
                } else if (fragment instanceof StartupPreferenceFragment) {
                    FragmentManager supportFragmentManager = tablet.getSupportFragmentManager();
                    tablet.hideStartupSettingsFragment(supportFragmentManager);
                } else if (fragment instanceof OtaDevicesStartupFragment) {
                    FragmentManager supportFragmentManager = tablet.getSupportFragmentManager();
                    tablet.hideStartupOtaFragment(supportFragmentManager);
                } else if (fragment instanceof MenuAboutFragment) {
                    FragmentManager supportFragmentManager = tablet.getSupportFragmentManager();
                    tablet.hideStartupAboutFragment(supportFragmentManager);
                } else if (fragment instanceof MenuSelectHeadUnitFragment) {
                    FragmentManager supportFragmentManager = tablet.getSupportFragmentManager();
                    tablet.hideFastSwitchFragment(supportFragmentManager);
                } else {
                    // Any other fragment falls back to the one tagged main_fragment_tablet. Here
                    // exit follows a null lookup or a true result from performBackPressed, the
                    // reverse of the handleBack test above.
                    MainFragmentTablet mainFragment = (MainFragmentTablet) tablet.getSupportFragmentManager()
                            .findFragmentByTag("main_fragment_tablet");
                    if (mainFragment == null || mainFragment.performBackPressed()) {
                        tablet.exit();
                    }
                }
            }
        }
    }

    private void exit() {
        ControllerHolder.shutDownMainController();
        finish();
    }

    @Override
    public void disableCloseTimer() {
        // Cancels and purges the timer and sets its canceled flag, which isTimerCanceled then
        // reports. A timer that was never started is left alone.
        CloseTimer closeTimer2 = this.closeTimer;
        if (closeTimer2 != null) {
            closeTimer2.cancel();
            closeTimer2.purge();
            closeTimer2.setTimerCanceled(true);
        }
    }

    @Override
    public boolean isTimerCanceled() {
        CloseTimer closeTimer2 = this.closeTimer;
        if (closeTimer2 != null) {
            return closeTimer2.getTimerCanceled();
        }
        // With no timer yet created, the timer counts as canceled.
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Binding the callback to this activity as lifecycle owner removes it automatically when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, this.backCallback);
        Timber.d(" --> on create");
    }

    @Override
    public void restartCloseTimer() {
        Timber.d(" restartCloseTimer");
        CloseTimer closeTimer2 = this.closeTimer;
        if (closeTimer2 != null) {
            // After the old timer is canceled, a fresh CloseTimer is created on every call, so the
            // countdown starts over from 15 seconds each time.
            closeTimer2.cancel();
        }
        this.closeTimer = new CloseTimer();
        CloseTimer closeTimer3 = this.closeTimer;
        if (closeTimer3 != null) {
            closeTimer3.schedule(new TimerTask() {
                @Override
                public void run() {
                    MainActivityTablet tablet = MainActivityTablet.this;
                    tablet.runOnUiThread(new TimeoutRunnable(tablet, 0));
                }
            }, 15000L);
        }
        CloseTimer closeTimer4 = this.closeTimer;
        if (closeTimer4 != null) {
            // Cleared after scheduling so that isTimerCanceled reports false while the countdown
            // runs.
            closeTimer4.setTimerCanceled(false);
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
