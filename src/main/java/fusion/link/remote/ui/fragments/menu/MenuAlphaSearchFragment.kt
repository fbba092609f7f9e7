/*
 * Shows the alpha search filter as a radio list whose labels come from a string array resource.
 * refreshRadioButtonList checks the entry whose index matches the settings controller's stored
 * value. A tap sends the tapped label's index back to the controller under the app lock. A
 * settings message with code 8208 moves the selection.
 */
package fusion.link.remote.ui.fragments.menu

import android.os.Message
import app.menu.RadioListAdapter
import app.controller.ControllerHolder
import fusion.link.remote.R
import app.protocol.IdValueRecord

class MenuAlphaSearchFragment : RadioButtonListFragment() {

    private var valuesArrayId = R.array.alpha_search_filter_values

    /**
     * indexOf returns the first match, so duplicate labels would send the lower index. app_unlock
     * in finally runs even if the setter throws.
     */
    private val cellClickListener = object : RadioListAdapter.CellClickListener {
        override fun onCellClick(value: String) {
            restartCloseTimer()
            try {
                ControllerHolder.getMainControllerInstance().appLock()
                ControllerHolder.getMainControllerInstance().getSettingsController()
                    .setAlphaSearchValue(values.indexOf(value).toLong())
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
        // The base handler gets the message first; this class handles only code 8208 that the base
        // left unhandled.
        var retVal = super.handleMessage(msg)
        // 8208: alpha search setting update
        if (!retVal && msg.what == 8208) {
            val alphaSearchSetting = msg.obj as IdValueRecord
            view?.let {
                updateListSelection(it, alphaSearchSetting.value.toInt())
            }
            // The message counts as handled even when there is no view to update.
            retVal = true
        }

        return retVal
    }

    override fun refreshRadioButtonList() {
        // With labels [A, B, C] and a stored value of 2, only C is built as checked.
        radioButtonElements = ControllerHolder.getMainControllerInstance()
                .getSettingsController()
                .getAlphaSearchSettingValue()
                .let { itemToSelect ->
                    values.mapIndexed { index, value ->
                        RadioListAdapter.RadioButtonElement(value, index == itemToSelect.toInt())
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
