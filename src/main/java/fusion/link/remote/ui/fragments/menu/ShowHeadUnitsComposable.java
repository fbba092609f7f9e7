/*
 * Restart callback for the head-unit list composition. It holds the fragment, the list and the
 * incoming change flags, so the runtime can run showHeadUnits again with the same arguments.
 */
package fusion.link.remote.ui.fragments.menu;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import app.viewmodel.HeadUnitViewModel.HeadUnitDao;

final class ShowHeadUnitsComposable extends Lambda implements Function2 {
    final MenuSelectHeadUnitFragment fragment;
    final List<HeadUnitDao> headUnits;
    final int changedFlags;

    ShowHeadUnitsComposable(MenuSelectHeadUnitFragment fragment, List<HeadUnitDao> list, int changed) {
        super(2);
        this.fragment = fragment;
        this.headUnits = list;
        this.changedFlags = changed;
    }

    public final void invoke(Composer composer, int i) {
        // The lowest bit is set on the captured flags before they pass through updateChangedFlags;
        // the int the runtime supplies is ignored.
        MenuSelectHeadUnitFragment.showHeadUnits(this.fragment, this.headUnits, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
