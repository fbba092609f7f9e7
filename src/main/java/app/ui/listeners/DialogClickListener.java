package app.ui.listeners;

import android.content.DialogInterface;

/**
 * Button handler for dialogs that need nothing but the dialog itself.
 * The action value tells the dialogs apart.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener
{
    /**
     * 3 = cancel of the phone's DSP profile update dialog, 4 = the same on the tablet.
     */
    public final int action;

    public DialogClickListener(int action)
    {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Both cancel buttons only close their dialog.
        dialog.dismiss();
    }
}
