/*
 * Zero-argument callback that asks the hosting phone activity to hide its fast-switch fragment
 * through that activity's support fragment manager. It does nothing when the menu fragment is
 * detached or hosted by another activity type.
 */
package fusion.link.remote.ui.fragments.menu;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import fusion.link.remote.ui.activity.MainActivityPhone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class HideFastSwitchAction extends Lambda<Unit> implements Function0<Unit> {
    final MenuSelectHeadUnitFragment fragment;

    HideFastSwitchAction(MenuSelectHeadUnitFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    public void hideFastSwitch() {
        MainActivityPhone mainActivityPhone;
        FragmentActivity activity = this.fragment.getActivity();
        // instanceof is false for null, so a detached fragment falls into the null branch and the
        // call becomes a no-op.
        if (activity instanceof MainActivityPhone) {
            mainActivityPhone = (MainActivityPhone) activity;
        } else {
            mainActivityPhone = null;
        }
        if (mainActivityPhone != null) {
            FragmentManager supportFragmentManager = mainActivityPhone.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "it.supportFragmentManager");
            mainActivityPhone.hideFastSwitchFragment(supportFragmentManager);
        }
    }

    @Override
    public Unit invoke() {
        // Callback entry point. Returning Unit lets the object stand wherever a Kotlin () -> Unit
        // is expected.
        hideFastSwitch();
        return Unit.INSTANCE;
    }
}
