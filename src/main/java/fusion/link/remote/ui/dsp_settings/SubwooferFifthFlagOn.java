/*
 * Zero-argument callback that passes its captured flag and true to
 * _access$SubwooferAmplifierDspSettings$lambda$12, the inverse of SubwooferFifthFlagOff.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the flag of the fifth subwoofer selector to true
 */
final class SubwooferFifthFlagOn extends Lambda implements Function0<Unit> {

    final MutableState<Boolean> flag;

    SubwooferFifthFlagOn(MutableState<Boolean> flag) {
        super(0);
        this.flag = flag;
    }

    public void invokeImpl() {
        SubwooferAmplifierDspFragment._access$SubwooferAmplifierDspSettings$lambda$12(flag, true);
    }

    @Override
    public Unit invoke() {
        // Delegates to invokeImpl, then returns Unit.INSTANCE as Function0 requires.
        invokeImpl();
        return Unit.INSTANCE;
    }
}
