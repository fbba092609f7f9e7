/*
 * Shared long-click listener whose action code picks whether a hold starts the activity's long
 * backward or long forward routine.
 */
package app.ui.listeners;

import android.view.View;

import fusion.link.remote.ui.activity.TabletSettingsActivity;

/**
 * Long click handler for views of TabletSettingsActivity.
 * The action value selects what a long click does.
 */
public final class ActivityLongClickListener implements android.view.View.OnLongClickListener
{
    public final int action;

    public final TabletSettingsActivity activity;

    public ActivityLongClickListener(TabletSettingsActivity tabletSettingsActivity, int action)
    {
        this.action = action;
        this.activity = tabletSettingsActivity;
    }

    @Override
    public boolean onLongClick(View v)
    {
        // Action 0 starts backward and any other value starts forward; both return true, so the
        // long press is consumed and no ordinary click follows it.
        switch (action)
        {
            case 0 ->
            {
                TabletSettingsActivity.startLongBackward(activity);
                return true;
            }
            default ->
            {
                TabletSettingsActivity.startLongForward(activity);
                return true;
            }
        }
    }
}
