/*
 * Callback that takes a chosen DspObject, sends its part number to SubwooferAmplifierDspFragment's
 * view model through setSpeaker, then passes the captured flag and false to
 * _access$SubwooferAmplifierDspSettings$lambda$3, also called by SubwooferFirstFlagOn and
 * SubwooferFirstFlagOff.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import fusion.link.util.dsp.device_objects.DspObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the part number of the selected speaker to the view model and clears the speaker selector flag
 */
final class SubwooferSpeakerSelector extends Lambda implements Function1<DspObject, Unit> {

    final SubwooferAmplifierDspFragment fragment;
    final MutableState<Boolean> flag;

    SubwooferSpeakerSelector(SubwooferAmplifierDspFragment fragment, MutableState<Boolean> flag) {
        super(1);
        this.fragment = fragment;
        this.flag = flag;
    }

    public void invokeImpl(DspObject selected) {
        // A null selection throws here, before either call runs.
        Intrinsics.checkNotNullParameter(selected, "selected");
        SubwooferAmplifierDspFragment._access$getViewModel(fragment).setSpeaker(selected.getPartNumber());
        // Skipped if setSpeaker throws, so the flag keeps its value in that case.
        SubwooferAmplifierDspFragment._access$SubwooferAmplifierDspSettings$lambda$3(flag, false);
    }

    @Override
    public Unit invoke(DspObject dspObject) {
        invokeImpl(dspObject);
        return Unit.INSTANCE;
    }
}
