/*
 * Wraps a submit callback as a no-argument function that, when enabled, passes the text to
 * onSubmit, clears focus, then calls onFinished.
 */
package ui.composables

import androidx.compose.ui.focus.FocusManager

internal class SubmitTextAction (
    val enabled: Boolean,
    val onSubmit: (String)->Unit,
    val text: String,
    val focusManager: FocusManager,
    val onFinished: ()->Unit
) : () -> Unit {
    override operator fun invoke() {
        if (enabled) {
            onSubmit(text)
            focusManager.clearFocus()
            onFinished()
        }
    }
}
