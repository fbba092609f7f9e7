/*
 * Defers reading an activity's ViewModelStore until invoke runs; FileSendingStatusActivity hands
 * it to ViewModelLazy so the store is fetched on first view model access.
 */
package fusion.link.remote.ui.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreGetter extends Lambda<ViewModelStore>
        implements Function0<ViewModelStore> {

    final ComponentActivity activity;

    public ViewModelStoreGetter(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.activity.getViewModelStore();
    }
}
