/*
 * Draws one row of the startup settings list by taking the subtitle at the given position from the
 * captured list. It renders a SubMenuSettingItem showing that title with a SubMenuClickAction for
 * the same title, then draws a FusionDarkGrey divider below it. The changed-flag checks let the
 * composer skip the row when neither the scope nor the index changed.
 */
package fusion.link.remote.ui.fragments;

import androidx.compose.foundation.lazy.LazyItemScope;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.ui.res.ColorResources_androidKt;

import ui.composables.ComposeJavaCalls;
import ui.composables.SubMenuSettingComposablesKt;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SubMenuItemRenderer extends Lambda implements Function4 {
    final List subTitles;
    final StartupPreferenceFragment fragment;

    public SubMenuItemRenderer(List list, StartupPreferenceFragment startupPreferenceFragment) {
        super(4);
        this.subTitles = list;
        this.fragment = startupPreferenceFragment;
    }

    @Override // Function4
    public Object invoke(Object obj, Object intObj, Object obj3, Object intObj2) {
        invoke((LazyItemScope) obj, ((Number) intObj).intValue(), (Composer) obj3, ((Number) intObj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope items, int index, Composer composer, int changed) {
        int i;
        Intrinsics.checkNotNullParameter(items, "lazyItemScope");
        // Unset items bits are filled in from the composer as 4 (changed) or 2 (same), and the
        // index bits below are filled in the same way as 32 or 16.
        if ((changed & 14) == 0) {
            i = changed | (composer.changed(items) ? 4 : 2);
        } else {
            i = changed;
        }
        if ((changed & 112) == 0) {
            i |= composer.changed(index) ? 32 : 16;
        }
        if (((i & 731) != 146) || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-632812321, i, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)");
            }
            // An index outside the list throws from get.
            String title = (String) this.subTitles.get(index);
            // (i & 14) keeps only the 2, 4 and 8 bits, and masking that with 112 leaves 0, so the
            // item receives 0 as its changed flags.
            SubMenuSettingComposablesKt.SubMenuSettingItem(null, title, null, null, null, null, new SubMenuClickAction(this.fragment, title), composer, (i & 14) & 112, 61);
            ComposeJavaCalls.Divider(null, ColorResources_androidKt.colorResource(fusion.link.remote.R.color.FusionDarkGrey, composer, 0), 0.5f, 0.0f, composer, 384, 9);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
