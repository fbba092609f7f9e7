/*
 * Ion loader for content: URIs that opens each stream through the app's ContentResolver. Requests
 * with another scheme get null. A matching request is handled on the Ion server thread, which
 * wraps the stream in an InputStreamDataEmitter and completes the returned future. The callback
 * then gets a result marked as loaded from cache, or gets the exception if opening fails.
 */
package app.loader.source;

import android.content.ContentResolver;
import android.net.Uri;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.future.Future;

import java.io.InputStream;

import com.koushikdutta.async.stream.InputStreamDataEmitter;

import com.koushikdutta.ion.ResponseServedFrom;
import com.koushikdutta.ion.Ion;

import com.koushikdutta.async.http.AsyncHttpRequest;

import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.ion.loader.StreamLoader;

public final class ContentLoader extends StreamLoader {
    @Override
    public Future<DataEmitter> load(final Ion loader, final AsyncHttpRequest request, final FutureCallback<LoaderEmitter> callback) {
        // The null check comes first because getScheme returns null for URIs without a scheme.
        if (request.getUri().getScheme() == null || !request.getUri().getScheme().startsWith(ContentResolver.SCHEME_CONTENT))
            return null;

        final SimpleFuture future = new SimpleFuture();
        loader.getHttpClient().getServer().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentResolver contentResolver = loader.getContext().getContentResolver();
                    InputStream inputStream = contentResolver.openInputStream(Uri.parse(request.getUri().toString()));
                    // A null stream is turned into an exception so the catch block reports it like
                    // any other failure.
                    if (inputStream == null)
                        throw new Exception("Unable to load content stream");

                    // available() is an estimate of readable bytes, not the total content size.
                    int length = inputStream.available();

                    InputStreamDataEmitter data = new InputStreamDataEmitter(loader.getHttpClient().getServer(), inputStream);
                    future.setComplete(data);
                    callback.onCompleted(null, new LoaderEmitter(data, length, ResponseServedFrom.LOADED_FROM_CACHE, null, null));
                } catch (Exception e) {
                    // On failure the future and the callback both receive the same exception.
                    future.setComplete(e);
                    callback.onCompleted(e, null);
                }
            }
        });
        return future;
    }
}
