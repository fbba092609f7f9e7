/*
 * Draws one row of a lazy list. It takes the row index from the lazy layer, looks up the
 * CymeToItem at that position, picks the source text and draws a CymeToListItem followed by a
 * divider. The row's click callback is an ItemClickHandler kept in the composition and rebuilt
 * only when onClick or the item changes. When both inputs are reported unchanged and the composer
 * is skipping, the whole body is skipped.
 */
package app.cymeto;

import fusion.link.remote.R;

import app.headunit.CymeToItem;

import ui.composables.ComposeJavaCalls;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.List;

import kotlin.Unit;

import androidx.compose.ui.unit.Dp;

import app.protocol.SourceType;

import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.foundation.lazy.LazyItemScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CymeToItemContent extends Lambda implements Function4 {
    /**
     * This must be the same list whose size was given to the lazy list, since each row indexes
     * straight into it.
     */
    final List items;
    final Function5 onClick;

    public CymeToItemContent(List list, Function5 function5, int i) {
        super(4);
        this.items = list;
        this.onClick = function5;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        invoke((LazyItemScope) obj, ((Number) obj2).intValue(), (Composer) obj3, ((Number) obj4).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope items, int i, Composer composer, int i2) {
        Intrinsics.checkNotNullParameter(items, "lazyItemScope");
        int i3 = i2;
        // A zero in bits 1-3 means the scope's change state is unknown, so the composer is asked:
        // 4 means changed and 2 unchanged. Bits 4-6 do the same for the index with 32 and 16.
        if ((i2 & 14) == 0) {
            i3 |= composer.changed(items) ? 4 : 2;
        }
        if ((i2 & 112) == 0) {
            i3 |= composer.changed(i) ? 32 : 16;
        }
        // Masking with 731 and finding 146 means every checked argument was reported unchanged;
        // only then, and only while the composer is skipping, is the row left as it was.
        if ((i3 & 731) != 146 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-632812321, i3, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)");
            }
            CymeToItem cymeToItem = (CymeToItem) this.items.get(i);
            String headUnitName = cymeToItem.getHeadUnitName();
            composer.startReplaceableGroup(-133045630);
            // Bluetooth sources show the localized Bluetooth text instead of the item's own name;
            // the cast keeps only the low 8 bits of the source type.
            String stringResource = SourceType.Companion.getByValue((byte) cymeToItem.getSourceType()) == SourceType.Bluetooth ? StringResources_androidKt.stringResource(R.string.TXT_BLUETOOTH_STR, composer, 0) : cymeToItem.getSourceName();
            composer.endReplaceableGroup();
            int sourceIconResId = cymeToItem.getSourceIconResId();
            composer.startReplaceableGroup(511388516);
            Function5 function5 = this.onClick;
            boolean changed = composer.changed(function5) | composer.changed(cymeToItem);
            Object rememberedValue = composer.rememberedValue();
            // Reusing the stored handler keeps one callback object across recompositions; it is
            // replaced when onClick or the item differs, or on first composition when the slot is
            // empty.
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new ItemClickHandler(function5, cymeToItem);
                composer.updateRememberedValue(rememberedValue);
            }
            composer.endReplaceableGroup();
            CymeToListItemKt.CymeToListItem(headUnitName, stringResource, sourceIconResId, (Function0) rememberedValue, composer, 0);
            ComposeJavaCalls.Divider(null, ColorResources_androidKt.colorResource(R.color.FusionDarkGrey, composer, 0), 1.5f, 0.0f, composer, 384, 9);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
