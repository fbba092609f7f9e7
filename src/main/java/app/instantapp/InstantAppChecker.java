/*
 * Reports whether the app is running as an instant app, and caches the answer for one application
 * context under a class-wide lock. On O and later it asks the package manager. On older platforms
 * it treats a loadable runtime class as the answer.
 */
package app.instantapp;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public final class InstantAppChecker
{
    private static Boolean cachedInstantApp;

    private static Context cachedContext;


    public static synchronized boolean isInstantApp(Context context) {

        Context applicationContext = context.getApplicationContext();
        // The cached answer is reused only for the same application context object; a different
        // context, or no prior answer, triggers a fresh check.
        if (cachedContext == null || cachedInstantApp == null || cachedContext != applicationContext) {
            cachedInstantApp = null;

            if (PlatformVersion.isAtLeastO()) {
                cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
            } else {
                try {

                    // Loading succeeds only where the instant-apps runtime is present, so a
                    // ClassNotFoundException means a normal install.
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedInstantApp = true;
                } catch (ClassNotFoundException e) {
                    cachedInstantApp = false;
                }
            }

            cachedContext = applicationContext;
        }

        return cachedInstantApp;
    }
}
