/*
 * Adapts a Deferred into a ListenableFuture that completes with its value, cancellation or
 * failure. The tag labels the future.
 */
package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Deferred

fun <T> Deferred<T>.asListenableFuture(tag: Any? = "Deferred.asListenableFuture"): ListenableFuture<T> =
        CallbackToFutureAdapter.getFuture({ completer ->
            this.invokeOnCompletion(CompleterCallback(completer, this))
            tag
        })
