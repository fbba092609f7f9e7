/*
 * Gives ViewModelLazy its CreationExtras.
 */
package fusion.link.remote.ui.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final /* synthetic */ Function0 extrasProvider;
    final /* synthetic */ ComponentActivity activity;

    public CreationExtrasProvider(Function0 extrasProvider, ComponentActivity activity) {
        super(0);
        this.extrasProvider = extrasProvider;
        this.activity = activity;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras result;
        Function0 function0 = extrasProvider;
        // A given function takes priority, but only when it returns non-null extras.
        if (function0 != null && (result = (CreationExtras) function0.invoke()) != null) {
            return result;
        }

        // Otherwise the activity's default extras are used, which is always the case when the
        // function is null.
        result = activity.getDefaultViewModelCreationExtras();
        return result;
    }
}
