/*
 * Holds an update dialog's visibility, an Int status message and a progress value, defaulting to
 * hidden and zero.
 */
package app.selvevel

data class UpdateDialogUiState(
    val isVisible: Boolean = false,
    val statusMessage: Int = 0,
    val progressValue: Int = 0
) {
    companion object
}
