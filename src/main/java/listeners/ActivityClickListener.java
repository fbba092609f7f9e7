package listeners;

import android.view.View;

import fusion.link.remote.ui.activity.BaseTitleBarPhoneActivity;

/**
 * Click listener of the title bar screens. The id picks the action: 0 goes back, 1 is the mute
 * button, 2 (the bottom playing bar) returns to the main screen.
 */
public final class ActivityClickListener implements View.OnClickListener {
    private final BaseTitleBarPhoneActivity activity;
    private final int id;

    public ActivityClickListener(BaseTitleBarPhoneActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0:
                BaseTitleBarPhoneActivity.goBack(activity);
                break;
            case 1:
                BaseTitleBarPhoneActivity.onMuteButtonClick(activity);
                break;
            default:
                activity.finish();
                break;
        }
    }
}
