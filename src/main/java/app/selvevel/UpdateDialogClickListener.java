/*
 * DialogInterface click listener whose behaviour is fixed by an index chosen at construction:
 * index 0 runs the fragment's confirm-run handler, any other index runs its cancel handler with
 * the dialog.
 */
package app.selvevel;

import android.content.DialogInterface;

import fusion.link.remote.ui.software_updates.MenuUpdateFragment;

public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final MenuUpdateFragment fragment;

    public UpdateDialogClickListener(MenuUpdateFragment menuUpdateFragment, int i) {
        this.index = i;
        this.fragment = menuUpdateFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button argument plays no part; only the stored index picks the handler.
        int i2 = this.index;
        MenuUpdateFragment menuUpdateFragment = this.fragment;
        switch (i2) {
            case 0:
                MenuUpdateFragment.onConfirmRunClick$lambda$47(menuUpdateFragment);
                return;
            default:
                MenuUpdateFragment.onDialogCancelled$lambda$48(menuUpdateFragment, dialogInterface);
                return;
        }
    }
}
