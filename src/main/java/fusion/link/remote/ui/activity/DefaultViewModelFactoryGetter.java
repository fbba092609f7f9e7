/*
 * Defers reading an activity's default ViewModelProvider.Factory until invoke runs, so
 * ViewModelLazy in FileSendingStatusActivity gets the factory when the view model is first
 * requested rather than at field initialization.
 */
package fusion.link.remote.ui.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultViewModelFactoryGetter extends Lambda<ViewModelProvider.Factory>
        implements Function0<ViewModelProvider.Factory> {

    final ComponentActivity activity;

    public DefaultViewModelFactoryGetter(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
