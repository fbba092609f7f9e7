/*
 * Gives each audio source three drawable resource ids for its tile, in the constructor order
 * initial, active, disabled, so a screen picks one id by the tile's state. The constants run in
 * alphabetical order, and values() and ordinal follow that order from AIRPLAY at 0. Inserting a
 * constant therefore shifts the ordinal of every constant after it.
 */
package ui.sources

import fusion.link.remote.R

/**
 * The icons of a source tile: as first shown, while the source is current and while it is
 * disabled. Bluetooth has no greyed-out icon, so a disabled Bluetooth tile keeps its icon.
 */
enum class SourceIcon(val initialIcon: Int?, val activeIcon: Int?, val disabledIcon: Int?) {
    /**
     * Every entry except BLUETOOTH follows this pattern: the plain drawable, then its _selected
     * variant, then its _greyedout variant.
     */
    AIRPLAY(R.drawable.vector_source_airplay, R.drawable.vector_source_airplay_selected, R.drawable.vector_source_airplay_greyedout),
    AM(R.drawable.vector_source_am, R.drawable.vector_source_am_selected, R.drawable.vector_source_am_greyedout),
    ANDROID(R.drawable.vector_source_android, R.drawable.vector_source_android_selected, R.drawable.vector_source_android_greyedout),
    ARC(R.drawable.vector_source_arc, R.drawable.vector_source_arc_selected, R.drawable.vector_source_arc_greyedout),
    AUX1(R.drawable.vector_source_aux1, R.drawable.vector_source_aux1_selected, R.drawable.vector_source_aux1_greyedout),
    AUX2(R.drawable.vector_source_aux2, R.drawable.vector_source_aux2_selected, R.drawable.vector_source_aux2_greyedout),
    /**
     * This is the only null in any slot of any constant, so code that reads disabledIcon must
     * handle null before using it as a resource id. The initial icon here is the _normal drawable
     * rather than a plain name like the others.
     */
    BLUETOOTH(R.drawable.vector_source_bluetooth_normal, R.drawable.vector_source_bluetooth_selected, null),
    DAB(R.drawable.vector_source_dab, R.drawable.vector_source_dab_selected, R.drawable.vector_source_dab_greyedout),
    DVD(R.drawable.vector_source_dvd, R.drawable.vector_source_dvd_selected, R.drawable.vector_source_dvd_greyedout),
    FM(R.drawable.vector_source_fm, R.drawable.vector_source_fm_selected, R.drawable.vector_source_fm_greyedout),
    IPOD(R.drawable.vector_source_ipod, R.drawable.vector_source_ipod_selected, R.drawable.vector_source_ipod_greyedout),
    MTP(R.drawable.vector_source_mtp, R.drawable.vector_source_mtp_selected, R.drawable.vector_source_mtp_greyedout),
    OPTICAL_IN(R.drawable.vector_source_optical_in, R.drawable.vector_source_optical_in_selected, R.drawable.vector_source_optical_in_greyedout),
    PANDORA(R.drawable.vector_source_pandora, R.drawable.vector_source_pandora_selected, R.drawable.vector_source_pandora_greyedout),
    SIRIUS(R.drawable.vector_source_sirius, R.drawable.vector_source_sirius_selected, R.drawable.vector_source_sirius_greyedout),
    UPNP(R.drawable.vector_source_upnp, R.drawable.vector_source_upnp_selected, R.drawable.vector_source_upnp_greyedout),
    USB(R.drawable.vector_source_usb, R.drawable.vector_source_usb_selected, R.drawable.vector_source_usb_greyedout),
    /**
     * As the last constant, VHF has ordinal 17, the highest, and values() holds 18 entries.
     */
    VHF(R.drawable.vector_source_vhf, R.drawable.vector_source_vhf_selected, R.drawable.vector_source_vhf_greyedout)
}
