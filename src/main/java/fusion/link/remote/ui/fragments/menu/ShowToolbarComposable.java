/*
 * Restart callback for the toolbar composition. It holds the fragment, the enabled state, the
 * title and the incoming change flags, so the runtime can run showToolbar again with the same
 * arguments.
 */
package fusion.link.remote.ui.fragments.menu;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ShowToolbarComposable extends Lambda implements Function2 {
    final MenuSelectHeadUnitFragment fragment;
    final boolean enabled;
    final String title;
    final int changedFlags;

    ShowToolbarComposable(MenuSelectHeadUnitFragment fragment, boolean z, String str, int changed) {
        super(2);
        this.fragment = fragment;
        this.enabled = z;
        this.title = str;
        this.changedFlags = changed;
    }

    public final void invoke(Composer composer, int i) {
        // The lowest bit is set on the captured flags before they pass through updateChangedFlags;
        // the int the runtime supplies is ignored.
        MenuSelectHeadUnitFragment.showToolbar(this.fragment, this.enabled, this.title, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
