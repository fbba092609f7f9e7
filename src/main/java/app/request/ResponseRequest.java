/*
 * An Ion future of T that can also return the full Response.
 */
package app.request;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Response;

public interface ResponseRequest<T> extends Future<T>
{

    Future<Response<T>> withResponse();

}
