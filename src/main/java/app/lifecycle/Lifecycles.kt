/*
 * Suspends a coroutine until a Lifecycle reaches STARTED using a one-shot observer, and
 * re-registers observers.
 */
package app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun Lifecycle.awaitStarted() {
    // Already STARTED or RESUMED: return without registering an observer.
    if (currentState.isAtLeast(Lifecycle.State.STARTED)) {
        return
    }
    var observer: DefaultLifecycleObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            observer = object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    cont.resume(Unit)
                }
            }

            addObserver(observer!!)
        }
    } finally {
        // Runs after resumption or cancellation, so the observer never outlives the wait.
        observer?.let { removeObserver(it) }
    }
}

fun Lifecycle.removeAndAddObserver(observer: LifecycleObserver) {
    // Removing first lets the re-added observer receive the lifecycle's catch-up events again.
    this.removeObserver(observer)
    this.addObserver(observer)
}
