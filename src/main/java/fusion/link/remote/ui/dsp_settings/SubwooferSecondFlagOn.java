/*
 * Zero-argument callback that passes its captured flag and true to
 * _access$SubwooferAmplifierDspSettings$lambda$6, the inverse of SubwooferSecondFlagOff.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the flag of the second subwoofer selector to true
 */
final class SubwooferSecondFlagOn extends Lambda implements Function0<Unit> {

    final MutableState<Boolean> flag;

    SubwooferSecondFlagOn(MutableState<Boolean> flag) {
        super(0);
        this.flag = flag;
    }

    public void invokeImpl() {
        SubwooferAmplifierDspFragment._access$SubwooferAmplifierDspSettings$lambda$6(flag, true);
    }

    @Override
    public Unit invoke() {
        // Returns Unit.INSTANCE after delegating to invokeImpl, because Function0 must return a
        // value.
        invokeImpl();
        return Unit.INSTANCE;
    }
}
