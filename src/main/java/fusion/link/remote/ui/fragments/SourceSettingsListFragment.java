/*
 * Shows the list of sources in a Compose view and opens a source's settings when one is tapped.
 * The view model is built through the supplier classes, which share one Lazy that resolves this
 * fragment as store owner. The store, extras and factory therefore all come from this fragment.
 * The composable observes the view model's sources LiveData and recomposes on each change. A tap
 * puts the source id into a Bundle under the key SourceSettingsFragment reads, then navigates
 * there.
 */
package fusion.link.remote.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import ui.sourcesettings.list.SourceSettingsComposablesKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import fusion.link.remote.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.util.List;

import androidx.compose.runtime.livedata.LiveDataAdapterKt;

import androidx.navigation.Navigation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import app.viewmodel.SourceListViewModel;

public final class SourceSettingsListFragment
extends Fragment {
    /**
     * Resolved on the first getValue, which happens inside the composable, so the view model is
     * not built until the content first composes.
     */
    private final Lazy viewModel;

    static {
        new Companion(null);
    }

    public SourceSettingsListFragment() {
        FragmentSupplier fragmentSupplier = new FragmentSupplier(this);
        // NONE adds no locking, so this Lazy is meant to be read from one thread only.
        Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerSupplier((Function0)fragmentSupplier));
        // The null producer makes CreationExtrasSupplier fall back to the owner's default extras.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SourceListViewModel.class), (Function0)new ViewModelStoreSupplier(lazy), (Function0)new CreationExtrasSupplier(null, lazy), (Function0)new FactorySupplier(this, lazy));
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // This view is also the anchor that findNavController uses in the click handler.
        ComposeView composeView = new ComposeView(context, null, 0);
        final class SourceListContent extends Lambda implements Function2 {
            SourceListContent() {
                super(2);
            }

            @Override
            public Object invoke(Object composer, Object changed) {
                invoke((Composer) composer, ((Number) changed).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(@Nullable Composer $composer, int n) {
                List list;
                // When the change flags match and the composer allows skipping, the whole group is
                // skipped without rereading the sources.
                if ((n & 0xB) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                    return;
                }
                // Trace events are sent only while a Compose trace is active, and the start here
                // pairs with the end below.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1568695317, n, -1, "fusion.link.remote.ui.fragments.SourceSettingsListFragment.onCreateView.<anonymous>.<anonymous> (SourceSettingsListFragment.kt:26)");
                }
                // observeAsState yields null while the LiveData holds no value, so nothing is
                // drawn until a source list arrives.
                if ((list = (List)LiveDataAdapterKt.observeAsState(((SourceListViewModel)SourceSettingsListFragment.this.viewModel.getValue()).getSources(), $composer, 8).getValue()) != null) {
                    // Opens the settings of the tapped source
                    final class SourceClickHandler extends Lambda implements Function1 {
                        SourceClickHandler() {
                            super(1);
                        }

                        @Override
                        public Object invoke(Object id) {
                            invoke(((Number) id).intValue());
                            return Unit.INSTANCE;
                        }

                        /**
                         * Puts the id under selected_source_bundle_extra, the key
                         * SourceSettingsFragment reads in onCreatePreferences and onCreateView.
                         */
                        public final void invoke(int id) {
                            Bundle args = new Bundle();
                            args.putInt("selected_source_bundle_extra", id);
                            Navigation.findNavController(composeView).navigate(R.id.destination_source_settings_fragment, args);
                        }
                    }
                    SourceSettingsComposablesKt.SourceList(list, new SourceClickHandler(), $composer, 8);
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }
        // Wraps the content lambda so Compose can track and restart it.
        composeView.setContent((Function2)ComposableLambdaKt.composableLambdaInstance(1568695317, true, new SourceListContent()));
        return composeView;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
