/*
 * Closes the speaker picker by passing false for the captured boolean state to
 * internalAmplifierDspSettingsLambda3. It is the speaker counterpart of the environment dismiss
 * callback and does not touch the view model.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InternalSpeakerDismissLambda extends Lambda implements Function0<Unit> {
    final MutableState<Boolean> speakerPickerState;
    InternalSpeakerDismissLambda(MutableState<Boolean> snapshotState) {
        super(0);
        this.speakerPickerState = snapshotState;
    }

    @Override
    public final Unit invoke() {
        dismiss();
        return Unit.INSTANCE;
    }

    public final void dismiss() {
        InternalAmplifierDspFragment.internalAmplifierDspSettingsLambda3(this.speakerPickerState, false);
    }
}
