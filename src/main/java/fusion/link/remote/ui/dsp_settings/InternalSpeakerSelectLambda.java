/*
 * Handles a pick from the speaker list. The chosen DspObject's part number goes to setSpeaker on
 * the fragment's view model, and then the captured boolean state is set false through
 * internalAmplifierDspSettingsLambda3, the call the speaker dismiss callback also makes.
 */
package fusion.link.remote.ui.dsp_settings;

import fusion.link.util.dsp.device_objects.DspObject;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class InternalSpeakerSelectLambda extends Lambda implements Function1<Object, Unit> {
    final InternalAmplifierDspFragment fragment;
    final MutableState<Boolean> speakerPickerState;

    InternalSpeakerSelectLambda(InternalAmplifierDspFragment internalAmplifierDspFragment, MutableState<Boolean> snapshotState) {
        super(1);
        this.fragment = internalAmplifierDspFragment;
        this.speakerPickerState = snapshotState;
    }

    @Override
    public final Unit invoke(Object dspObject) {
        invoke((DspObject) dspObject);
        return Unit.INSTANCE;
    }

    public final void invoke(DspObject selected) {
        Intrinsics.checkNotNullParameter(selected, "selected");
        // Unlike the environment select callback, this one accepts any DspObject subtype and
        // passes getPartNumber on unchanged, with no empty-string fallback.
        InternalAmplifierDspFragment.access$getViewModel(this.fragment).setSpeaker(selected.getPartNumber());
        InternalAmplifierDspFragment.internalAmplifierDspSettingsLambda3(this.speakerPickerState, false);
    }
}
