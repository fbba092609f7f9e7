/*
 * Toggle callback for the volume control setting. It unboxes the Boolean it receives and passes it
 * to the fragment view model's doVolumeControlStateChange, then returns Unit; a null argument
 * fails at the unboxing.
 */
package fusion.link.remote.ui.fragments;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class VolumeControlToggleHandler extends Lambda implements Function1 {
    final ZoneSettingsFragment fragment;

    VolumeControlToggleHandler(ZoneSettingsFragment zoneSettingsFragment) {
        super(1);
        this.fragment = zoneSettingsFragment;
    }

    @Override // Function1
    public Object invoke(Object obj) {
        invoke(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean z) {
        this.fragment.getViewModel().doVolumeControlStateChange(z);
    }
}
