/*
 * Two-argument callback that, given a Composer, calls _access$ExternalAmplifierDspSettings again
 * with the fragment, the seven captured values and adjusted change flags.
 */
package fusion.link.remote.ui.dsp_settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Re-invokes the external amplifier settings composable with the captured arguments
 */
final class ExternalSettingsComposable extends Lambda implements Function2<Composer, Integer, Unit> {

    /**
     * These fields mirror the accessor's arguments and are passed back in the same order, so a
     * change to that parameter list means changing this constructor and the call below.
     */
    final ExternalAmplifierDspFragment fragment;
    final String label;
    final String description;
    final String hint;
    final Pair<String, String> choices;
    final boolean showHeader;
    final boolean showDetails;
    final boolean showFooter;
    final int changedFlags;

    ExternalSettingsComposable(ExternalAmplifierDspFragment fragment, String label, String description, String hint, Pair<String, String> choices, boolean showHeader, boolean showDetails, boolean showFooter, int changedFlags) {
        super(2);
        this.fragment = fragment;
        this.label = label;
        this.description = description;
        this.hint = hint;
        this.choices = choices;
        this.showHeader = showHeader;
        this.showDetails = showDetails;
        this.showFooter = showFooter;
        this.changedFlags = changedFlags;
    }

    public void invoke(Composer composer, int changed) {
        // The captured changedFlags gets its lowest bit set before updateChangedFlags, e.g. 6
        // becomes 7 and 7 stays 7; the Composer is the one handed in by the caller.
        ExternalAmplifierDspFragment._access$ExternalAmplifierDspSettings(fragment, label, description, hint, choices, showHeader, showDetails, showFooter, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
    }

    @Override
    public Unit invoke(Composer composer, Integer integer) {
        invoke(composer, integer.intValue());
        return Unit.INSTANCE;
    }
}
