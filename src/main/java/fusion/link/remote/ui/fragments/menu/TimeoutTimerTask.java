/*
 * Timer task that, from the Timer's background thread, posts a FragmentUiRunnable with selector 1
 * for the head-unit menu fragment onto the UI thread.
 */
package fusion.link.remote.ui.fragments.menu;

import android.app.Activity;

import java.util.TimerTask;

import ui.audiosettings.FragmentUiRunnable;

public final class TimeoutTimerTask extends TimerTask {
    public static final int TIMEOUT_TYPE = 0;
    final MenuSelectHeadUnitFragment fragment;

    TimeoutTimerTask(MenuSelectHeadUnitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final MenuSelectHeadUnitFragment menuSelectHeadUnitFragment = this.fragment;
        Activity activity = menuSelectHeadUnitFragment.getActivity();
        // When the fragment is detached its activity is null, and this tick is dropped without
        // reaching the UI thread.
        if (activity != null) {
            activity.runOnUiThread(new FragmentUiRunnable(menuSelectHeadUnitFragment, 1));
        }
    }
}
