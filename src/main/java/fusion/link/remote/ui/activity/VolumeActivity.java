/*
 * Shows the volume fragment under a back-button toolbar and closes itself through a 15-second
 * inactivity timer. restartCloseTimer replaces any running timer with a new one. When that timer
 * fires, it posts an ActivityTaskRunnable with mode 3 to the UI thread. disableCloseTimer stops
 * the timer and marks it canceled, and isTimerCanceled reports that flag.
 */
package fusion.link.remote.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.ui.listeners.ActivityTaskRunnable;

import fusion.link.remote.R;
import fusion.link.remote.ui.fragments.VolumeFragment;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeActivity extends BaseTitleBarPhoneActivity implements CloseTimer.CloseTimerListener {
    private CloseTimer closeTimer;

    @Override
    public void disableCloseTimer() {
        // The reference is kept after canceling, so isTimerCanceled reads true from the flag
        // instead of from a null timer.
        if (closeTimer != null) {
            closeTimer.cancel();
            closeTimer.purge();

            closeTimer.setTimerCanceled(true);
        }
    }

    @Override
    public boolean isTimerCanceled() {
        // With no timer created yet, the timer counts as canceled.
        boolean canceled = true;
        if (this.closeTimer != null) {
            CloseTimer closeTimer = this.closeTimer;
            canceled = Boolean.valueOf(closeTimer.getTimerCanceled()).booleanValue();
        }
        return canceled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_Fusion_Redesign);
        setContentView(R.layout.layout_fragment_container);

        setRightToolbarButtonVisibility(View.INVISIBLE);
        setLeftToolbarButtonVisibility(View.VISIBLE);
        setLeftButtonAsBack();
        setTitle(R.string.TXT_VOLUME_STR);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(ft, "supportFragmentManager.beginTransaction()");

        ft.replace(R.id.container, new VolumeFragment()).commit();
        // Starts the first 15-second countdown once the fragment is committed.
        restartCloseTimer();

    }

    @Override
    public void restartCloseTimer() {
        // Canceling the old timer keeps only one countdown pending, because a canceled Timer
        // cannot be rescheduled.
        Timer timer = closeTimer;
        if (timer != null) {
            timer.cancel();
        }
        CloseTimer closeTimer = new CloseTimer();
        this.closeTimer = closeTimer;
        closeTimer.schedule(new TimerTask() {
            public void run() {
                // TimerTask runs on the timer's own thread, so the UI work is posted back to the
                // main thread.
                runOnUiThread(new ActivityTaskRunnable(VolumeActivity.this, 3));
                return;
            }
        }, 15000L);
        // The flag is reset only after scheduling, so isTimerCanceled reads false while a
        // countdown is pending.
        closeTimer.setTimerCanceled(false);
    }
}
