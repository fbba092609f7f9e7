/*
 * Supplies the lazy delegate of bridgedMutableLiveData with a LiveData starting at false.
 */
package app.dsp.zone

import androidx.lifecycle.MutableLiveData

internal object BridgedLiveDataFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData(false)
}
