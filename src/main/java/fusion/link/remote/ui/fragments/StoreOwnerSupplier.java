/*
 * Adapts a no-argument function into one returning a ViewModelStoreOwner by casting its result. A
 * result that is not an owner throws ClassCastException on invoke.
 */
package fusion.link.remote.ui.fragments;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class StoreOwnerSupplier
extends Lambda<ViewModelStoreOwner>
implements Function0<ViewModelStoreOwner> {
    final Function0 supplier;

    public StoreOwnerSupplier(Function0 function0) {
        super(0);
        this.supplier = function0;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner)this.supplier.invoke();
    }
}
