package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred
import java.util.concurrent.CancellationException

/**
 * Completion handler for a [Deferred] that passes its outcome (value, cancellation or
 * failure) on to the [completer].
 */
internal class CompleterCallback<T>(
    private val completer: CallbackToFutureAdapter.Completer<T>,
    private val deferred: Deferred<T>,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (e != null) {
            // Cancellation of the deferred maps to a cancelled future, not a failed one.
            if (e is CancellationException) {
                completer.setCancelled()
            } else {
                completer.setException(e)
            }
        } else {
            // A null cause means the deferred completed normally, so getCompleted returns its
            // value instead of throwing.
            val completed = deferred.getCompleted()
            completer.set(completed)
        }
    }
}
