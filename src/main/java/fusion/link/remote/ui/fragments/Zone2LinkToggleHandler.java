/*
 * Toggle callback for the zone 2 link setting. It casts its argument to Boolean, which throws on
 * null or another type, then calls the fragment view model's doZone2LinkStateChange, which takes
 * no value, and returns Unit.
 */
package fusion.link.remote.ui.fragments;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class Zone2LinkToggleHandler extends Lambda implements Function1 {
    final ZoneSettingsFragment fragment;

    Zone2LinkToggleHandler(ZoneSettingsFragment zoneSettingsFragment) {
        super(1);
        this.fragment = zoneSettingsFragment;
    }

    @Override // Function1
    public Object invoke(Object obj) {
        invoke(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean z) {
        this.fragment.getViewModel().doZone2LinkStateChange();
    }
}
