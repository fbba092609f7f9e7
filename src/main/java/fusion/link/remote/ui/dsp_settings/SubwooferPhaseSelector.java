/*
 * Callback that takes a chosen SubwooferPhase, stores its value as text in
 * SubwooferAmplifierDspFragment's view model through setPhase, then passes the captured flag and
 * false to _access$SubwooferAmplifierDspSettings$lambda$12, also called by SubwooferFifthFlagOn
 * and SubwooferFifthFlagOff.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import fusion.link.util.dsp.device_objects.SubwooferPhase;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the selected subwoofer phase to the view model and clears the phase selector flag
 */
final class SubwooferPhaseSelector extends Lambda implements Function1<SubwooferPhase, Unit> {

    final SubwooferAmplifierDspFragment fragment;
    final MutableState<Boolean> flag;

    SubwooferPhaseSelector(SubwooferAmplifierDspFragment fragment, MutableState<Boolean> flag) {
        super(1);
        this.fragment = fragment;
        this.flag = flag;
    }


    public void invokeImpl(SubwooferPhase it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // String.valueOf turns whatever getValue returns into text, e.g. a value of 1 becomes "1".
        SubwooferAmplifierDspFragment._access$getViewModel(fragment).setPhase(String.valueOf(it.getValue()));
        // Skipped if setPhase throws, so the flag is set to false only after the phase is stored.
        SubwooferAmplifierDspFragment._access$SubwooferAmplifierDspSettings$lambda$12(flag, false);
    }

    @Override
    public Unit invoke(SubwooferPhase subwooferPhase) {
        invokeImpl(subwooferPhase);
        return Unit.INSTANCE;
    }
}
