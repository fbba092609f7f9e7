/*
 * Builds the toolbar used without a connection: a top app bar titled with text, a settings gear
 * IconButton in its RowScope-receiving slot, and a Divider colored R.color.FusionGreen. It merges
 * the composer's checks of text and onClickSettings into dirty, skips when both are unchanged and
 * skipping is allowed, and otherwise creates local slot lambdas over the captured values. The
 * settings click goes through a remembered ClickCallbackForwarder, and a restart lambda reruns the
 * function with the same arguments on recomposition.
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

/* compiled from: HeadUnitToolbarNoConnection.kt */
public final class HeadUnitToolbarNoConnectionKt {
    /**
     * Both reference parameters must be non-null; bits 1 to 3 of changed describe text and bits 4
     * to 6 describe onClickSettings, with bit 0 outside either field.
     */
    public static final void HeadUnitToolbarNoConnection(final String text, final Function0<Unit> onClickSettings, Composer composer, final int changed) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(onClickSettings, "onClickSettings");
        Composer $composer = composer.startRestartGroup(-14178036);
        // Record change state of parameters the caller did not already know about
        if ((changed & 0xe) == 0) {
            // With text's bits at 0 the composer compares text itself: changed 16 with the same
            // text becomes 2|16 = 18, and with a new text it becomes 20.
            dirty = ($composer.changed(text) ? 4 : 2) | changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= $composer.changedInstance(onClickSettings) ? 32 : 16;
        }
        // Skips only when dirty & 0x5b is 18, both fields at their "same" value and bit 0 clear;
        // e.g. dirty 2|32 = 34 gives 34 & 0x5b = 2, and the body runs.
        if ((dirty & 0x5b) == 18 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-14178036, dirty, -1, "fusion.link.remote.ui.composables.fenledex.HeadUnitToolbarNoConnection (HeadUnitToolbarNoConnection.kt:13)");
            }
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
                            ComposerKt.traceEventStart(379935696, i, -1, "fusion.link.remote.ui.composables.fenledex.HeadUnitToolbarNoConnection.<anonymous> (HeadUnitToolbarNoConnection.kt:19)");
                        }
                        ComposeJavaCalls.Text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                null, composer2, flags & 0xe, 0, 131070);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                }
            }
            // Content for the fourth TopAppBar slot, which also receives a RowScope; it remembers
            // a forwarder for onClickSettings and shows the shared settings icon inside an
            // IconButton.
            final class NavigationIconLambda extends Lambda implements Function3 {
                NavigationIconLambda() {
                    super(3);
                }

                @Override
                public Object invoke(Object o, Object o1, Object o2) {
                    invoke((RowScope) o, (Composer) o1, ((Number) o2).intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(RowScope rowScope, Composer composer2, int i) {
                    Intrinsics.checkNotNullParameter(rowScope, "rowScope");
                    // Mask 0x51 checks bit 0 and the bits worth 16 and 64, so i = 16 can skip,
                    // while i = 17 (bit 0 set) or i = 32 draws the button.
                    if ((i & 0x51) == 16 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(1442259387, i, -1, "fusion.link.remote.ui.composables.fenledex.HeadUnitToolbarNoConnection.<anonymous> (HeadUnitToolbarNoConnection.kt:24)");
                        }
                        // The replaceable group keeps this remembered slot in its own group,
                        // closed right after the slot is read or written.
                        composer2.startReplaceableGroup(1157296644);
                        Function0<Unit> callback = onClickSettings;
                        boolean callbackChanged = composer2.changed(callback);
                        Object remembered = composer2.rememberedValue();
                        // A forwarder is created on first composition, while the slot still holds
                        // Composer.Companion.getEmpty(), or when composer2.changed reports a
                        // different onClickSettings; otherwise the stored forwarder is reused, so
                        // IconButton gets the same object across recompositions.
                        if (callbackChanged || remembered == Composer.Companion.getEmpty()) {
                            remembered = new ClickCallbackForwarder(callback);
                            composer2.updateRememberedValue(remembered);
                        }
                        composer2.endReplaceableGroup();
                        // IconButton gets the remembered forwarder rather than onClickSettings, so
                        // its flags are the fixed 24576 and take no bits from flags, unlike in the
                        // connected toolbar.
                        IconButtonKt.IconButton((Function0) remembered, null, false, null, HeadUnitToolbarNoConnectionSingletons.INSTANCE.getLambda_1$Fusion_release(), composer2, 24576,
                                14);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                }
            }
            // The title goes in the first slot, the navigation slot is null, and the settings
            // content sits in the fourth; the colors are ARGB 0, transparent, and -1, opaque
            // white.
            ComposeJavaCalls.TopAppBar((Function2) ComposableLambdaKt.composableLambda($composer, 379935696, true, new TitleLambda()), (Modifier) null, (Function2) null, (Function3) ComposableLambdaKt.composableLambda($composer, 1442259387, true, new NavigationIconLambda()), ColorKt.Color(0), ColorKt.Color(-1), 0.0f, $composer, 1797126, 6);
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
                    // Reruns from the caller's original changed with bit 0 set and passed through
                    // updateChangedFlags, so text and onClickSettings are compared again rather
                    // than reusing dirty.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    HeadUnitToolbarNoConnectionKt.HeadUnitToolbarNoConnection(text, onClickSettings, composer2, updateChangedFlags);
                }
            }
            endRestartGroup.updateScope(new UpdateScopeLambda());
        }
    }
}
