/*
 * Callback that forwards a toggled value to SubwooferAmplifierDspFragment's view model through
 * setInternalAmplifierConfiguration, with a boxed Function1 entry point.
 */
package fusion.link.remote.ui.dsp_settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the new subwoofer internal amplifier configuration state to the view model
 */
final class SubwooferInternalConfigSetter extends Lambda implements Function1<Boolean, Unit> {

    final SubwooferAmplifierDspFragment fragment;

    SubwooferInternalConfigSetter(SubwooferAmplifierDspFragment fragment) {
        super(1);
        this.fragment = fragment;
    }


    public void invoke(boolean enabled) {
        SubwooferAmplifierDspFragment._access$getViewModel(fragment).setInternalAmplifierConfiguration(enabled);
    }

    @Override
    public Unit invoke(Boolean aBoolean) {
        // Unboxing makes a null argument throw before the view model is reached, so only true or
        // false are passed on.
        invoke(aBoolean.booleanValue());
        return Unit.INSTANCE;
    }
}
