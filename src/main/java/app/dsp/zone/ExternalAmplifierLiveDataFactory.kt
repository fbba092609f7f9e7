/*
 * Supplies the lazy delegate of externalAmplifierMutableLiveData with a LiveData starting as an
 * empty string.
 */
package app.dsp.zone

import androidx.lifecycle.MutableLiveData

internal object ExternalAmplifierLiveDataFactory : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData("")
}
