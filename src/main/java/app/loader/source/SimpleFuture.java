/*
 * Package-private named subtype of the library's SimpleFuture fixed to DataEmitter results, used
 * by the asset, content and resource loaders.
 */
package app.loader.source;

import com.koushikdutta.async.DataEmitter;

final class SimpleFuture extends com.koushikdutta.async.future.SimpleFuture<DataEmitter> {
}
