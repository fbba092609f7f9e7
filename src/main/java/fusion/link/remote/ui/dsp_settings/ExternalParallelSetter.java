/*
 * Callback that forwards a toggled parallel value to the captured fragment's view model through
 * setParallel, with a boxed Function1 entry point.
 */
package fusion.link.remote.ui.dsp_settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the new external amplifier parallel state to the view model
 */
final class ExternalParallelSetter extends Lambda implements Function1<Boolean, Unit> {

    final ExternalAmplifierDspFragment fragment;

    ExternalParallelSetter(ExternalAmplifierDspFragment fragment) {
        super(1);
        this.fragment = fragment;
    }


    public void invoke(boolean enabled) {
        ExternalAmplifierDspFragment._access$getViewModel(fragment).setParallel(enabled);
    }

    @Override
    public Unit invoke(Boolean aBoolean) {
        // A null Boolean throws on unboxing, so setParallel only ever gets true or false.
        invoke(aBoolean.booleanValue());
        return Unit.INSTANCE;
    }
}
