/*
 * Base for settings menus that show a single-choice list in a RecyclerView. onAttach loads values
 * from the subclass's string array. onViewCreated has the subclass fill radioButtonElements,
 * builds the adapter from them, then registers the subclass's message handler. onDestroyView
 * removes that handler before clearing the binding. updateListSelection moves the check to one
 * position and hands the list back to the adapter.
 */
package fusion.link.remote.ui.fragments.menu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.menu.RadioListAdapter
import app.menu.RadioListAdapter.RadioButtonElement
import app.ui.binding.OneRecyclerBinding

abstract class RadioButtonListFragment : MenuBaseFragment() {

    private var _binding: OneRecyclerBinding? = null
    protected val binding get() = _binding

    /**
     * Assigned only by initValues when the array id is non-zero; reading it before any assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var values: MutableList<String>

    //Contains entries shown in the list e.g. ON, OFF etc.
    lateinit var radioButtonElements: MutableList<RadioButtonElement>

    abstract fun getStringArrayId(): Int

    /**
     * Open so subclasses can build values another way.
     */
    open fun initValues() {
        if (getStringArrayId() != 0) {
            resources.getStringArray(getStringArrayId()).also {
                values = listOf(*it).toMutableList()
            }
        }
    }

    /**
     * Does nothing with the context.
     */
    fun setActivityContext(context: Context) = Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)

        setActivityContext(context)
        initValues()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OneRecyclerBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        // The handler is removed before the view is torn down, so no message reaches a cleared
        // binding.
        removeMessageHandler()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(paramView: View, bundle: Bundle?) {
        // This must come before the adapter is created, because the adapter is built from
        // radioButtonElements.
        refreshRadioButtonList()
        binding?.recycler?.setHasFixedSize(true)
        with(binding) {
            this?.recycler?.let {
                with(it) {
                    layoutManager = LinearLayoutManager(context)
                    adapter = RadioListAdapter(radioButtonElements, getCellClickListener())
                    addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
                }
            }
        }
        addMessageHandler()
    }

    abstract fun getCellClickListener(): RadioListAdapter.CellClickListener

    abstract fun addMessageHandler()

    abstract fun refreshRadioButtonList()

    abstract fun removeMessageHandler()

    /**
     * Only the element at value ends up checked. For example, value 1 checks the second entry and
     * unchecks the rest, and a value outside the list unchecks all. The same list is then passed
     * to the adapter with setList.
     */
    fun updateListSelection(view: View, value: Int) {
        radioButtonElements.forEachIndexed { index, radioButtonElement ->
            radioButtonElement.checked = index == value
        }

        with(binding?.recycler) {
            (this?.getAdapter() as RadioListAdapter).setList(radioButtonElements)
        }
    }
}
