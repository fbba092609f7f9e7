/*
 * Captures the arguments of one internalAmplifierDspSettings composable call so that Compose can
 * run it again when its scope recomposes. The restart path calls invoke with a Composer, which
 * replays the stored fragment, both strings and both flags in their original order.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class InternalAmplifierDspSettingsLambda extends Lambda implements Function2<Composer, Integer, Unit> {
    final InternalAmplifierDspFragment fragment;
    final String name;
    final String label;
    final boolean flagOne;
    final boolean flagTwo;
    final int changedFlags;

    InternalAmplifierDspSettingsLambda(InternalAmplifierDspFragment internalAmplifierDspFragment, String str, String str2, boolean z, boolean z2, int i) {
        super(2);
        this.fragment = internalAmplifierDspFragment;
        this.name = str;
        this.label = str2;
        this.flagOne = z;
        this.flagTwo = z2;
        this.changedFlags = i;
    }

    @Override
    public final Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // OR-ing 1 into the captured changed mask sets its low bit, and updateChangedFlags then
        // adjusts that mask before the replayed call receives it.
        InternalAmplifierDspFragment.internalAmplifierDspSettings(this.fragment, this.name, this.label, this.flagOne, this.flagTwo, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
    }
}
