/*
 * Restart callback for the fragment's VolumeControlSetting composable. It captures the fragment,
 * the enabled flag, the boxed checked value and the first call's flags. Invoking it with a
 * composer calls VolumeControlSetting again through the fragment's accessor, with 1 ORed into
 * those flags and then run through updateChangedFlags.
 */
package fusion.link.remote.ui.fragments;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class VolumeControlSettingUpdater extends Lambda implements Function2 {
    final ZoneSettingsFragment fragment;
    final boolean enabled;
    final Boolean checked;
    final int changed;

    /**
     * The constructor takes flags, fragment, checked and enabled in that order, while the accessor
     * takes enabled before checked.
     */
    VolumeControlSettingUpdater(int i, ZoneSettingsFragment zoneSettingsFragment, Boolean boolVal, boolean z) {
        super(2);
        this.fragment = zoneSettingsFragment;
        this.enabled = z;
        this.checked = boolVal;
        this.changed = i;
    }

    @Override // Function2
    public Object invoke(Object obj, Object intObj) {
        invoke((Composer) obj, ((Number) intObj).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int index) {
        ZoneSettingsFragment.access$VolumeControlSetting(this.fragment, this.enabled, this.checked, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
    }
}
