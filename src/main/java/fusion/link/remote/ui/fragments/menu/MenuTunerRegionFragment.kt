/*
 * Shows the tuner region choices as a single-choice list, checks the entry matching the stored
 * setting, sends the tapped entry's position to the settings controller, and moves the check when
 * the settings controller reports a new value. The base list fragment calls refreshRadioButtonList
 * before it builds the adapter, then addMessageHandler; removeMessageHandler runs when the view is
 * destroyed.
 */
package fusion.link.remote.ui.fragments.menu

import android.os.Message
import app.controller.ControllerHolder
import app.menu.RadioListAdapter
import app.menu.RadioListAdapter.RadioButtonElement
import app.protocol.IdValueRecord
import fusion.link.remote.R

class MenuTunerRegionFragment : RadioButtonListFragment() {

    companion object {}

    /**
     * The positions of this array's entries are the region values that are sent and received.
     */
    override fun getStringArrayId(): Int = R.array.tuner_region_settings_values

    override fun addMessageHandler() {
        ControllerHolder.getMainControllerInstance().getSettingsController().let {
            it.addMessageHandler(messageHandler)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        // The base class gets the first chance at every message; only messages it leaves unhandled
        // are checked here.
        var isHandled = super.handleMessage(msg)

        if (!isHandled) {
            when (msg.what) {
                // Message 8212 carries an IdValueRecord whose value is used as a list position, so
                // a value of 2 checks the third entry; nothing is updated once the view is gone.
                8212 -> {
                    val set = msg.obj as IdValueRecord
                    this.view?.let {
                        updateListSelection(it, set.value.toInt())
                    }
                    isHandled = true
                }
            }
        }

        return isHandled
    }

    override fun getCellClickListener(): RadioListAdapter.CellClickListener =
        object : RadioListAdapter.CellClickListener {
            // The value sent is the tapped text's position in values, so tapping the third entry
            // sends 2.
            override fun onCellClick(value: String) {
                restartCloseTimer()

                try {
                    // The finally block releases the app lock even if sending the value throws.
                    ControllerHolder.getMainControllerInstance().appLock()
                    ControllerHolder.getMainControllerInstance()
                        .getSettingsController()
                        .setTunerRegionValue(values.indexOf(value))
                } finally {
                    ControllerHolder.getMainControllerInstance().app_unlock()
                }
            }
        }

    override fun refreshRadioButtonList() {
        val mainControllerInstance = ControllerHolder.getMainControllerInstance()

        // The stored setting is compared as an Int with each position, so only the matching entry
        // starts checked.
        val selectedValue = mainControllerInstance.getSettingsController().getTunerRegionSetting()
        radioButtonElements = values.mapIndexed { index, s ->
            RadioButtonElement(
                s,
                index == selectedValue.toInt()
            )
        }.toMutableList()
    }

    override fun removeMessageHandler() {
        val mainControllerInstance = ControllerHolder.getMainControllerInstance()

        mainControllerInstance.getSettingsController().removeMessageHandler(messageHandler)
    }
}
