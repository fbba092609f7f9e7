package app.loader.source;

import android.content.ContentResolver;

import app.callback.AsyncFuture;
import app.callback.Callback;
import app.callback.Future2;

import http.Request;

import loader.LoadedFrom;
import loader.LoaderClient;

import source.FileDataSource;
import source.PacketSource;

import java.io.File;
import java.net.URI;

/**
 * Serves file URIs as a FileDataSource, without opening a stream first.
 */
public final class FileLoader extends UriLoader {
    @Override
    public Future2<PacketSource> load(final LoaderClient loader, final Request request, final Callback<LoadResult> callback) {
        String scheme = request.getUri().getScheme();
        // This is a prefix match on "file".
        if (scheme == null || !scheme.startsWith(ContentResolver.SCHEME_FILE))
            return null;

        final FileFuture future = new FileFuture();

        loader.getHttpClient().getServer().post(new Runnable() {
            @Override
            public void run() {
                // File(URI) accepts only an absolute, hierarchical file: URI.
                File file = new File(URI.create(request.getUri().toString()));
                FileDataSource data = new FileDataSource(loader.getHttpClient().getServer(), file);
                future.setComplete(data);
                // Unlike the stream loaders, this loader passes the request into the result.
                LoadResult loadResult = new LoadResult(data, (int)file.length(), LoadedFrom.LOADED_FROM_CACHE, null, request);
                callback.onCompleted(null, loadResult);
            }
        });

        return future;
    }

    /**
     * A plain future, completed by the posted task.
     */
    static final class FileFuture extends AsyncFuture<PacketSource> {
    }
}
