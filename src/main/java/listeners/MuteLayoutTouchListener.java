package listeners;

import android.view.MotionEvent;
import android.view.View;

import fusion.link.remote.ui.activity.BaseTitleBarPhoneActivity;

/**
 * Touch listener of the mute overlay. Id 0 hands the touch to the activity; the touch is consumed
 * so nothing under the overlay reacts.
 */
public final class MuteLayoutTouchListener implements View.OnTouchListener {
    private final BaseTitleBarPhoneActivity activity;
    private final int id;

    public MuteLayoutTouchListener(BaseTitleBarPhoneActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (id == 0) {
            BaseTitleBarPhoneActivity.onMuteLayoutTouch(activity);
        }
        return true;
    }
}
