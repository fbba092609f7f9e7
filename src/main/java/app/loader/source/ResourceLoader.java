/*
 * Ion loader for android.resource: URIs. resolveResource turns the URI into the target package's
 * Resources and a resource id, either from a single numeric path segment or by looking up a type
 * and name pair. load then opens that resource as a raw stream on the Ion server thread and
 * reports it like the other stream loaders, or hands any exception to the callback.
 */
package app.loader.source;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.future.Future;

import java.io.InputStream;
import java.util.List;

import com.koushikdutta.async.http.AsyncHttpRequest;

import com.koushikdutta.async.stream.InputStreamDataEmitter;

import com.koushikdutta.ion.ResponseServedFrom;
import com.koushikdutta.ion.Ion;

import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.ion.loader.StreamLoader;

public final class ResourceLoader extends StreamLoader {
    /**
     * Pairs the target package's Resources with the id to open in that package.
     */
    static final class ResourceLocation {
        Resources resources;
        int resId;
    }

    static ResourceLocation resolveResource(Context context, String uri) throws Exception {
        Uri resUri = Uri.parse(uri);
        List<String> segments = resUri.getPathSegments();
        if (segments == null)
            throw new IllegalArgumentException("uri is not a valid resource uri");

        String authority = resUri.getAuthority();
        int resId;
        // The URI authority names the package; createPackageContext throws when that package is
        // not installed, and load's catch block reports the error.
        Resources resources = context.createPackageContext(authority, 0).getResources();

        if (resUri.getPathSegments().size() == 1) {
            // resource id
            resId = Integer.valueOf(resUri.getPathSegments().get(0));
        } else if (resUri.getPathSegments().size() == 2) {
            // like @drawable/foo
            String resType = resUri.getPathSegments().get(0);
            String resName = resUri.getPathSegments().get(1);
            // getIdentifier returns 0 when nothing matches, so 0 is treated as not found.
            resId = resources.getIdentifier(resName, resType, authority);
            if (resId == 0)
                throw new IllegalArgumentException("resource not found in given package");
        } else {
            // Zero segments, or three or more, are rejected.
            throw new IllegalArgumentException("uri is not a valid resource uri");
        }

        ResourceLocation resourceLocation = new ResourceLocation();
        resourceLocation.resources = resources;
        resourceLocation.resId = resId;

        return resourceLocation;
    }

    @Override
    public Future<DataEmitter> load(final Ion loader, final AsyncHttpRequest request, final FutureCallback<LoaderEmitter> callback) {
        String scheme = request.getUri().getScheme();
        // Uses equals rather than startsWith, so the scheme must match exactly.
        if (scheme == null || !scheme.equals(ContentResolver.SCHEME_ANDROID_RESOURCE))
            return null;

        final SimpleFuture future = new SimpleFuture();

        loader.getHttpClient().getServer().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ResourceLocation resourceLocation = resolveResource(loader.getContext(), request.getUri().toString());
                    // openRawResource throws Resources.NotFoundException for an id that does not
                    // exist; the catch block reports it.
                    InputStream inputStream = resourceLocation.resources.openRawResource(resourceLocation.resId);
                    if (inputStream == null)
                        throw new Exception("Unable to load content stream");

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
