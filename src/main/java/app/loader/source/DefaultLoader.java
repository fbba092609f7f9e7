/*
 * Concrete loader with BaseLoader's behaviour, declining every request.
 */
package app.loader.source;

public final class DefaultLoader extends BaseLoader {
}
