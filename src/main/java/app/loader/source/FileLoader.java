/*
 * Ion loader for file: URIs that streams the file through a FileDataEmitter on the Ion server
 * thread. Other schemes get null. Unlike the other stream loaders, it passes the original request
 * into the LoaderEmitter.
 */
package app.loader.source;

import android.content.ContentResolver;

import com.koushikdutta.async.future.SimpleFuture;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.future.Future;

import com.koushikdutta.async.http.AsyncHttpRequest;

import com.koushikdutta.ion.ResponseServedFrom;
import com.koushikdutta.ion.Ion;

import com.koushikdutta.async.FileDataEmitter;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.ion.loader.StreamLoader;

import java.io.File;
import java.net.URI;

public final class FileLoader extends StreamLoader {
    @Override
    public Future<DataEmitter> load(final Ion loader, final AsyncHttpRequest request, final FutureCallback<LoaderEmitter> callback) {
        String scheme = request.getUri().getScheme();
        if (scheme == null || !scheme.startsWith(ContentResolver.SCHEME_FILE))
            return null;

        final FileFuture future = new FileFuture();

        loader.getHttpClient().getServer().post(new Runnable() {
            @Override
            public void run() {
                // URI.create throws IllegalArgumentException for a malformed URI string, and the
                // File constructor rejects URIs that are not absolute file URIs.
                File file = new File(URI.create(request.getUri().toString()));
                FileDataEmitter data = new FileDataEmitter(loader.getHttpClient().getServer(), file);
                future.setComplete(data);
                // file.length() is a long cast to int, so sizes above Integer.MAX_VALUE bytes wrap
                // around; a missing file reports length 0.
                LoaderEmitter loadResult = new LoaderEmitter(data, (int)file.length(), ResponseServedFrom.LOADED_FROM_CACHE, null, request);
                callback.onCompleted(null, loadResult);
            }
        });

        return future;
    }

    /**
     * Adds nothing to the library's SimpleFuture; it only gives the DataEmitter future a named
     * type.
     */
    static final class FileFuture extends SimpleFuture<DataEmitter> {
    }
}
