/*
 * Zero-argument callback that passes its captured flag and true to
 * _access$SubwooferAmplifierDspSettings$lambda$15, the inverse of SubwooferThirdFlagOff.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the flag of the third subwoofer selector to true
 */
final class SubwooferThirdFlagOn extends Lambda implements Function0<Unit> {

    final MutableState<Boolean> flag;

    SubwooferThirdFlagOn(MutableState<Boolean> flag) {
        super(0);
        this.flag = flag;
    }

    public void invokeImpl() {
        // Each call sends true again; the class keeps no state beyond the flag.
        SubwooferAmplifierDspFragment._access$SubwooferAmplifierDspSettings$lambda$15(flag, true);
    }

    @Override
    public Unit invoke() {
        invokeImpl();
        return Unit.INSTANCE;
    }
}
