/*
 * Restart callback for the fragment's Zone2LinkSetting composable. It captures the fragment, the
 * boxed checked value, the enabled flag and the first call's flags. Invoking it with a composer
 * calls Zone2LinkSetting again through the fragment's accessor, with 1 ORed into those flags and
 * then run through updateChangedFlags.
 */
package fusion.link.remote.ui.fragments;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class Zone2LinkSettingUpdater extends Lambda implements Function2 {
    final ZoneSettingsFragment fragment;
    final Boolean checked;
    final boolean enabled;
    final int changed;

    /**
     * The constructor order is flags, fragment, checked, enabled, and here the accessor also takes
     * checked before enabled, the reverse of VolumeControlSettingUpdater's accessor.
     */
    Zone2LinkSettingUpdater(int i, ZoneSettingsFragment zoneSettingsFragment, Boolean boolVal, boolean z) {
        super(2);
        this.fragment = zoneSettingsFragment;
        this.checked = boolVal;
        this.enabled = z;
        this.changed = i;
    }

    @Override // Function2
    public Object invoke(Object obj, Object intObj) {
        invoke((Composer) obj, ((Number) intObj).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int index) {
        ZoneSettingsFragment.access$Zone2LinkSetting(this.fragment, this.checked, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
    }
}
