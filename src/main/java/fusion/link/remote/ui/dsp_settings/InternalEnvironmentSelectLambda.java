/*
 * Handles a pick from the environment list. The chosen DspObject's environment string goes to
 * setEnvironment on the fragment's view model, and then the captured boolean state is set false
 * through internalAmplifierDspSettingsLambda6, the same call the environment dismiss callback
 * makes.
 */
package fusion.link.remote.ui.dsp_settings;

import fusion.link.util.dsp.device_objects.DspObject;
import fusion.link.util.dsp.device_objects.EnvironmentObj;

import app.dsp.zone.DspSettingsBaseViewModel;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class InternalEnvironmentSelectLambda extends Lambda implements Function1<Object, Unit> {
    final InternalAmplifierDspFragment fragment;
    final MutableState<Boolean> environmentPickerState;

    InternalEnvironmentSelectLambda(InternalAmplifierDspFragment internalAmplifierDspFragment, MutableState<Boolean> snapshotState) {
        super(1);
        this.fragment = internalAmplifierDspFragment;
        this.environmentPickerState = snapshotState;
    }

    @Override
    public final Unit invoke(Object dspObject) {
        // Casting the untyped argument throws ClassCastException if anything other than a
        // DspObject is passed.
        invoke((DspObject) dspObject);
        return Unit.INSTANCE;
    }

    public final void invoke(DspObject selected) {
        Intrinsics.checkNotNullParameter(selected, "selected");
        DspSettingsBaseViewModel viewModel = InternalAmplifierDspFragment.access$getViewModel(this.fragment);
        // Only an EnvironmentObj supplies a value. Any other DspObject, or an EnvironmentObj whose
        // getValue returns null, leaves str as the empty string, and that empty string is still
        // sent to setEnvironment.
        EnvironmentObj environmentObj = selected instanceof EnvironmentObj ? (EnvironmentObj) selected : null;
        String str = "";
        if (environmentObj != null) {
            String value = environmentObj.getValue();
            if (value != null) {
                str = value;
            }
        }
        viewModel.setEnvironment(str);
        InternalAmplifierDspFragment.internalAmplifierDspSettingsLambda6(this.environmentPickerState, false);
    }
}
