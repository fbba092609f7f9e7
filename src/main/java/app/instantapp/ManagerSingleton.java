/*
 * Hands out a single PackageManagerWrapper shared across the process, built lazily on the first
 * request while holding the instance lock.
 */
package app.instantapp;

import android.content.Context;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;

public final class ManagerSingleton
{
    private PackageManagerWrapper cachedHelper = null;
    private static final ManagerSingleton INSTANCE = new ManagerSingleton();

    public static PackageManagerWrapper packageManager(Context context) {
        return INSTANCE.getHelper(context);
    }

    public final synchronized PackageManagerWrapper getHelper(Context context) {
        // Only the first caller's context is used; later calls ignore their argument and get the
        // same wrapper.
        if (this.cachedHelper == null) {
            // Falls back to the given context when it has no application context.
            final Context applicationContext = (context.getApplicationContext() != null) ? context.getApplicationContext() : context;
            this.cachedHelper = new PackageManagerWrapper(applicationContext);
        }
        return this.cachedHelper;
    }
}
