/*
 * Contract for accepting a handler to be told about breadcrumb events.
 */
package breadcrumbs;

public interface BreadcrumbHandlerRegistry
{
    void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
