/*
 * Returns the ViewModelStore of the owner held in a shared Lazy, resolving that owner on the first
 * call. The same Lazy feeds the extras and factory suppliers, so all three use one owner.
 */
package fusion.link.remote.ui.fragments;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

public final class ViewModelStoreSupplier
extends Lambda<ViewModelStore>
implements Function0<ViewModelStore> {
    final Lazy ownerLazy;

    public ViewModelStoreSupplier(Lazy lazy) {
        super(0);
        this.ownerLazy = lazy;
    }

    @Override
    public final ViewModelStore invoke() {
        return ((ViewModelStoreOwner)this.ownerLazy.getValue()).getViewModelStore();
    }
}
