/*
 * Picks the CreationExtras used when a view model is created. A non-null result from the optional
 * producer wins. Otherwise the extras come from the store owner held in a shared Lazy, so a
 * non-null producer result leaves that Lazy unresolved.
 */
package fusion.link.remote.ui.fragments;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

public final class CreationExtrasSupplier
extends Lambda<CreationExtras>
implements Function0<CreationExtras> {
    /**
     * Optional producer. When it is null, invoke goes straight to the owner.
     */
    final Function0 supplier;
    final Lazy ownerLazy;

    public CreationExtrasSupplier(Function0 function0, Lazy lazy) {
        super(0);
        this.supplier = function0;
        this.ownerLazy = lazy;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 function0 = this.supplier;
        CreationExtras defaultViewModelCreationExtras;
        if (function0 != null) {
            defaultViewModelCreationExtras = (CreationExtras)function0.invoke();
            if (defaultViewModelCreationExtras != null) {
                return defaultViewModelCreationExtras;
            }
        }
        ViewModelStoreOwner owner = (ViewModelStoreOwner)this.ownerLazy.getValue();
        // An owner that does not implement HasDefaultViewModelProviderFactory gets
        // CreationExtras.Empty, so invoke never returns null.
        HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory)owner : null;
        if (factoryOwner != null) {
            defaultViewModelCreationExtras = factoryOwner.getDefaultViewModelCreationExtras();
        } else {
            defaultViewModelCreationExtras = CreationExtras.Empty.INSTANCE;
        }
        return defaultViewModelCreationExtras;
    }
}
