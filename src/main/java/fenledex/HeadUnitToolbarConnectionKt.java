/*
 * Builds the connected toolbar: a top app bar titled with text, with a back-arrow IconButton that
 * calls onClickBack in its navigation slot, and a Divider colored R.color.FusionGreen below it.
 * The function first folds the composer's own comparison of both parameters into dirty. It skips
 * the body when neither parameter changed and skipping is allowed, and otherwise builds local slot
 * lambdas that capture text, onClickBack and those flags. Once the restart group closes, it
 * registers a lambda that calls the function again with the same arguments when recomposition is
 * requested.
 */
package fenledex;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material.IconButtonKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.res.ColorResources_androidKt;

import fusion.link.remote.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ui.composables.ComposeJavaCalls;

/* compiled from: HeadUnitToolbarConnection.kt */
public final class HeadUnitToolbarConnectionKt {
    /**
     * text and onClickBack are checked non-null before the composer is used; changed holds the
     * caller's change bits, three per parameter above bit 0 (0xe for text, 0x70 for onClickBack).
     */
    public static final void HeadUnitToolbarConnection(final String text, final Function0<Unit> onClickBack, Composer composer, final int changed) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(onClickBack, "onClickBack");
        Composer $composer = composer.startRestartGroup(1065196942);
        // Record change state of parameters the caller did not already know about
        if ((changed & 0xe) == 0) {
            // Only when the caller left text's bits at 0 does the composer compare text itself,
            // e.g. changed 0 becomes 2 for the same text or 4 for a new one.
            dirty = ($composer.changed(text) ? 4 : 2) | changed;
        }
        if ((changed & 0x70) == 0) {
            // onClickBack is compared by instance and recorded as 16 when it is the same or 32
            // when it differs.
            dirty |= $composer.changedInstance(onClickBack) ? 32 : 16;
        }
        // Mask 0x5b keeps bit 0 plus the bits worth 2, 8, 16 and 64, so only 2|16 = 18 skips: both
        // unchanged gives dirty 18, but new text gives 4|16 = 20, 20 & 0x5b = 16, and the bar is
        // rebuilt.
        if ((dirty & 0x5b) == 18 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1065196942, dirty, -1, "fusion.link.remote.ui.composables.fenledex.HeadUnitToolbarConnection (HeadUnitToolbarConnection.kt:13)");
            }
            // dirty is reassigned above, so it is copied into a final local that the inner slot
            // classes can capture.
            final int flags = dirty;
            final class TitleLambda extends Lambda implements Function2 {
                TitleLambda() {
                    super(2);
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((Composer) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(Composer composer2, int i) {
                    if ((i & 0xb) == 2 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-2111090094, i, -1, "fusion.link.remote.ui.composables.fenledex.HeadUnitToolbarConnection.<anonymous> (HeadUnitToolbarConnection.kt:19)");
                        }
                        // flags & 0xe passes just text's change bits, already in the
                        // first-argument position, as Text's flags; the other arguments are null,
                        // zero or false.
                        ComposeJavaCalls.Text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                null, composer2, flags & 0xe, 0, 131070);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                }
            }
            final class NavigationIconLambda extends Lambda implements Function2 {
                NavigationIconLambda() {
                    super(2);
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((Composer) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(Composer composer2, int i) {
                    if ((i & 0xb) == 2 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(776151252, i, -1, "fusion.link.remote.ui.composables.fenledex.HeadUnitToolbarConnection.<anonymous> (HeadUnitToolbarConnection.kt:23)");
                        }
                        // flags >> 3 & 0xe moves onClickBack's bits from the 0x70 field down to
                        // 0xe, IconButton's first-argument field, e.g. 32 >> 3 = 4.
                        IconButtonKt.IconButton(onClickBack, null, false, null, HeadUnitToolbarConnectionSingletons.INSTANCE.getLambda_1$Fusion_release(), composer2,
                                flags >> 3 & 0xe | 0x6000, 14);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                }
            }
            // Each slot lambda is wrapped by composableLambda under the key its trace event uses;
            // the fourth, RowScope-receiving slot is null, and the colors are ARGB 0, fully
            // transparent, and -1, opaque white.
            ComposeJavaCalls.TopAppBar((Function2) ComposableLambdaKt.composableLambda($composer, -2111090094, true, new TitleLambda()), (Modifier) null, (Function2) ComposableLambdaKt.composableLambda($composer, 776151252, true, new NavigationIconLambda()), (Function3<? super RowScope, ? super Composer, ? super Integer, Unit>) null, ColorKt.Color(0), ColorKt.Color(-1), 0.0f, $composer, 1794438, 10);
            ComposeJavaCalls.Divider((Modifier) null, ColorResources_androidKt.colorResource(R.color.FusionGreen, $composer, 0), 1.5f, 0.0f, $composer, 384, 9);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            final class UpdateScopeLambda extends Lambda implements Function2 {
                UpdateScopeLambda() {
                    super(2);
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((Composer) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(Composer composer2, int i) {
                    // The rerun starts from the caller's original changed rather than dirty, so
                    // both parameters are compared again; bit 0 is set before updateChangedFlags
                    // adjusts the value.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    HeadUnitToolbarConnectionKt.HeadUnitToolbarConnection(text, onClickBack, composer2, updateChangedFlags);
                }
            }
            endRestartGroup.updateScope(new UpdateScopeLambda());
        }
    }
}
