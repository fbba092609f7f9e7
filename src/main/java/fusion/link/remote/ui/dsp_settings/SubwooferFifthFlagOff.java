/*
 * Zero-argument callback that passes its captured flag and false to
 * _access$SubwooferAmplifierDspSettings$lambda$12, the same call SubwooferPhaseSelector makes
 * after storing a phase.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the flag of the fifth subwoofer selector to false
 */
final class SubwooferFifthFlagOff extends Lambda implements Function0<Unit> {

    final MutableState<Boolean> flag;

    SubwooferFifthFlagOff(MutableState<Boolean> flag) {
        super(0);
        this.flag = flag;
    }

    public void invokeImpl() {
        // Only the flag accessor runs; the view model is not called.
        SubwooferAmplifierDspFragment._access$SubwooferAmplifierDspSettings$lambda$12(flag, false);
    }

    @Override
    public Unit invoke() {
        invokeImpl();
        return Unit.INSTANCE;
    }
}
