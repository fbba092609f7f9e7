/*
 * Zero-argument callback that passes its captured flag and false to
 * _access$ExternalAmplifierDspSettings$lambda$12; ExternalThirdFlagOn sends true to the same
 * accessor.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the flag of the third external amplifier selector to false
 */
final class ExternalThirdFlagOff extends Lambda implements Function0<Unit> {

    final MutableState<Boolean> flag;

    ExternalThirdFlagOff(MutableState<Boolean> flag) {
        super(0);
        this.flag = flag;
    }

    public void invokeImpl() {
        // Only the flag changes here; the view model is not touched.
        ExternalAmplifierDspFragment._access$ExternalAmplifierDspSettings$lambda$12(flag, false);
    }

    @Override
    public Unit invoke() {
        invokeImpl();
        return Unit.INSTANCE;
    }
}
