/*
 * Runs one of three UI tasks for the phone main activity, chosen by the mode passed at
 * construction.
 */
package fusion.link.remote.ui.activity;

import android.view.View;

import app.controller.ControllerHolder;

import bluetooth.link.HeadUnitConnection2;

import timber.log.Timber;

import rating.StarRatingSheet;

public final class PhoneTask implements Runnable {
    public final int mode;
    public final MainActivityPhone phone;

    public PhoneTask(MainActivityPhone mainActivityPhone, int i) {
        this.mode = i;
        this.phone = mainActivityPhone;
    }

    @Override
    public final void run() {
        int i = this.mode;
        MainActivityPhone phone = this.phone;
        // Mode 0 hides the volume overlay if it exists, and mode 1 asks the connection for its
        // state if one exists.
        switch (i) {
            case 0: {
                View volumeLayout = phone.getVolumeLayout();
                if (volumeLayout != null) {
                    volumeLayout.setVisibility(View.GONE);
                }
                return;
            }
            case 1: {
                Timber.i("updateRunnable -> retrieving STATE ");
                HeadUnitConnection2 connection = ControllerHolder.getMainController(phone).getConnection();
                if (connection != null) {
                    connection.getState();
                }
                return;
            }
            // Any other mode, such as 2 or -1, opens the star rating sheet.
            default: {
                new StarRatingSheet().show(phone.getSupportFragmentManager(), "");
                return;
            }
        }
    }
}
