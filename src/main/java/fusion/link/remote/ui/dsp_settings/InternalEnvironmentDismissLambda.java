/*
 * Closes the environment picker whether it is called through invoke or dismiss. Either way it
 * passes false for the captured boolean state to the fragment's
 * internalAmplifierDspSettingsLambda6 and leaves the view model untouched.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InternalEnvironmentDismissLambda extends Lambda implements Function0<Unit> {
    final MutableState<Boolean> environmentPickerState;

    InternalEnvironmentDismissLambda(MutableState<Boolean> snapshotState) {
        super(0);
        this.environmentPickerState = snapshotState;
    }
    @Override
    public final Unit invoke() {
        dismiss();
        return Unit.INSTANCE;
    }

    public final void dismiss() {
        InternalAmplifierDspFragment.internalAmplifierDspSettingsLambda6(this.environmentPickerState, false);
    }
}
