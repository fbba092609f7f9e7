/*
 * Zero-argument callback, the counterpart of ExternalFirstFlagOff, that passes its captured flag
 * and true to _access$ExternalAmplifierDspSettings$lambda$3.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the flag of the first external amplifier selector to true
 */
final class ExternalFirstFlagOn extends Lambda implements Function0<Unit> {

    final MutableState<Boolean> flag;

    ExternalFirstFlagOn(MutableState<Boolean> flag) {
        super(0);
        this.flag = flag;
    }

    public void invokeImpl() {
        ExternalAmplifierDspFragment._access$ExternalAmplifierDspSettings$lambda$3(flag, true);
    }

    @Override
    public Unit invoke() {
        // Returns Unit.INSTANCE because Function0 must return a value; the work happens in
        // invokeImpl.
        invokeImpl();
        return Unit.INSTANCE;
    }
}
