/*
 * Replaces the main container's fragment with a MenuSelectHeadUnitFragment unless one is already
 * shown there, and logs the caller's label. The new fragment gets arguments that turn on Sirius
 * control handling and turn off the close timer. The transaction is added to the back stack, so
 * back returns to the screen that was replaced.
 */
package app.firmwareupdate.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fusion.link.remote.R;
import fusion.link.remote.ui.fragments.menu.MenuSelectHeadUnitFragment;

import timber.log.Timber;

import kotlin.jvm.internal.Intrinsics;

public final class HeadUnitFragmentHelper {

    /**
     * Synchronized on the class, so calls from different threads run one at a time.
     */
    public static final synchronized void showMainSelectHeadUnitFragment(FragmentManager fragmentManager, boolean isPortrait, String who, boolean isTablet){//show the select head unit fragment
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(who, "who");
        Timber.d("showMainSelectHeadUnitFragment " + who);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "fragmentManager.beginTransaction()");
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragmentMain);
        // When a MenuSelectHeadUnitFragment is already in the container, the transaction is left
        // uncommitted and nothing changes.
        if (!(currentFragment instanceof MenuSelectHeadUnitFragment)) {
            MenuSelectHeadUnitFragment.Companion companion = MenuSelectHeadUnitFragment.Companion;
            Bundle bundle = new Bundle();
            bundle.putBoolean("ARG_HANDLE_SIRIUS_CONTROLS", true);
            bundle.putBoolean("ARG_DISABLE_CLOSE_TIMER", true);
            transaction.replace(R.id.fragmentMain, companion.newInstance(bundle, isPortrait, isTablet));
            transaction.addToBackStack(null);
            // commitAllowingStateLoss lets this run after the activity has saved its state, but
            // the change can then be lost if that state is restored.
            transaction.commitAllowingStateLoss();
        }
    }
}
