/*
 * Callback that forwards a toggled parallel value to SubwooferAmplifierDspFragment's view model
 * through setParallel, with a boxed Function1 entry point.
 */
package fusion.link.remote.ui.dsp_settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the new subwoofer parallel state to the view model
 */
final class SubwooferParallelSetter extends Lambda implements Function1<Boolean, Unit> {

    final SubwooferAmplifierDspFragment fragment;

    SubwooferParallelSetter(SubwooferAmplifierDspFragment fragment) {
        super(1);
        this.fragment = fragment;
    }


    public void invoke(boolean enabled) {
        SubwooferAmplifierDspFragment._access$getViewModel(fragment).setParallel(enabled);
    }

    @Override
    public Unit invoke(Boolean aBoolean) {
        // A null Boolean throws on unboxing, so setParallel never runs with it.
        invoke(aBoolean.booleanValue());
        return Unit.INSTANCE;
    }
}
