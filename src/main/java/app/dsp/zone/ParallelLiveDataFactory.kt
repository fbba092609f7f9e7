/*
 * Supplies the lazy delegate of parallelMutableLiveData with a LiveData starting at false.
 */
package app.dsp.zone

import androidx.lifecycle.MutableLiveData

internal object ParallelLiveDataFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData(false)
}
