/*
 * Supplies the lazy delegate of environmentMutableLiveData with a LiveData starting as an empty
 * string.
 */
package app.dsp.zone

import androidx.lifecycle.MutableLiveData

internal object EnvironmentLiveDataFactory : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData("")
}
