/*
 * Supplies the lazy delegate of speakerTypeMutableLiveData with a LiveData starting as an empty
 * string.
 */
package app.dsp.zone

import androidx.lifecycle.MutableLiveData

internal object SpeakerTypeLiveDataFactory : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData("")
}
