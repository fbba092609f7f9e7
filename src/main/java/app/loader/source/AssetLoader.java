package app.loader.source;

import android.content.Context;
import android.net.Uri;

import app.callback.Callback;
import app.callback.Future2;

import java.io.InputStream;

import data.InputStreamData;

import loader.LoadedFrom;
import loader.Loader;
import loader.LoaderClient;

import http.Request;

import source.PacketSource;

public final class AssetLoader extends UriLoader {
    protected InputStream getInputStream(Context context, String uri) throws Exception {
        return context.getAssets().open(Uri.parse(uri).getPath().replaceFirst("^/android_asset/", ""));
    }

    @Override
    public Future2<PacketSource> load(final LoaderClient loader, final Request request, final Callback<Loader.LoadResult> callback) {
        // Null tells the caller this loader does not take the request.
        if (request.getUri().getScheme() == null || !request.getUri().toString().startsWith("file:///android_asset/"))
            return null;

        final SimpleFuture future = new SimpleFuture();
        loader.getHttpClient().getServer().post(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputStream = getInputStream(loader.getContext(), request.getUri().toString());
                    if (inputStream == null)
                        throw new Exception("Unable to load content stream");

                    // available() counts bytes readable without blocking, and that count is
                    // reported as the length.
                    int length = inputStream.available();

                    InputStreamData data = new InputStreamData(loader.getHttpClient().getServer(), inputStream);
                    // The future is completed before the callback runs, on success and on failure
                    // alike.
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
