/*
 * Draws one cell of the sources grid by reading the SourceState at the given position from the
 * captured list. When that state carries a UI DTO, it renders a SourceItem with the icon, a label,
 * the border and text colours, the disabled flag and a SourceClickAction. Before drawing, it
 * checks its inputs with the composer so that an unchanged cell can be skipped.
 */
package fusion.link.remote.ui.fragments;

import androidx.compose.foundation.lazy.grid.LazyGridItemScope;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.ui.res.StringResources_androidKt;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.menu.SourceState;
import app.menu.SourceUiDto;

import app.protocol.SourceType;

import ui.sources.SourceItemKt;

public final class SourceItemRenderer extends Lambda implements Function4 {
    final List sources;

    public SourceItemRenderer(List list) {
        super(4);
        this.sources = list;
    }

    @Override // Function4
    public Object invoke(Object obj, Object intObj, Object obj3, Object intObj2) {
        invoke((LazyGridItemScope) obj, ((Number) intObj).intValue(), (Composer) obj3, ((Number) intObj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyGridItemScope items, int index, Composer composer, int changed) {
        int i;
        Intrinsics.checkNotNullParameter(items, "lazyItemScope");
        // If the caller left the items bits of changed unset, the composer is asked whether items
        // changed, and 4 (changed) or 2 (same) is recorded.
        if ((changed & 14) == 0) {
            i = changed | (composer.changed(items) ? 4 : 2);
        } else {
            i = changed;
        }
        // Index is handled the same way with 32 or 16. With changed = 0 and both inputs the same,
        // i = 2 | 16 = 18, and 18 & 731 = 18, not 146, so the body runs; skipping also needs the
        // 128 bit from the caller.
        if ((changed & 112) == 0) {
            i |= composer.changed(index) ? 32 : 16;
        }
        if (((i & 731) != 146) || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(699646206, i, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:454)");
            }
            SourceState SourceState = (SourceState) this.sources.get(index);
            SourceUiDto uiDto = SourceState.getUiDto();
            // A null DTO draws nothing, yet the cell still takes a slot, because the grid count is
            // the full list size.
            if (uiDto != null) {
                int iconResId = uiDto.getImageResId();
                // The group brackets the conditional stringResource call, so the composer sees the
                // same group whether or not the Bluetooth branch runs.
                composer.startReplaceableGroup(-1018014181);
                String label = uiDto.getSourceType() == SourceType.Bluetooth ? StringResources_androidKt.stringResource(fusion.link.remote.R.string.TXT_BLUETOOTH_STR, composer, 0) : uiDto.getName();
                composer.endReplaceableGroup();
                SourceItemKt.SourceItem(iconResId, label, SourceState.getBorderColor().getColor(), SourceState.getTextColor().getColor(), SourceState.getShouldDisable(), new SourceClickAction(SourceState), composer, 0);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
