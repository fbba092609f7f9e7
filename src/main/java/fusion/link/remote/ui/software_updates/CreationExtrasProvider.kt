/*
 * Supplies ViewModel creation extras for a fragment: the given producer's result when a producer
 * is set, otherwise the host activity's default extras.
 */
package fusion.link.remote.ui.software_updates

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val producer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val producerCreationCallback = producer
        return producerCreationCallback?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
