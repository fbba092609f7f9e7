package app.ui.listeners;

import fusion.link.remote.ui.activity.VolumeActivity;

/**
 * Task of the volume screen posted to the UI thread. Id 3 is the close timeout: the screen closes.
 */
public final class ActivityTaskRunnable implements Runnable {
    private final VolumeActivity activity;
    private final int id;

    public ActivityTaskRunnable(VolumeActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void run() {
        if (id == 3) {
            activity.finish();
        }
    }
}
