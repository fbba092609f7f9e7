/*
 * Zero-argument callback that passes its captured flag and false to
 * _access$SubwooferAmplifierDspSettings$lambda$15; SubwooferThirdFlagOn sends true to the same
 * accessor.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the flag of the third subwoofer selector to false
 */
final class SubwooferThirdFlagOff extends Lambda implements Function0<Unit> {

    final MutableState<Boolean> flag;

    SubwooferThirdFlagOff(MutableState<Boolean> flag) {
        super(0);
        this.flag = flag;
    }

    public void invokeImpl() {
        // Only the flag changes; no view model setter runs.
        SubwooferAmplifierDspFragment._access$SubwooferAmplifierDspSettings$lambda$15(flag, false);
    }

    @Override
    public Unit invoke() {
        invokeImpl();
        return Unit.INSTANCE;
    }
}
