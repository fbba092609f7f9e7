/*
 * Zero-argument callback that passes its captured flag and true to InternalAmplifierDspFragment's
 * _access$InternalAmplifierDspSettings$lambda$6 accessor.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the flag of the second internal amplifier selector to true
 */
final class InternalSecondFlagOn extends Lambda implements Function0<Unit> {

    final MutableState<Boolean> flag;

    InternalSecondFlagOn(MutableState<Boolean> flag) {
        super(0);
        this.flag = flag;
    }

    public void invokeImpl() {
        // Sends only true; nothing in this class passes false.
        InternalAmplifierDspFragment._access$InternalAmplifierDspSettings$lambda$6(flag, true);
    }

    @Override
    public Unit invoke() {
        // Returns Unit.INSTANCE after delegating, as Function0 requires.
        invokeImpl();
        return Unit.INSTANCE;
    }
}
