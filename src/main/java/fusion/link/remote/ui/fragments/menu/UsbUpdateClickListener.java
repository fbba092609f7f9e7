/*
 * One click listener class serves several views of the USB update menu, and the action value
 * picked at construction decides the response. Actions 0 and 1 open the same firmware-update
 * dialog on the fragment's child fragment manager, differing only in the ClickAction code, 5 or 6,
 * passed into it. Action 2 and every other value restart the fragment's close timer.
 */
package fusion.link.remote.ui.fragments.menu;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.dialog.MessageDialog;

import app.ui.listeners.ClickAction;

import fusion.link.remote.R;

import kotlin.jvm.internal.Intrinsics;

public final class UsbUpdateClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick and stays fixed for the listener's lifetime.
     */
    public final int action;
    public final MenuUsbUpdateFragment fragment;

    public UsbUpdateClickListener(MenuUsbUpdateFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        switch (this.action) {
            case 0: {
                int i = MenuUsbUpdateFragment.DEFAULT_VALUE;
                MenuUsbUpdateFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A new dialog is built on each click from the title, the USB-plugged message, the
                // drive-attached text, ClickAction(5), the cancel text and a null last argument.
                String string = fragment.getString(R.string.TXT_FW_UPDATE_DIALOG_TITLE);
                String string2 = fragment.getString(R.string.TXT_MAKE_SURE_USB_PLUGGED);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.TXT_MAKE_SURE_USB_PLUGGED)");
                String string3 = fragment.getString(R.string.TXT_USB_DRIVE_ATTACHED);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.TXT_USB_DRIVE_ATTACHED)");
                MessageDialog messageDialog = new MessageDialog(string, string2, string3, new ClickAction(5), fragment.getString(R.string.TXT_CANCEL_STR), null);
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                // Shown through the child fragment manager with an empty tag, so the dialog
                // belongs to this fragment rather than to the activity.
                messageDialog.show(childFragmentManager, "");
                break;
            }
            case 1: {
                int i = MenuUsbUpdateFragment.DEFAULT_VALUE;
                MenuUsbUpdateFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                String string = fragment.getString(R.string.TXT_FW_UPDATE_DIALOG_TITLE);
                String string2 = fragment.getString(R.string.TXT_MAKE_SURE_USB_PLUGGED);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.TXT_MAKE_SURE_USB_PLUGGED)");
                String string3 = fragment.getString(R.string.TXT_USB_DRIVE_ATTACHED);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.TXT_USB_DRIVE_ATTACHED)");
                // Differs from action 0 only in the ClickAction code 6.
                MessageDialog messageDialog = new MessageDialog(string, string2, string3, new ClickAction(6), fragment.getString(R.string.TXT_CANCEL_STR), null);
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                messageDialog.show(childFragmentManager, "");
                break;
            }
            case 2: {
                int i = MenuUsbUpdateFragment.DEFAULT_VALUE;
                MenuUsbUpdateFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Action 2 only restarts the close timer.
                fragment.restartCloseTimer();
                break;
            }
            default: {
                // Any value other than 0, 1 or 2 lands here and behaves like action 2.
                int i = MenuUsbUpdateFragment.DEFAULT_VALUE;
                MenuUsbUpdateFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.restartCloseTimer();
                break;
            }
        }
    }
}
