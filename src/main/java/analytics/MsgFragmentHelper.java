package analytics;

import android.widget.Toast;

import fusion.link.remote.ui.FusionLinkApplication;

/**
 * Shows short messages over whatever screen is open. Callers must be on the main thread.
 */
public final class MsgFragmentHelper {
    private static MsgFragmentHelper instance;

    public static MsgFragmentHelper getInstance() {
        if (instance == null) {
            instance = new MsgFragmentHelper();
        }
        return instance;
    }

    private MsgFragmentHelper() {
    }

    /**
     * Every message type is shown the same way. displayTime is MsgFragment.MSG_DISPLAYTIME_LONG or
     * a shorter Toast duration.
     */
    public void showMessageDialog(String message, int type, int displayTime) {
        Toast.makeText(FusionLinkApplication.getContext(), message, displayTime).show();
    }
}
