/*
 * Models the firmware transfer states: an idle marker plus error, completed and updating states
 * carrying a string resource id and progress.
 */
package app.main

sealed class FileSendingStatus {
    object Idle: FileSendingStatus()
    class Error(val resId: Int, val progress: Int): FileSendingStatus()
    class Completed(val resId: Int, val progress: Int, val detail: Any? = null, val upToDate: Boolean): FileSendingStatus()
    class Updating(val resId: Int, val progress: Int, val detail: Any? = null): FileSendingStatus()
}
