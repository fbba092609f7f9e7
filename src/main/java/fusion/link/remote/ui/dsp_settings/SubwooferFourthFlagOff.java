/*
 * Zero-argument callback that passes its captured flag and false to
 * _access$SubwooferAmplifierDspSettings$lambda$9, the same call SubwooferAmplifierSelector makes
 * after storing a part number.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the flag of the fourth subwoofer selector to false
 */
final class SubwooferFourthFlagOff extends Lambda implements Function0<Unit> {

    final MutableState<Boolean> flag;

    SubwooferFourthFlagOff(MutableState<Boolean> flag) {
        super(0);
        this.flag = flag;
    }

    public void invokeImpl() {
        // Only the flag accessor runs here; nothing reaches the view model.
        SubwooferAmplifierDspFragment._access$SubwooferAmplifierDspSettings$lambda$9(flag, false);
    }

    @Override
    public Unit invoke() {
        invokeImpl();
        return Unit.INSTANCE;
    }
}
