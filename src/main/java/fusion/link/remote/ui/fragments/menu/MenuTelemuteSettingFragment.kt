/*
 * Shows the telemute setting as a radio list, and adds an ARC choice when the source controller
 * reports an ARC source. A tap checks the matching element, pushes the list to the adapter and
 * then sends the label's index to the settings controller under the app lock. A settings message
 * with code 8211 moves the selection. The list is rebuilt after the ARC label is appended, so the
 * new entry gets its own element.
 */
package fusion.link.remote.ui.fragments.menu

import android.os.Bundle
import android.os.Message
import android.view.View
import app.menu.RadioListAdapter
import app.controller.ControllerHolder
import fusion.link.remote.R
import app.protocol.IdValueRecord
import app.protocol.SourceType

class MenuTelemuteSettingFragment : RadioButtonListFragment() {

    private var valuesArrayId = R.array.telemute_settings_values

    private val cellClickListener = object : RadioListAdapter.CellClickListener {
        override fun onCellClick(value: String) {
            restartCloseTimer()
            try {
                ControllerHolder.getMainControllerInstance().appLock()
                val settingsController = ControllerHolder.getMainControllerInstance().getSettingsController()
                // Each element is checked when its text equals the tapped label, and every other
                // element is unchecked.
                radioButtonElements.forEach {
                    it.checked = value == it.text
                }
                (binding?.recycler?.adapter as? RadioListAdapter)?.setList(radioButtonElements)
                // Because ARC is appended last, its index is one past the resource labels. With
                // three resource labels, ARC sends 3.
                settingsController.setTelemuteValue(values.indexOf(value))
            } finally {
                ControllerHolder.getMainControllerInstance().app_unlock()
            }
        }
    }

    override fun addMessageHandler() {
        ControllerHolder.getMainControllerInstance().getSettingsController().addMessageHandler(messageHandler)
    }

    override fun getStringArrayId(): Int {
        return valuesArrayId
    }

    override fun handleMessage(msg: Message): Boolean {
        var retVal = super.handleMessage(msg)
        // 8211: telemute setting update
        if (!retVal && msg.what == 8211) {
            val telemuteSetting = msg.obj as IdValueRecord
            view?.let {
                updateListSelection(it, telemuteSetting.value.toInt())
            }
            retVal = true
        }

        return retVal
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(ControllerHolder.getMainControllerInstance().getSourceController().hasSourceOfType(SourceType.ARC)) {
            val arcString: String = resources.getString(R.string.TXT_ARC)
            // The label is added after super.onViewCreated, so the list built before this point
            // has no ARC element; that is why the refresh below is needed.
            values.add(arcString)
        }
        refreshRadioButtonList()
    }

    override fun refreshRadioButtonList() {
        // The stored setting is compared directly with the list index. A stored 1 checks the
        // second label, and a value past the end checks nothing.
        radioButtonElements = ControllerHolder.getMainControllerInstance()
                .getSettingsController()
                .getTelemuteSetting()
                .let { itemToSelect ->
                    values.mapIndexed { index, value ->
                        RadioListAdapter.RadioButtonElement(value, index == itemToSelect)
                    }.toCollection(ArrayList())
                }
    }

    override fun removeMessageHandler() {
        ControllerHolder.getMainControllerInstance().getSettingsController().removeMessageHandler(messageHandler)
    }

    override fun getCellClickListener(): RadioListAdapter.CellClickListener {
        return cellClickListener
    }

    companion object
}
