/*
 * Supplies, as a no-argument Kotlin lambda, a new MutableLiveData seeded with the current
 * Zone2Link setting; it reads no zone, so one shared INSTANCE can serve any caller.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.controller.ControllerHolder;

final class Zone2LinkState
extends Lambda<MutableLiveData<Boolean>>
implements Function0<MutableLiveData<Boolean>> {
    public static final Zone2LinkState INSTANCE = new Zone2LinkState();

    Zone2LinkState() {
        super(0);
    }

    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<Boolean>(ControllerHolder.getMainControllerInstance().getSettingsController().getZone2Link());
    }
}
