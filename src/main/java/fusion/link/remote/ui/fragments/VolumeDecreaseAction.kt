/*
 * Decreases the volume through the main controller's audio controller when invoked.
 */
package fusion.link.remote.ui.fragments

import app.controller.ControllerHolder

object VolumeDecreaseAction : () -> Unit {
    override fun invoke() {
        ControllerHolder.getMainControllerInstance().audioController.volumeDecrease()
    }
}
