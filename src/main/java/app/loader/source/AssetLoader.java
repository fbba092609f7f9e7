package app.loader.source;

import android.content.Context;
import android.net.Uri;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.future.Future;

import java.io.InputStream;

import com.koushikdutta.async.stream.InputStreamDataEmitter;

import com.koushikdutta.ion.ResponseServedFrom;
import com.koushikdutta.ion.Loader;
import com.koushikdutta.ion.Ion;

import com.koushikdutta.async.http.AsyncHttpRequest;

import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.ion.loader.StreamLoader;

public final class AssetLoader extends StreamLoader {
    protected InputStream getInputStream(Context context, String uri) throws Exception {
        return context.getAssets().open(Uri.parse(uri).getPath().replaceFirst("^/android_asset/", ""));
    }

    @Override
    public Future<DataEmitter> load(final Ion loader, final AsyncHttpRequest request, final FutureCallback<Loader.LoaderEmitter> callback) {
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

                    // available() only estimates the bytes readable without blocking, so the
                    // reported length can differ from the asset's full size.
                    int length = inputStream.available();

                    InputStreamDataEmitter data = new InputStreamDataEmitter(loader.getHttpClient().getServer(), inputStream);
                    future.setComplete(data);
                    callback.onCompleted(null, new LoaderEmitter(data, length, ResponseServedFrom.LOADED_FROM_CACHE, null, null));
                } catch (Exception e) {
                    future.setComplete(e);
                    callback.onCompleted(e, null);
                }
            }
        });
        return future;
    }
}
