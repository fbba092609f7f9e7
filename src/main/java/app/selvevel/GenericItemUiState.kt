/*
 * Holds an item's display state: three string-resource line IDs, a visibility flag that defaults
 * to false, and a click callback.
 */
package app.selvevel

import androidx.annotation.StringRes

data class GenericItemUiState(
    @StringRes val firstLineDescription: Int = 0,
    @StringRes val secondLineDescription: Int = 0,
    @StringRes val thirdLineDescription: Int = 0,
    val isVisible: Boolean = false,
    val onClick: () -> Unit = {}
) {

    companion object
}
