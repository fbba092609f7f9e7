/*
 * One listener class serves several views, and the action code fixed at construction chooses
 * between calling the activity's mute-release handler and closing the activity.
 */
package app.ui.listeners;

import android.view.View;

import fusion.link.remote.ui.activity.TabletSettingsActivity;

/**
 * Click handler for views of TabletSettingsActivity.
 * The action value selects what a click does.
 */
public final class ActivityClickListener implements android.view.View.OnClickListener
{
    public final int action;

    public final TabletSettingsActivity activity;

    public ActivityClickListener(TabletSettingsActivity tabletSettingsActivity, int action)
    {
        this.action = action;
        this.activity = tabletSettingsActivity;
    }

    @Override
    public void onClick(View v)
    {
        // Action 0 calls onMuteRelease; 1 and every other value finish the activity.
        switch (action)
        {
            case 0 -> TabletSettingsActivity.onMuteRelease(activity);
            case 1 -> activity.finish();
            default -> activity.finish();
        }
    }
}
