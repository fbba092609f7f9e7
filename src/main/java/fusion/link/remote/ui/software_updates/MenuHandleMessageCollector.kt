/*
 * Forwards each collected Android Message to the fragment's handleMessage, suspending until that
 * call returns.
 */
package fusion.link.remote.ui.software_updates

import android.os.Message

class MenuHandleMessageCollector(
    private val fragment : MenuUpdateFragment
) {
    suspend operator fun invoke(message: Message) {
        fragment.handleMessage(message)
    }
}
