/*
 * Zero-argument callback that passes its captured flag and true to
 * _access$SubwooferAmplifierDspSettings$lambda$3, the inverse of SubwooferFirstFlagOff.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the flag of the first subwoofer selector to true
 */
final class SubwooferFirstFlagOn extends Lambda implements Function0<Unit> {

    final MutableState<Boolean> flag;

    SubwooferFirstFlagOn(MutableState<Boolean> flag) {
        super(0);
        this.flag = flag;
    }

    public void invokeImpl() {
        // Each call repeats this with true; the view model is not involved.
        SubwooferAmplifierDspFragment._access$SubwooferAmplifierDspSettings$lambda$3(flag, true);
    }

    @Override
    public Unit invoke() {
        invokeImpl();
        return Unit.INSTANCE;
    }
}
