/*
 * Increases the volume through the main controller's audio controller when invoked.
 */
package fusion.link.remote.ui.fragments

import app.controller.ControllerHolder

object VolumeIncreaseAction : () -> Unit {
    override fun invoke() {
        ControllerHolder.getMainControllerInstance().audioController.volumeIncrease()
    }
}
