/*
 * Fills the startup settings lazy column by reading the fragment's subtitle list once per
 * invocation and registering one item per subtitle. SubMenuItemRenderer draws each row, and
 * StartupIndexedItemMapper with StartupNullContentType gives all rows a null content type.
 */
package fusion.link.remote.ui.fragments;

import androidx.compose.foundation.lazy.LazyListScope;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StartupSettingsList extends Lambda implements Function1 {
    final StartupPreferenceFragment fragment;

    StartupSettingsList(StartupPreferenceFragment startupPreferenceFragment) {
        super(1);
        this.fragment = startupPreferenceFragment;
    }

    @Override // Function1
    public Object invoke(Object obj) {
        invoke((LazyListScope) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(LazyListScope LazyColumn) {
        Intrinsics.checkNotNullParameter(LazyColumn, "lazyListScope");
        StartupPreferenceFragment startupPreferenceFragment = this.fragment;
        // The same list object feeds the item count, the mapper and the renderer, so the count and
        // the index lookups stay consistent within one build.
        List subTitlesList = StartupPreferenceFragment.access$getSubTitlesList$p(startupPreferenceFragment);
        LazyColumn.items(subTitlesList.size(), null, new StartupIndexedItemMapper(StartupNullContentType.INSTANCE, subTitlesList), (Function4) ComposableLambdaKt.composableLambdaInstance(-632812321, true, new SubMenuItemRenderer(subTitlesList, startupPreferenceFragment)));
    }
}
