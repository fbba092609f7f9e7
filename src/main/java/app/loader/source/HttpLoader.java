/*
 * Ion loader that sends http and https requests through Ion's HTTP client and turns the connect
 * result into a LoaderEmitter. The response code, message and headers become a HeadersResponse.
 * The Content-Length header gives the length, and the X-Served-From header decides whether the
 * result is reported as from the network, the cache or the conditional cache. The client's future
 * is cast to the DataEmitter future type and returned.
 */
package app.loader.source;

import android.text.TextUtils;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.future.Future;

import com.koushikdutta.async.http.HttpUtil;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;

import com.koushikdutta.async.http.callback.HttpConnectCallback;

import com.koushikdutta.ion.ResponseServedFrom;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.HeadersResponse;

import com.koushikdutta.async.DataEmitter;

public final class HttpLoader extends BaseLoader {
    @Override
    public Future<DataEmitter> load(final Ion loader, final AsyncHttpRequest request, final FutureCallback<LoaderEmitter> callback) {
        String scheme = request.getUri().getScheme();
        // startsWith("http") accepts both http and https.
        if (scheme == null || !scheme.startsWith("http"))
            return null;

        return (Future<DataEmitter>) (Future) loader.getHttpClient().execute(request, new HttpConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, AsyncHttpResponse response) {
                AsyncHttpRequest requestData = null;
                HeadersResponse responseData = null;
                // When response is null, for example after a failed connection with ex set, these
                // defaults are kept: length -1, loaded from network, and no headers or request.
                long contentLength = -1;
                ResponseServedFrom loadedFrom = ResponseServedFrom.LOADED_FROM_NETWORK;
                if (response != null) {
                    requestData = response.getRequest();
                    responseData = new HeadersResponse(response.code(), response.message(), response.headers());

                    contentLength = HttpUtil.contentLength(responseData.getHeaders());
                    String servedFrom = response.headers().get("X-Served-From");
                    // TextUtils.equals handles null, so a missing header keeps the network
                    // default.
                    if (TextUtils.equals(servedFrom, "cache"))
                        loadedFrom = ResponseServedFrom.LOADED_FROM_CACHE;
                    else if (TextUtils.equals(servedFrom, "conditional-cache"))
                        loadedFrom = ResponseServedFrom.LOADED_FROM_CONDITIONAL_CACHE;
                }

                LoaderEmitter loadResult = new LoaderEmitter(response, contentLength, loadedFrom, responseData, requestData);
                // The callback always receives a LoaderEmitter, even when ex is set; on failure
                // its response emitter is null.
                callback.onCompleted(ex, loadResult);
            }
        });
    }
}
