/*
 * Zero-argument callback that passes its captured flag and true to
 * _access$ExternalAmplifierDspSettings$lambda$12, the inverse of ExternalThirdFlagOff.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the flag of the third external amplifier selector to true
 */
final class ExternalThirdFlagOn extends Lambda implements Function0<Unit> {

    final MutableState<Boolean> flag;

    ExternalThirdFlagOn(MutableState<Boolean> flag) {
        super(0);
        this.flag = flag;
    }

    public void invokeImpl() {
        // Repeated calls pass the same flag and true each time; this class keeps no state beyond
        // the flag.
        ExternalAmplifierDspFragment._access$ExternalAmplifierDspSettings$lambda$12(flag, true);
    }

    @Override
    public Unit invoke() {
        invokeImpl();
        return Unit.INSTANCE;
    }
}
