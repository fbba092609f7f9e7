/*
 * Callback contract that receives each breadcrumb as a string.
 */
package breadcrumbs;

public interface BreadcrumbHandler
{

    void handleBreadcrumb(String breadcrumb);
}
