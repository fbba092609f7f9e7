/*
 * Handles a dialog button press. For type 0 or 1 it dismisses every dialog in the phone or tablet
 * main fragment's active-dialog list, empties the list and opens the matching settings activity
 * with a request to load the update menu fragment. Any other type forwards the click to
 * OtaDevicesStartupFragment.onDialogClick. The stored fragment must be of the class that matches
 * type, or the cast throws ClassCastException.
 */
package app.firmwareupdate.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import fusion.link.remote.ui.activity.PhoneSettingsActivity;
import fusion.link.remote.ui.activity.TabletSettingsActivity;
import fusion.link.remote.ui.fragments.MainFragmentPhone;
import fusion.link.remote.ui.fragments.OtaDevicesStartupFragment;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    /* 0 = phone
     * 1 = tablet
     * any other value = OTA devices startup
     */
    public final int type;
    public final Fragment fragment;

    public SettingsDialogClickListener(int type, Fragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                MainFragmentPhone mainFragmentPhone = (MainFragmentPhone) this.fragment;
                Intrinsics.checkNotNullParameter(mainFragmentPhone, "this$0");
                Iterator iterator;
                AlertDialog alertDialog;
                // The loop's update clause dismisses each dialog after the body takes it from the
                // iterator, so every listed dialog is dismissed once before the list is cleared.
                for (iterator = mainFragmentPhone.getActiveDialogsList().iterator(); iterator.hasNext(); alertDialog.dismiss()) {
                    alertDialog = (AlertDialog) iterator.next();
                }
                mainFragmentPhone.getActiveDialogsList().clear();//clears the list of dialogs
                // requireContext throws IllegalStateException when the fragment is not attached;
                // by then the dialogs are already dismissed and the list cleared.
                Intent intent = new Intent(mainFragmentPhone.requireContext(), PhoneSettingsActivity.class);
                intent.putExtra("FRAGMENT_TO_LOAD", "MENU_UPDATE_FRAGMENT_TAG");

                mainFragmentPhone.startActivity(intent);//start the settings activity for that fragment
                return;
            case 1:
                MainFragmentTablet mainFragmentTablet = (MainFragmentTablet)this.fragment;
                Intrinsics.checkNotNullParameter(mainFragmentTablet, "this$0");
                Iterator tabletIterator;
                AlertDialog dialog;
                // Runs the same dismiss-then-clear sequence as the phone branch, on the tablet
                // fragment's list.
                for (tabletIterator = mainFragmentTablet.getActiveDialogsList().iterator(); tabletIterator.hasNext(); dialog.dismiss()) {
                    dialog = (AlertDialog) tabletIterator.next();
                }
                mainFragmentTablet.getActiveDialogsList().clear();//clears the list of dialogs

                Intent intent1 = new Intent(mainFragmentTablet.requireContext(), TabletSettingsActivity.class);
                // Uses the same FRAGMENT_TO_LOAD key and value as the phone branch, so both
                // settings activities are asked for the same screen.
                intent1.putExtra("FRAGMENT_TO_LOAD", "MENU_UPDATE_FRAGMENT_TAG");

                mainFragmentTablet.startActivity(intent1);//start the setings activity for that fragment
                return;
            default:
                // This branch does no dialog cleanup of its own; the static handler receives the
                // fragment and does the work.
                OtaDevicesStartupFragment otaDevicesStartupFragment = (OtaDevicesStartupFragment) this.fragment;
                OtaDevicesStartupFragment.onDialogClick(otaDevicesStartupFragment);
                return;
        }
    }
}
