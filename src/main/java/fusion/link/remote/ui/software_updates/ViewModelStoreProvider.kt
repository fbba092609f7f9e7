/*
 * Gives a fragment its host activity's ViewModelStore, so ViewModels obtained through it live at
 * activity scope.
 */
package fusion.link.remote.ui.software_updates

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore =
        fragment.requireActivity().viewModelStore
}
