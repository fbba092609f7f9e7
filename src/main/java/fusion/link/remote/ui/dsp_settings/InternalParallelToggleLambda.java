/*
 * Forwards the new switch value straight to the view model's setParallel and does nothing else,
 * such as closing a picker. The boxed invoke unboxes first, so a null Boolean throws
 * NullPointerException.
 */
package fusion.link.remote.ui.dsp_settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class InternalParallelToggleLambda extends Lambda implements Function1<Boolean, Unit> {
    final InternalAmplifierDspFragment fragment;

    InternalParallelToggleLambda(InternalAmplifierDspFragment internalAmplifierDspFragment) {
        super(1);
        this.fragment = internalAmplifierDspFragment;
    }

    @Override
    public final Unit invoke(Boolean bool) {
        invoke(bool.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean z) {
        InternalAmplifierDspFragment.access$getViewModel(this.fragment).setParallel(z);
    }
}
