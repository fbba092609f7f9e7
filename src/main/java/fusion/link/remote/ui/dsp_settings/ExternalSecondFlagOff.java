/*
 * Zero-argument callback that passes its captured flag and false to
 * _access$ExternalAmplifierDspSettings$lambda$6, the same call ExternalEnvironmentSelector makes
 * after storing an environment.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the flag of the second external amplifier selector to false
 */
final class ExternalSecondFlagOff extends Lambda implements Function0<Unit> {

    final MutableState<Boolean> flag;

    ExternalSecondFlagOff(MutableState<Boolean> flag) {
        super(0);
        this.flag = flag;
    }

    public void invokeImpl() {
        // No view model call happens here; only the flag accessor runs.
        ExternalAmplifierDspFragment._access$ExternalAmplifierDspSettings$lambda$6(flag, false);
    }

    @Override
    public Unit invoke() {
        invokeImpl();
        return Unit.INSTANCE;
    }
}
