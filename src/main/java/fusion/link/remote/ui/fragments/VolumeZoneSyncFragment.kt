/*
 * Shows a radio list for choosing the zone that volume sync follows. initValues lists the zones
 * that are enabled and have line control, adding ALL when more than one qualifies.
 * refreshRadioButtonList and the 8216 message both map a zone number to a row with indexOfZone to
 * mark the selection. A click maps the row name back to a zone with getZoneByName and stores it
 * through the settings controller while the app lock is held.
 */
package fusion.link.remote.ui.fragments

import app.menu.RadioListAdapter
import android.os.Message
import app.controller.ControllerHolder
import fusion.link.remote.R
import fusion.link.remote.ui.fragments.menu.RadioButtonListFragment
import app.protocol.IdValueRecord

class VolumeZoneSyncFragment : RadioButtonListFragment() {

    /**
     * Zone count read by the last initValues, which a click compares against to detect the ALL
     * entry.
     */
    private var zoneCount: Int = 0

    override fun initValues() {
        val settingsController = ControllerHolder.getMainControllerInstance().getSettingsController()
        val audioController = ControllerHolder.getMainControllerInstance().audioController

        zoneCount = ControllerHolder.getMainControllerInstance().audioController.availableZoneCount
        // The list is rebuilt from scratch, so rows hold only the zones that pass the filter. E.g.
        // with zones 0 and 2 qualifying, zone 2 is at row 1.
        values = mutableListOf()

        for (i in 0 until zoneCount) {
            if (settingsController.getZoneEnabled(i) && audioController.hasLineControl(i)) {
                values.add(ControllerHolder.getMainControllerInstance().audioController.getZoneName(i))
            }
        }
        // ALL is appended last, and only when there are two or more zones. It is left out if
        // context is null.
        if (values.size > 1)
            context?.getString(R.string.TXT_ALL_STR)?.let {
                values.add(it)
            }
    }

    /**
     * Finds the row by the zone's name, not its number. An empty name gives the last row, which is
     * ALL when it was added, and a name not in the list gives -1, so no row is marked.
     */
    private fun indexOfZone(zone: Int): Int {
        val zoneName = ControllerHolder.getMainControllerInstance().audioController.getZoneName(zone)
        if (zoneName.isEmpty()) {
            return values.size - 1
        }
        return values.indexOf(zoneName)
    }

    // Returns the zone whose name matches, or the zone count if none does
    private fun getZoneByName(name: String): Int {
        val audioController = ControllerHolder.getMainControllerInstance().audioController
        return when (name) {
            // Only zones 0 through 3 are compared, in that order, so if two zones share a name the
            // lower index wins.
            audioController.getZoneName(0) -> 0
            audioController.getZoneName(1) -> 1
            audioController.getZoneName(2) -> 2
            audioController.getZoneName(3) -> 3
            else -> audioController.availableZoneCount
        }
    }

    override fun refreshRadioButtonList() {
        val settingsController = ControllerHolder.getMainControllerInstance().settingsController
        val selIdx = settingsController.volumeZoneSyncValue
        val elements: MutableList<RadioListAdapter.RadioButtonElement> = mutableListOf()

        // At most one row is checked: the one indexOfZone gives for the stored sync value.
        values.forEachIndexed { i, string ->
            elements.add(
                RadioListAdapter.RadioButtonElement(
                    string,
                    i == indexOfZone(selIdx.toInt()),
                )
            )
        }
        radioButtonElements = elements
    }

    override fun handleMessage(msg: Message): Boolean {
        // Check parent classes for message handling
        var handled = super.handleMessage(msg)

        if (!handled) {
            // No messages handled by parent class, try it here
            if (msg.what == 8216) {
                // The cast assumes an IdValueRecord whose value is the newly synced zone. The
                // selection moves only while a view exists.
                val zone = (msg.obj as IdValueRecord).value.toInt()
                view?.let { updateListSelection(it, indexOfZone(zone)) }
                // Message was handled
                handled = true
            }
        }
        return handled
    }

    override fun addMessageHandler() {
        ControllerHolder.getMainControllerInstance().settingsController.addMessageHandler(
            messageHandler
        )
    }

    override fun removeMessageHandler() {
        ControllerHolder.getMainControllerInstance().settingsController.removeMessageHandler(
            messageHandler
        )
    }

    override fun getCellClickListener(): RadioListAdapter.CellClickListener =
        object : RadioListAdapter.CellClickListener {
            override fun onCellClick(cell: String) {
                restartCloseTimer()
                // The finally block releases the app lock even if taking the lock or setting the
                // zone throws.
                try {
                    var idx: Int = getZoneByName(cell)
                    // ALL matches no zone name, so getZoneByName returns availableZoneCount. This
                    // equals zoneCount while the count is unchanged since initValues, and 4 is
                    // then stored.
                    if (idx == zoneCount) {
                        // No zone; indicates '*ALL*'
                        idx = 4
                    }
                    ControllerHolder.getMainControllerInstance().appLock()
                    ControllerHolder.getMainControllerInstance().settingsController
                        .setVolumeSyncZone(idx)
                } finally {
                    ControllerHolder.getMainControllerInstance().app_unlock()
                }
            }
        }

    override fun getStringArrayId(): Int {
        // Using dynamic menu (see initValues() above), so return invalid ID
        // so that superclass doesn't attempt to load static menu
        return 0
    }
}
