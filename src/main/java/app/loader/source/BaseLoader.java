package app.loader.source;

import android.content.Context;

import java.lang.reflect.Type;

import app.callback.Callback;
import app.callback.Future2;
import app.request.ResponseRequest;

import http.Request;

import loader.Loader;
import loader.LoaderClient;

import source.PacketSource;

/**
 * A Loader that handles nothing: every method returns null. Subclasses override only what they
 * support.
 */
public class BaseLoader implements Loader {
    @Override
    public Future2<PacketSource> load(LoaderClient httpLoader, Request request, Callback<LoadResult> callback) {
        return null;
    }

    @Override
    public Future2<Request> resolve(Context context, LoaderClient httpLoader, Request request) {
        return null;
    }

    @Override
    public <T> ResponseRequest<T> load(LoaderClient httpLoader, Request request, Type type) {
        return null;
    }
}
