package app.loader.source;

import android.content.ContentResolver;
import android.net.Uri;

import app.callback.Callback;
import app.callback.Future2;

import java.io.InputStream;

import data.InputStreamData;

import loader.LoadedFrom;
import loader.LoaderClient;

import http.Request;

import source.PacketSource;

/**
 * Loads content URIs through the ContentResolver, on the server's thread.
 */
public final class ContentLoader extends UriLoader {
    @Override
    public Future2<PacketSource> load(final LoaderClient loader, final Request request, final Callback<LoadResult> callback) {
        // This is a prefix match, so any scheme that begins with "content" is accepted.
        if (request.getUri().getScheme() == null || !request.getUri().getScheme().startsWith(ContentResolver.SCHEME_CONTENT))
            return null;

        final SimpleFuture future = new SimpleFuture();
        loader.getHttpClient().getServer().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentResolver contentResolver = loader.getContext().getContentResolver();
                    InputStream inputStream = contentResolver.openInputStream(Uri.parse(request.getUri().toString()));
                    // A null stream is turned into an exception, so the catch below reports it the
                    // same way as an open failure.
                    if (inputStream == null)
                        throw new Exception("Unable to load content stream");

                    int length = inputStream.available();

                    InputStreamData data = new InputStreamData(loader.getHttpClient().getServer(), inputStream);
                    // The future completes before the callback; both receive the same data or
                    // error.
                    future.setComplete(data);
                    callback.onCompleted(null, new LoadResult(data, length, LoadedFrom.LOADED_FROM_CACHE, null, null));
                } catch (Exception e) {
                    future.setComplete(e);
                    callback.onCompleted(e, null);
                }
            }
        });
        return future;
    }
}
