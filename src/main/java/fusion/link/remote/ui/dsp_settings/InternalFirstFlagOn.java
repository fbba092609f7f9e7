/*
 * Zero-argument callback that passes its captured flag and true to InternalAmplifierDspFragment's
 * _access$InternalAmplifierDspSettings$lambda$3 accessor.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the flag of the first internal amplifier selector to true
 */
final class InternalFirstFlagOn extends Lambda implements Function0<Unit> {

    final MutableState<Boolean> flag;

    /**
     * Arity 0 matches Function0; the flag is the only state this callback holds.
     */
    InternalFirstFlagOn(MutableState<Boolean> flag) {
        super(0);
        this.flag = flag;
    }

    public void invokeImpl() {
        InternalAmplifierDspFragment._access$InternalAmplifierDspSettings$lambda$3(flag, true);
    }

    @Override
    public Unit invoke() {
        invokeImpl();
        return Unit.INSTANCE;
    }
}
