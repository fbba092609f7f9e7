/*
 * Callback that forwards a toggled tweeter value to the captured fragment's view model through
 * setTweeter, with a boxed Function1 entry point.
 */
package fusion.link.remote.ui.dsp_settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the new external amplifier tweeter state to the view model
 */
final class ExternalTweeterSetter extends Lambda implements Function1<Boolean, Unit> {

    final ExternalAmplifierDspFragment fragment;

    ExternalTweeterSetter(ExternalAmplifierDspFragment fragment) {
        super(1);
        this.fragment = fragment;
    }


    public void invoke(boolean enabled) {
        ExternalAmplifierDspFragment._access$getViewModel(fragment).setTweeter(enabled);
    }

    @Override
    public Unit invoke(Boolean aBoolean) {
        // Unboxing makes a null argument throw before setTweeter is reached.
        invoke(aBoolean.booleanValue());
        return Unit.INSTANCE;
    }
}
