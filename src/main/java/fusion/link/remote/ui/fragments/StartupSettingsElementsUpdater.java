/*
 * Restart callback for the fragment's StartupSettingsElements composable. It captures the fragment
 * and the flags of the first call, and invoking it with a composer calls StartupSettingsElements
 * again through the fragment's accessor.
 */
package fusion.link.remote.ui.fragments;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class StartupSettingsElementsUpdater extends Lambda implements Function2 {
    final StartupPreferenceFragment fragment;
    final int changed;

    StartupSettingsElementsUpdater(StartupPreferenceFragment startupPreferenceFragment, int i) {
        super(2);
        this.fragment = startupPreferenceFragment;
        this.changed = i;
    }

    @Override // Function2
    public Object invoke(Object obj, Object intObj) {
        invoke((Composer) obj, ((Number) intObj).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int index) {
        // The flags are the saved value with 1 ORed in and then run through updateChangedFlags.
        StartupPreferenceFragment._access$StartupSettingsElements(this.fragment, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
    }
}
