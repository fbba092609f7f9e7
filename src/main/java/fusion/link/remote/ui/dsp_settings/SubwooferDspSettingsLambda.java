/*
 * Captures every argument of one subwooferAmplifierDspSettings composable call so that Compose can
 * replay it when its scope recomposes. invoke receives a Composer and forwards the stored
 * fragment, one flag, four strings, a string pair and four booleans in the original parameter
 * order.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class SubwooferDspSettingsLambda extends Lambda implements Function2<Composer, Integer, Unit> {
    final SubwooferAmplifierDspFragment fragment;
    final boolean flagOne;
    final String name;
    final String label;
    final String label2;
    final Pair<String, String> settings;
    final String name2;
    final boolean isCrossover;
    final boolean isTweeter;
    final boolean isConnected;
    final boolean isParallel;
    final int changedFlags;
    final int changedFlagsNext;
    SubwooferDspSettingsLambda(SubwooferAmplifierDspFragment fragment, boolean flagOne, String selectedSpeaker, String partNumber, String environmentName, Pair<String, String> settings, String name, boolean isCrossover, boolean isTweeter, boolean isConnected, boolean isParallel, int changedFlags, int changedFlagsNext) {
        super(2);
        this.fragment = fragment;
        this.flagOne = flagOne;
        // The fields keep the constructor's order but not its names: name holds selectedSpeaker,
        // label holds partNumber, label2 holds environmentName and name2 holds the name argument.
        this.name = selectedSpeaker;
        this.label = partNumber;
        this.label2 = environmentName;
        this.settings = settings;
        this.name2 = name;
        this.isCrossover = isCrossover;
        this.isTweeter = isTweeter;
        this.isConnected = isConnected;
        this.isParallel = isParallel;
        this.changedFlags = changedFlags;
        this.changedFlagsNext = changedFlagsNext;
    }

    @Override
    public final Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Two changed masks travel with the call. Only the first gets its low bit set with | 1,
        // while the second goes to updateChangedFlags exactly as it was captured.
        SubwooferAmplifierDspFragment.subwooferAmplifierDspSettings(this.fragment, this.flagOne, this.name, this.label, this.label2, this.settings, this.name2, this.isCrossover, this.isTweeter, this.isConnected, this.isParallel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsNext));
    }
}
