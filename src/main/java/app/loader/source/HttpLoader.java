package app.loader.source;

import android.text.TextUtils;

import app.callback.Callback;
import app.callback.Future2;

import http.HttpHeaders;
import http.Request;
import http.Response;

import connect.ConnectCallback;

import loader.LoadedFrom;
import loader.LoaderClient;
import loader.ResponseData;

import source.PacketSource;

/**
 * The prefix match on "http" accepts both http and https.
 */
public final class HttpLoader extends BaseLoader {
    @Override
    public Future2<PacketSource> load(final LoaderClient loader, final Request request, final Callback<LoadResult> callback) {
        String scheme = request.getUri().getScheme();
        if (scheme == null || !scheme.startsWith("http"))
            return null;

        // The client's future is cast through the raw type to fit the return type. The callback
        // runs whether or not a response arrived.
        return (Future2<PacketSource>) (Future2) loader.getHttpClient().execute(request, new ConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, Response response) {
                Request requestData = null;
                ResponseData responseData = null;
                // -1 stands for an unknown length and stays that way when no response arrived.
                long contentLength = -1;
                LoadedFrom loadedFrom = LoadedFrom.LOADED_FROM_NETWORK;
                if (response != null) {
                    requestData = response.getRequest();
                    responseData = new ResponseData(response.code(), response.message(), response.headers());

                    contentLength = HttpHeaders.contentLength(responseData.getHeaders());
                    // The X-Served-From header sets the origin: "cache" and "conditional-cache"
                    // map to the cache values. Any other value, or no header, keeps network.
                    // TextUtils.equals accepts null.
                    String servedFrom = response.headers().get("X-Served-From");
                    if (TextUtils.equals(servedFrom, "cache"))
                        loadedFrom = LoadedFrom.LOADED_FROM_CACHE;
                    else if (TextUtils.equals(servedFrom, "conditional-cache"))
                        loadedFrom = LoadedFrom.LOADED_FROM_CONDITIONAL_CACHE;
                }

                // The result is built even when the response is null; any error is passed
                // alongside it.
                LoadResult loadResult = new LoadResult(response, contentLength, loadedFrom, responseData, requestData);
                callback.onCompleted(ex, loadResult);
            }
        });
    }
}
