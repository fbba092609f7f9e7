/*
 * Registry that accepts handlers but never stores them, so registering one only writes a debug log
 * line.
 */
package breadcrumbs;

import com.google.firebase.crashlytics.internal.Logger;

public final class LoggingBreadcrumbRegistry implements BreadcrumbHandlerRegistry
{

    public LoggingBreadcrumbRegistry() {
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {

        // The handler is dropped here, so it receives no breadcrumbs.
        Logger.getLogger().d("Could not register handler for breadcrumbs events.");
    }
}
