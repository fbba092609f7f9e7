/*
 * Callback that forwards a toggled bridged value to the captured fragment's view model through
 * setBridged, with a boxed Function1 entry point.
 */
package fusion.link.remote.ui.dsp_settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the new external amplifier bridged state to the view model
 */
final class ExternalBridgedSetter extends Lambda implements Function1<Boolean, Unit> {

    final ExternalAmplifierDspFragment fragment;

    ExternalBridgedSetter(ExternalAmplifierDspFragment fragment) {
        super(1);
        this.fragment = fragment;
    }


    public void invoke(boolean enabled) {
        ExternalAmplifierDspFragment._access$getViewModel(fragment).setBridged(enabled);
    }

    @Override
    public Unit invoke(Boolean aBoolean) {
        // Unboxing happens before delegating, so a null argument throws a NullPointerException and
        // setBridged only gets true or false.
        invoke(aBoolean.booleanValue());
        return Unit.INSTANCE;
    }
}
