/*
 * Returns the host activity's default ViewModel factory for a fragment; requireActivity throws if
 * the fragment is not attached.
 */
package fusion.link.remote.ui.software_updates

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
