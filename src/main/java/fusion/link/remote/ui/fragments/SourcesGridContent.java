/*
 * Builds the sources grid body by registering one grid item per SourceState in the captured list.
 * SourceItemRenderer draws each cell, and IndexedSourceMapper with SourcesNullContentType gives
 * every item a null content type.
 */
package fusion.link.remote.ui.fragments;

import androidx.compose.foundation.lazy.grid.LazyGridScope;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.menu.SourceState;

final class SourcesGridContent extends Lambda<Unit> implements Function1<LazyGridScope, Unit> {
    final List<SourceState> sources;

    SourcesGridContent(List<SourceState> list) {
        super(1);
        this.sources = list;
    }

    @Override // Function1
    public Unit invoke(LazyGridScope LazyVerticalGrid) {
        Intrinsics.checkNotNullParameter(LazyVerticalGrid, "$this$LazyVerticalGrid");
        List<SourceState> list = this.sources;
        // Key and span are null, so Compose keys items by position and uses default spans. The
        // renderer is wrapped as a restartable composable lambda under the same key it traces
        // with.
        LazyVerticalGrid.items(list.size(), null, null, new IndexedSourceMapper(SourcesNullContentType.INSTANCE, list), (Function4) ComposableLambdaKt.composableLambdaInstance(699646206, true, new SourceItemRenderer(list)));
        return Unit.INSTANCE;
    }
}
