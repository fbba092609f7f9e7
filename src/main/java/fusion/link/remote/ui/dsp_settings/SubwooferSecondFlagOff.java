/*
 * Zero-argument callback that passes its captured flag and false to
 * _access$SubwooferAmplifierDspSettings$lambda$6, the same call SubwooferEnvironmentSelector makes
 * after storing an environment.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the flag of the second subwoofer selector to false
 */
final class SubwooferSecondFlagOff extends Lambda implements Function0<Unit> {

    final MutableState<Boolean> flag;

    SubwooferSecondFlagOff(MutableState<Boolean> flag) {
        super(0);
        this.flag = flag;
    }

    public void invokeImpl() {
        // Only the flag accessor runs; no view model setter is called.
        SubwooferAmplifierDspFragment._access$SubwooferAmplifierDspSettings$lambda$6(flag, false);
    }

    @Override
    public Unit invoke() {
        invokeImpl();
        return Unit.INSTANCE;
    }
}
