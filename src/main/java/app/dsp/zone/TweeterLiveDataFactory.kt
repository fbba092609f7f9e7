/*
 * Supplies the lazy delegate of twitterMutableLiveData, which backs tweeter, with a LiveData
 * starting at false.
 */
package app.dsp.zone

import androidx.lifecycle.MutableLiveData

internal object TweeterLiveDataFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData(false)
}
