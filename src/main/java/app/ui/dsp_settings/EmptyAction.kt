/*
 * Holds a shared no-argument callback that does nothing when invoked.
 */
package app.ui.dsp_settings

internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
