/*
 * Ion Loader whose four methods all return null, meaning this loader handles none of the requests.
 * Subclasses override only the operations they support; for example, the stream loaders here
 * override just the DataEmitter load and keep null for bitmaps, resolution and typed loads.
 */
package app.loader.source;

import android.content.Context;

import java.lang.reflect.Type;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.future.ResponseFuture;

import com.koushikdutta.async.http.AsyncHttpRequest;

import com.koushikdutta.ion.Loader;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.bitmap.BitmapInfo;

import com.koushikdutta.async.DataEmitter;

public class BaseLoader implements Loader {
    @Override
    public Future<DataEmitter> load(Ion httpLoader, AsyncHttpRequest request, FutureCallback<LoaderEmitter> callback) {
        return null;
    }

    @Override
    public Future<BitmapInfo> loadBitmap(Context context, Ion ion, String key, String uri, int resizeWidth, int resizeHeight, boolean animateGif) {
        return null;
    }

    @Override
    public Future<AsyncHttpRequest> resolve(Context context, Ion httpLoader, AsyncHttpRequest request) {
        return null;
    }

    @Override
    public <T> ResponseFuture<T> load(Ion httpLoader, AsyncHttpRequest request, Type type) {
        return null;
    }
}
