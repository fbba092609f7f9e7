package app.request;

import app.callback.Future2;

import data.LoadedData;

/**
 * A future of T whose result can also be read together with its response data.
 */
public interface ResponseRequest<T> extends Future2<T>
{

    Future2<LoadedData<T>> withResponse();

}
