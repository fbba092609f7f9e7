/*
 * Holds the amps-enabled setting as a read-only StateFlow and refreshes it when the settings
 * controller sends message 8207 to this model's main-looper handler. It also answers whether the
 * zone set through setCurrentZone has an amplifier or a line output, using the server
 * capabilities. The handler is registered in the constructor and removed in onCleared, so updates
 * arrive only for the lifetime of the view model.
 */
package app.dsp.zone;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.protocol.SystemCapabilities;

import app.controller.ControllerHolder;

import kotlin.jvm.internal.Intrinsics;

public final class ZoneAmpViewModel extends ViewModel implements Handler.Callback {
    private final StateFlow < Boolean > internalAmpsOnFlow;
    /**
     * Seeded with the setting's value when the model is created; later changes arrive only through
     * handleMessage.
     */
    private final MutableStateFlow < Boolean > ampsEnabledState = StateFlowKt.MutableStateFlow(ControllerHolder.getMainControllerInstance().getSettingsController().getAmpsSettingEnabled());
    private int currentZone;
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    public final StateFlow < Boolean > getInternalAmpsOn() {
        return internalAmpsOnFlow;
    }

    public ZoneAmpViewModel() {
        // Callers get a read-only view; only this class can write ampsEnabledState.
        this.internalAmpsOnFlow = FlowKt.asStateFlow(this.ampsEnabledState);
        ControllerHolder.getMainControllerInstance().getSettingsController().addMessageHandler(handler);
    }

    public boolean handleMessage(Message msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        switch (msg.what) {
            // Falls through to the default branch, so every message, including 8207, returns true.
            case 8207:
                this.ampsEnabledState.setValue(ControllerHolder.getMainControllerInstance().getSettingsController().getAmpsSettingEnabled());
            default:
                return true;
        }

    }

    /**
     * currentZone is 0 until setCurrentZone is called. Missing capabilities give false.
     */
    public final boolean hasZoneAmp() {
        SystemCapabilities systemCapabilities = ControllerHolder.getMainControllerInstance().getServerSystemCapabilities();
        if (systemCapabilities != null) {
            return systemCapabilities.hasZoneAmp(this.currentZone);
        }
        return false;
    }

    public final boolean hasZoneLine() {
        SystemCapabilities systemCapabilities = ControllerHolder.getMainControllerInstance().getServerSystemCapabilities();
        if (systemCapabilities != null) {
            return systemCapabilities.hasZoneLine(this.currentZone);
        }
        return false;
    }

    public final void setCurrentZone(int currentZone) {
        this.currentZone = currentZone;
    }

    protected void onCleared() {
        super.onCleared();
        // Without this the settings controller would keep the handler, and through it this cleared
        // model, and would go on delivering messages to it.
        ControllerHolder.getMainControllerInstance().getSettingsController().removeMessageHandler(handler);
    }
}
