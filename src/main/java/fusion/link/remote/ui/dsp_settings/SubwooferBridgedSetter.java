/*
 * Callback that forwards a toggled bridged value to SubwooferAmplifierDspFragment's view model
 * through setBridged, with a boxed Function1 entry point.
 */
package fusion.link.remote.ui.dsp_settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the new subwoofer bridged state to the view model
 */
final class SubwooferBridgedSetter extends Lambda implements Function1<Boolean, Unit> {

    final SubwooferAmplifierDspFragment fragment;

    SubwooferBridgedSetter(SubwooferAmplifierDspFragment fragment) {
        super(1);
        this.fragment = fragment;
    }


    public void invoke(boolean enabled) {
        SubwooferAmplifierDspFragment._access$getViewModel(fragment).setBridged(enabled);
    }

    @Override
    public Unit invoke(Boolean aBoolean) {
        // Unboxing makes a null argument throw, so setBridged gets only true or false.
        invoke(aBoolean.booleanValue());
        return Unit.INSTANCE;
    }
}
