/*
 * Holds the update menu's state: one entry per updatable item plus a delete-downloads flag, each
 * defaulting to a fresh default instance or false.
 */
package app.selvevel

data class MenuUpdateUiState(
    val headUnitOta: HeadUnitItemUiState = HeadUnitItemUiState(),
    var headUnitUsb: GenericItemUiState = GenericItemUiState(),
    var usbUpdateSubMenu: GenericItemUiState = GenericItemUiState(),
    var nrx: GenericItemUiState = GenericItemUiState(),
    val erx: ErxItemUiState = ErxItemUiState(),
    var dab: GenericItemUiState = GenericItemUiState(),
    val dsp: DspItemUiState = DspItemUiState(),
    var factoryReset: GenericItemUiState = GenericItemUiState(),
    val deleteDownloadedUpdates: Boolean = false
)
