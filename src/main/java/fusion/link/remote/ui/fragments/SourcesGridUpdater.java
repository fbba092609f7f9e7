/*
 * Restart callback for the fragment's SourcesGrid composable. It holds the fragment, the source
 * list and the flags of the first call, and invoking it with a composer calls SourcesGrid again
 * through the fragment's accessor with those same arguments.
 */
package fusion.link.remote.ui.fragments;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import app.menu.SourceState;

final class SourcesGridUpdater extends Lambda implements Function2 {
    final SourceAndCymeToFragment fragment;
    final List<SourceState> sources;
    final int changed;

    SourcesGridUpdater(SourceAndCymeToFragment sourceAndCymeToFragment, List<SourceState> list, int i) {
        super(2);
        this.fragment = sourceAndCymeToFragment;
        this.sources = list;
        this.changed = i;
    }

    @Override // Function2
    public Object invoke(Object obj, Object intObj) {
        invoke((Composer) obj, ((Number) intObj).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int index) {
        // The flags passed on are the saved value with 1 ORed in and then run through
        // updateChangedFlags.
        SourceAndCymeToFragment._access$SourcesGrid(this.fragment, this.sources, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
    }
}
