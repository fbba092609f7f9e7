/*
 * Turns a URL into a value of type B through load.
 */
package app.upload;

public interface Loader<B>
{
	 B load(String url);
}
