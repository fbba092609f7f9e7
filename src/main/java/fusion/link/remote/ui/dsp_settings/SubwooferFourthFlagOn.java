/*
 * Zero-argument callback that passes its captured flag and true to
 * _access$SubwooferAmplifierDspSettings$lambda$9, the inverse of SubwooferFourthFlagOff.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the flag of the fourth subwoofer selector to true
 */
final class SubwooferFourthFlagOn extends Lambda implements Function0<Unit> {

    final MutableState<Boolean> flag;

    SubwooferFourthFlagOn(MutableState<Boolean> flag) {
        super(0);
        this.flag = flag;
    }

    public void invokeImpl() {
        SubwooferAmplifierDspFragment._access$SubwooferAmplifierDspSettings$lambda$9(flag, true);
    }

    @Override
    public Unit invoke() {
        // Returns Unit.INSTANCE after delegating, since Function0 must return a value.
        invokeImpl();
        return Unit.INSTANCE;
    }
}
