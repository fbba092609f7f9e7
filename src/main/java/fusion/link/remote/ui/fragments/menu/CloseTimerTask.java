/*
 * Timer task that, from the Timer's background thread, posts a FragmentUiRunnable with selector 0
 * for the head-unit menu fragment onto the UI thread.
 */
package fusion.link.remote.ui.fragments.menu;

import android.app.Activity;

import java.util.TimerTask;

import ui.audiosettings.FragmentUiRunnable;

public final class CloseTimerTask extends TimerTask {
    final MenuSelectHeadUnitFragment fragment;

    CloseTimerTask(MenuSelectHeadUnitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final MenuSelectHeadUnitFragment menuSelectHeadUnitFragment = this.fragment;
        Activity activity = menuSelectHeadUnitFragment.getActivity();
        // When the fragment is detached its activity is null, and this tick is dropped without
        // reaching the UI thread.
        if (activity != null) {
            activity.runOnUiThread(new FragmentUiRunnable(menuSelectHeadUnitFragment, 0));
        }
    }
}
