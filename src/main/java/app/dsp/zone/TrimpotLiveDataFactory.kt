/*
 * Supplies the lazy delegate of trimpotMutableLiveData; its starting pair equals DEFAULT_TRIMPOT,
 * the value for no external amplifier.
 */
package app.dsp.zone

import androidx.lifecycle.MutableLiveData

internal object TrimpotLiveDataFactory : () -> MutableLiveData<Pair<String, String>> {
    override fun invoke(): MutableLiveData<Pair<String, String>> =
        MutableLiveData<Pair<String, String>>(Pair("", "none"))
}
