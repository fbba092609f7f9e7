/*
 * Exposes the request's response as a ResponseRequest of String.
 */
package app.upload;

import app.request.ResponseRequest;

public interface StringBodyProvider
{
   ResponseRequest<String> asString();
}
