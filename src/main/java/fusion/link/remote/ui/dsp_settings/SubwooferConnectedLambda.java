/*
 * Switch callback for the subwoofer fragment that sends the boolean it receives, unchanged, to
 * setSubwooferConnected. The view model is fetched through access$getViewModel on every call
 * rather than captured.
 */
package fusion.link.remote.ui.dsp_settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SubwooferConnectedLambda extends Lambda implements Function1<Boolean, Unit> {
    final SubwooferAmplifierDspFragment fragment;

    SubwooferConnectedLambda(SubwooferAmplifierDspFragment subwooferAmplifierDspFragment) {
        super(1);
        this.fragment = subwooferAmplifierDspFragment;
    }

    @Override
    public final Unit invoke(Boolean bool) {
        invoke(bool.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean z) {
        SubwooferAmplifierDspFragment.access$getViewModel(this.fragment).setSubwooferConnected(z);
    }
}
