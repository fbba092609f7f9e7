package analytics;

import android.widget.Toast;

/**
 * Message kinds and display times for MsgFragmentHelper.showMessageDialog.
 */
public final class MsgFragment {
    public static final int MSG_TYPE_INFO = 0;

    public static final int MSG_DISPLAYTIME_LONG = Toast.LENGTH_LONG;

    private MsgFragment() {
    }
}
