/*
 * Lays out a vertical lazy list with one row per element of cymeToList, each row drawn by
 * CymeToItemContent and wired to onClick. The same list object goes to the row count, the key
 * function and the row content, so all three see the same positions. After the layout, a restart
 * scope is registered so Compose can rerun this function by itself with the same list, callback
 * and flags.
 */
package app.cymeto;

import app.headunit.CymeToItem;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import java.util.List;

import kotlin.Unit;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;

import kotlin.jvm.internal.Intrinsics;

public final class CymeToListKt {
    /**
     * Shows one lazy row per CymeToItem. onClick receives the tapped item's ip1, ip2, ip3 and
     * ip4 values, then its system id.
     */
    public static final void CymeToList(final List<CymeToItem> cymeToList, final Function5<? super Integer, ? super Integer, ? super Integer, ? super Integer, ? super String, Unit> onClick, Composer composer, final int i) {
        // A null list or callback fails here, before the restart group is started.
        Intrinsics.checkNotNullParameter(cymeToList, "cymeToList");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Composer restartComposer = composer.startRestartGroup(648303779);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(648303779, i, -1, "fusion.link.remote.ui.composables.cymeto_composable.CymeToList (CymeToList.kt:14)");
        }
        // Every LazyColumn setting except the content lambda is passed as null or false. The
        // content lambda only declares rows, and the lazy list composes them later as they are
        // needed.
        LazyDslKt.LazyColumn(null, null, null, false, null, null, null, false, new Function1() {
            @Override
            public Object invoke(Object obj) {
                invoke((LazyListScope) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(LazyListScope LazyColumn) {
                Intrinsics.checkNotNullParameter(LazyColumn, "$this$LazyColumn");
                List<CymeToItem> list = cymeToList;
                // NullKeyFunction makes every item key null, so rows are identified by position in
                // cymeToList rather than by item identity.
                LazyColumn.items(list.size(), null, new ItemKeyFunction(NullKeyFunction.INSTANCE, list), (Function4) ComposableLambdaKt.composableLambdaInstance(-632812321, true, new CymeToItemContent(list, onClick, i)));
            }
        }, restartComposer, 0, 255);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope endRestartGroup = restartComposer.endRestartGroup();
        // A null scope means no restart is registered. Otherwise the lambda calls CymeToList again
        // with the captured arguments, setting the lowest bit of i before updateChangedFlags
        // adjusts it.
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new Function2() {
                @Override
                public Object invoke(Object obj, Object obj2) {
                    invoke((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(Composer composer2, int i3) {
                    CymeToListKt.CymeToList(cymeToList, onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                }
            });
        }
    }
}
