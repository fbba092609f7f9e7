/*
 * Zero-argument callback that passes its captured flag and false to
 * _access$ExternalAmplifierDspSettings$lambda$3, the same call ExternalSpeakerSelector makes after
 * storing a speaker.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Sets the flag of the first external amplifier selector to false
 */
final class ExternalFirstFlagOff extends Lambda implements Function0<Unit> {

    final MutableState<Boolean> flag;

    ExternalFirstFlagOff(MutableState<Boolean> flag) {
        // Arity 0 matches Function0, so invoke takes no arguments.
        super(0);
        this.flag = flag;
    }

    public void invokeImpl() {
        ExternalAmplifierDspFragment._access$ExternalAmplifierDspSettings$lambda$3(flag, false);
    }

    @Override
    public Unit invoke() {
        invokeImpl();
        return Unit.INSTANCE;
    }
}
