/*
 * Runnable whose action code, fixed at construction, picks between hiding the volume readout and
 * finishing the activity.
 */
package app.ui.listeners;

import android.view.View;

import fusion.link.remote.ui.activity.TabletSettingsActivity;

/**
 * Task run later for TabletSettingsActivity.
 * The action value selects what the task does.
 */
public final class ActivityDelayedTask implements Runnable
{
    public final int action;

    public final TabletSettingsActivity activity;

    public ActivityDelayedTask(TabletSettingsActivity tabletSettingsActivity, int action)
    {
        this.action = action;
        this.activity = tabletSettingsActivity;
    }

    @Override
    public void run()
    {
        // Action 0 hides the volume layout; any other value finishes the activity.
        switch (action)
        {
            case 0 -> hideVolumeLayout(activity);
            default -> activity.finish();
        }
    }

    private static void hideVolumeLayout(TabletSettingsActivity activity)
    {
        final View volumeLayout = activity.viewBinding.volumeValueLayout;

        // The binding's view may be null, in which case nothing is hidden.
        if (volumeLayout != null)
        {
            volumeLayout.setVisibility(View.GONE);
        }
    }
}
