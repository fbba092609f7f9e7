/*
 * Holds the observable settings of one zone and forwards edits to the head-unit connection. Each
 * state is a lazy value that reads the controllers on first access using the current zone, so
 * startFapiHandler must set the zone before any getter runs. startFapiHandler also registers a
 * main-looper Handler with the audio and settings controllers. Their messages make handleMessage
 * re-read the matching controller value and post it into the LiveData, and onCleared unregisters
 * the handler. Commands go out through the connection, and the LiveData changes only through
 * handleMessage or the saveLocal amp-gain setters.
 */
package app.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import bluetooth.link.HeadUnitConnection2;
import app.protocol.Capabilities;
import app.protocol.SystemCapabilities;
import app.controller.ControllerHolder;
import app.controller.MainController;
import app.controller.SettingsManager;
import app.controller.ZoneStateController;

public final class ZoneViewModel
extends ViewModel
implements Handler.Callback {
    /**
     * Each state below is computed once, on first access, with whatever this.zone holds at that
     * moment. Later handler messages update the MutableLiveData states, but the plain Boolean
     * states never change after that.
     */
    private final Lazy loudState$delegate = LazyKt.lazy(() -> new MutableLiveData<Boolean>(ControllerHolder.getMainControllerInstance().getAudioController().getLoud(this.zone)));
    private final Lazy zoneNameState$delegate = LazyKt.lazy(() -> new MutableLiveData<String>(ControllerHolder.getMainControllerInstance().getAudioController().getZoneName(this.zone)));
    private final Lazy zoneEnabledState$delegate = LazyKt.lazy(() -> new MutableLiveData<Boolean>(ControllerHolder.getMainControllerInstance().getSettingsController().getZoneEnabled(this.zone)));
    private final Lazy zone2LinkState$delegate = LazyKt.lazy(Zone2LinkState.INSTANCE);
    private final Lazy lineLevelControlState$delegate = LazyKt.lazy(() -> new MutableLiveData<Boolean>(ControllerHolder.getMainControllerInstance().getAudioController().hasLineControl(this.zone)));
    private final Lazy monoState$delegate = LazyKt.lazy(() -> new MutableLiveData<Boolean>(ControllerHolder.getMainControllerInstance().getAudioController().getMono(this.zone)));
    /**
     * Gains are held as Float here, although every command sends them as int.
     */
    private final Lazy intAmpGainState$delegate = LazyKt.lazy(() -> new MutableLiveData<Float>(Float.valueOf(ControllerHolder.getMainControllerInstance().getAudioController().getZoneInternalAmpGain(this.zone))));
    private final Lazy extAmpGainState$delegate = LazyKt.lazy(() -> new MutableLiveData<Float>(Float.valueOf(ControllerHolder.getMainControllerInstance().getAudioController().getZoneExternalAmpGain(this.zone))));
    /**
     * Capability flags of the zone, fetched once and possibly null. Every has* state below reads
     * this shared value and treats null as lacking the feature.
     */
    private final Lazy zoneCapabilitiesState$delegate = LazyKt.lazy(() -> ControllerHolder.getMainControllerInstance().getAudioController().getZoneCapabilitiesFlags(this.zone));
    /**
     * Controllability is posted again in handleMessage together with the link setting, since
     * isZoneControllable depends on the link value.
     */
    private final Lazy zoneControllableState$delegate = LazyKt.lazy(() -> new MutableLiveData<Boolean>(this.isZoneControllable()));
    /**
     * Hides the enable switch for zone 0, and for zone 1 when the settings report a unit that
     * cannot be disabled; for example, zone 2 gives true. It is computed once, so a later settings
     * change is not reflected.
     */
    private final Lazy zoneEnabledVisibilityState$delegate = LazyKt.lazy(() -> this.zone != 0 && !(this.zone == 1 && ControllerHolder.getMainControllerInstance().getSettingsController().isZone2UnitThatCannotBeDisabled()));
    private final Lazy hasLineoutVolumeControlState$delegate = LazyKt.lazy(() -> {
        Capabilities capabilities = (Capabilities)this.zoneCapabilitiesState$delegate.getValue();
        return capabilities != null ? capabilities.hasLineoutVolumeControl() : false;
    });
    private final Lazy hasLoudState$delegate = LazyKt.lazy(() -> {
        Capabilities capabilities = (Capabilities)this.zoneCapabilitiesState$delegate.getValue();
        return capabilities != null ? capabilities.hasLoud() : false;
    });
    private final Lazy hasTonesState$delegate = LazyKt.lazy(() -> {
        Capabilities capabilities = (Capabilities)this.zoneCapabilitiesState$delegate.getValue();
        // True if any one of bass, middle or treble is supported.
        return capabilities != null && (capabilities.hasEQBass() || capabilities.hasEQMiddle() || capabilities.hasEQTreble());
    });
    private final Lazy hasLowPassFilterState$delegate = LazyKt.lazy(() -> {
        Capabilities capabilities = (Capabilities)this.zoneCapabilitiesState$delegate.getValue();
        return capabilities != null ? capabilities.hasLowPassFilter() : false;
    });
    // DSP is available if either the zone or the server system reports it
    private final Lazy hasDspState$delegate = LazyKt.lazy(() -> {
        Capabilities capabilities = (Capabilities)this.zoneCapabilitiesState$delegate.getValue();
        if (capabilities != null && capabilities.hasDsp()) {
            return true;
        }
        // Falls back to the server's system capabilities, which are also read only once; null
        // there yields false.
        SystemCapabilities systemCapabilities = ControllerHolder.getMainControllerInstance().getServerSystemCapabilities();
        return systemCapabilities != null && systemCapabilities.hasDsp();
    });
    private final Lazy hasMoreSettingsState$delegate = LazyKt.lazy(() -> {
        Capabilities capabilities = (Capabilities)this.zoneCapabilitiesState$delegate.getValue();
        // True when the zone supports a volume limit, balance or subwoofer.
        return capabilities != null && (capabilities.hasVolumeLimit() || capabilities.hasBalance() || capabilities.hasSubWoofer());
    });
    private final Lazy hasExtAmpGainsState$delegate = LazyKt.lazy(() -> {
        Capabilities capabilities = (Capabilities)this.zoneCapabilitiesState$delegate.getValue();
        return capabilities != null ? capabilities.hasAmpGains() : false;
    });
    private final Lazy hasIntAmpGainsState$delegate = LazyKt.lazy(() -> {
        Capabilities capabilities = (Capabilities)this.zoneCapabilitiesState$delegate.getValue();
        return capabilities != null ? capabilities.hasIntAmp() : false;
    });
    private final Lazy hasMonoState$delegate = LazyKt.lazy(() -> {
        Capabilities capabilities = (Capabilities)this.zoneCapabilitiesState$delegate.getValue();
        return capabilities != null ? capabilities.hasMono() : false;
    });
    /**
     * Bound to the main looper with this view model as the callback, so handleMessage runs on the
     * main thread whichever thread sends the messages.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Zone index used by every lazy state and command. startFapiHandler sets it, and any state
     * read earlier is built for zone 4.
     */
    private int zone = 4;

    /**
     * The int cast truncates the float gain toward zero, so 4.7 sends 4 and -0.5 sends 0. Nothing
     * is sent when there is no connection.
     */
    private final void setInternalAmpGain(float f) {
        HeadUnitConnection2 headUnitConnection2 = ControllerHolder.getMainControllerInstance().getConnection();
        if (headUnitConnection2 != null) {
            headUnitConnection2.sendInternalAmpGain(this.zone, (int)f);
        }
    }

    // Zone 0 is never controllable; zone 1 only if it may be disabled and is not linked.
    private final boolean isZoneControllable() {
        // A null link value counts as unlinked, because areEqual(null, TRUE) is false; for
        // example, zone 1 with a null link and a disableable unit is controllable.
        int n = this.zone;
        boolean bl = true;
        if (n == 0 || n == 1 && (ControllerHolder.getMainControllerInstance().getSettingsController().isZone2UnitThatCannotBeDisabled() || Intrinsics.areEqual(this.getZone2Link().getValue(), Boolean.TRUE))) {
            bl = false;
        }
        return bl;
    }

    /**
     * Steps from the controller's gain, not from the LiveData, so a value saved only locally is
     * ignored; for example, 5.0 sends 4.
     */
    public final void decreaseExtAmpGain() {
        this.doExtAmpGainChange(ControllerHolder.getMainControllerInstance().getAudioController().getZoneExternalAmpGain(this.zone) - 1.0f);
    }

    /**
     * Same stepping as above, for the internal amp; the result is truncated in setInternalAmpGain.
     */
    public final void decreaseIntAmpGain() {
        this.setInternalAmpGain(ControllerHolder.getMainControllerInstance().getAudioController().getZoneInternalAmpGain(this.zone) - 1.0f);
    }

    /**
     * Like setInternalAmpGain, this truncates to int and silently drops the change when there is
     * no connection. The LiveData is not touched here.
     */
    public final void doExtAmpGainChange(float f) {
        HeadUnitConnection2 headUnitConnection2 = ControllerHolder.getMainControllerInstance().getConnection();
        if (headUnitConnection2 != null) {
            headUnitConnection2.sendExternalAmpGain(this.zone, (int)f);
        }
    }

    /**
     * Sends the loud flag for this zone. The loud LiveData is refreshed only by handleMessage, not
     * by this call.
     */
    public final void doLoudStateChange(boolean bl) {
        HeadUnitConnection2 headUnitConnection2 = ControllerHolder.getMainControllerInstance().getConnection();
        if (headUnitConnection2 != null) {
            headUnitConnection2.setLoud(this.zone, bl);
        }
    }

    public final void doMonoChange(boolean bl) {
        HeadUnitConnection2 headUnitConnection2 = ControllerHolder.getMainControllerInstance().getConnection();
        if (headUnitConnection2 != null) {
            headUnitConnection2.sendMono(this.zone, bl);
        }
    }

    /**
     * Switches line-level control over the connection and does nothing without a connection.
     */
    public final void doVolumeControlStateChange(boolean bl) {
        HeadUnitConnection2 headUnitConnection2 = ControllerHolder.getMainControllerInstance().getConnection();
        if (headUnitConnection2 != null) {
            headUnitConnection2.setLineLevelControl(this.zone, bl);
        }
    }

    /**
     * Delegates the toggle to the settings controller. The new link value and controllability
     * reach the LiveData through the link case in handleMessage.
     */
    public final void doZone2LinkStateChange() {
        ControllerHolder.getMainControllerInstance().getSettingsController().onChangeZone2LinkState();
    }

    public final void doZoneEnableStateChange() {
        SettingsManager settingsManager = ControllerHolder.getMainControllerInstance().getSettingsController();
        int n = this.zone;
        // true ^ x is !x, so this flips the stored setting; for example, enabled becomes disabled.
        settingsManager.setZoneEnabled(n, true ^ settingsManager.getZoneEnabled(n));
    }

    public final LiveData<Float> getExtAmpGain() {
        return (MutableLiveData)this.extAmpGainState$delegate.getValue();
    }

    public final boolean getHasDsp() {
        return (Boolean)this.hasDspState$delegate.getValue();
    }

    public final boolean getHasExtAmpGains() {
        return (Boolean)this.hasExtAmpGainsState$delegate.getValue();
    }

    public final boolean getHasIntAmpGains() {
        return (Boolean)this.hasIntAmpGainsState$delegate.getValue();
    }

    public final boolean getHasLineoutVolumeControl() {
        return (Boolean)this.hasLineoutVolumeControlState$delegate.getValue();
    }

    public final boolean getHasLoud() {
        return (Boolean)this.hasLoudState$delegate.getValue();
    }

    public final boolean getHasLowPassFilter() {
        return (Boolean)this.hasLowPassFilterState$delegate.getValue();
    }

    public final boolean getHasMono() {
        return (Boolean)this.hasMonoState$delegate.getValue();
    }

    public final boolean getHasMoreSettings() {
        return (Boolean)this.hasMoreSettingsState$delegate.getValue();
    }

    public final boolean getHasTones() {
        return (Boolean)this.hasTonesState$delegate.getValue();
    }

    public final LiveData<Float> getIntAmpGain() {
        return (MutableLiveData)this.intAmpGainState$delegate.getValue();
    }

    public final LiveData<Boolean> getLineLevelControl() {
        return (MutableLiveData)this.lineLevelControlState$delegate.getValue();
    }

    public final LiveData<Boolean> getLoud() {
        return (MutableLiveData)this.loudState$delegate.getValue();
    }

    public final LiveData<Boolean> getMono() {
        return (MutableLiveData)this.monoState$delegate.getValue();
    }

    public final LiveData<Boolean> getZone2Link() {
        return (MutableLiveData)this.zone2LinkState$delegate.getValue();
    }

    public final LiveData<Boolean> getZoneEnabled() {
        return (MutableLiveData)this.zoneEnabledState$delegate.getValue();
    }

    public final boolean getZoneEnabledVisibility() {
        return (Boolean)this.zoneEnabledVisibilityState$delegate.getValue();
    }

    public final LiveData<String> getZoneName() {
        return (MutableLiveData)this.zoneNameState$delegate.getValue();
    }

    /**
     * Maps each group of controller message codes to the single LiveData it refreshes, re-reading
     * the value from the controller rather than from the message. It returns true for every
     * message, including unknown codes.
     */
    @Override
    public boolean handleMessage(Message message) {
        Intrinsics.checkNotNullParameter(message, "msg");
        ZoneStateController zoneStateController = ControllerHolder.getMainControllerInstance().getAudioController();
        SettingsManager settingsManager = ControllerHolder.getMainControllerInstance().getSettingsController();
        switch (message.what) {
            default: {
                break;
            }
            // postValue queues the update to the main thread instead of setting it at once, so
            // observers see it on a later loop pass.
            case 16433: 
            case 16434: 
            case 16435: 
            case 16436: {
                ((MutableLiveData)this.monoState$delegate.getValue()).postValue((Object)zoneStateController.getMono(this.zone));
                break;
            }
            case 16429: 
            case 16430: 
            case 16431: 
            case 16432: {
                ((MutableLiveData)this.extAmpGainState$delegate.getValue()).postValue((Object)Float.valueOf((float)zoneStateController.getZoneExternalAmpGain(this.zone)));
                break;
            }
            case 16425: 
            case 16426: 
            case 16427: 
            case 16428: {
                ((MutableLiveData)this.intAmpGainState$delegate.getValue()).postValue((Object)Float.valueOf((float)zoneStateController.getZoneInternalAmpGain(this.zone)));
                break;
            }
            case 16409: 
            case 16410: {
                ((MutableLiveData)this.lineLevelControlState$delegate.getValue()).postValue((Object)zoneStateController.hasLineControl(this.zone));
                break;
            }
            case 16405: 
            case 16406: 
            case 16407: 
            case 16408: {
                ((MutableLiveData)this.loudState$delegate.getValue()).postValue((Object)zoneStateController.getLoud(this.zone));
                break;
            }
            case 16396: 
            case 16397: 
            case 16398: 
            case 16399: {
                ((MutableLiveData)this.zoneNameState$delegate.getValue()).postValue(zoneStateController.getZoneName(this.zone));
                break;
            }
            // Zone-enabled state comes from the settings controller, unlike the audio-controller
            // cases above.
            case 8204: 
            case 8205: 
            case 8206: {
                ((MutableLiveData)this.zoneEnabledState$delegate.getValue()).postValue((Object)settingsManager.getZoneEnabled(this.zone));
                break;
            }
            // The link setting changes controllability for zone 1, so both values are posted
            // together.
            case 8203: {
                settingsManager = ControllerHolder.getMainControllerInstance().getSettingsController();
                ((MutableLiveData)this.zone2LinkState$delegate.getValue()).postValue((Object)settingsManager.getZone2Link());
                ((MutableLiveData)this.zoneControllableState$delegate.getValue()).postValue((Object)this.isZoneControllable());
            }
        }
        return true;
    }

    /**
     * Adds one to the controller's current gain; for example, 2.0 becomes 3 before it is sent.
     */
    public final void increaseExtAmpGain() {
        this.doExtAmpGainChange(ControllerHolder.getMainControllerInstance().getAudioController().getZoneExternalAmpGain(this.zone) + 1.0f);
    }

    public final void increaseIntAmpGain() {
        this.setInternalAmpGain(ControllerHolder.getMainControllerInstance().getAudioController().getZoneInternalAmpGain(this.zone) + 1.0f);
    }

    /**
     * Removes the handler from both controllers it was added to in startFapiHandler, so they stop
     * delivering messages to this cleared view model.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        ControllerHolder.getMainControllerInstance().getAudioController().removeMessageHandler(this.handler);
        ControllerHolder.getMainControllerInstance().getSettingsController().removeMessageHandler(this.handler);
    }

    /**
     * Updates only the displayed gain through setValue, which must run on the main thread. Nothing
     * is sent until sendLocalExtAmpGain is called.
     */
    public final void saveLocalExtAmpGainChange(float f) {
        ((MutableLiveData)this.extAmpGainState$delegate.getValue()).setValue((Object)Float.valueOf(f));
    }

    /**
     * Same as the external variant, for the internal amp gain.
     */
    public final void saveLocalIntAmpGainChange(float f) {
        ((MutableLiveData)this.intAmpGainState$delegate.getValue()).setValue((Object)Float.valueOf(f));
    }

    /**
     * Sends the locally held gain, so a value stored by saveLocalExtAmpGainChange reaches the
     * connection. The send is skipped when the LiveData holds null.
     */
    public final void sendLocalExtAmpGain() {
        Float f = (Float)((MutableLiveData)this.extAmpGainState$delegate.getValue()).getValue();
        if (f != null) {
            this.doExtAmpGainChange(f.floatValue());
        }
    }

    /**
     * Sends the locally held internal gain, skipped when null; setInternalAmpGain truncates it to
     * int.
     */
    public final void sendLocalIntAmpGain() {
        Float f = (Float)((MutableLiveData)this.intAmpGainState$delegate.getValue()).getValue();
        if (f != null) {
            this.setInternalAmpGain(f.floatValue());
        }
    }

    /**
     * Sets the zone first so that lazy states created afterward use it, then registers the handler
     * with both controllers; onCleared undoes the registration.
     */
    public final void startFapiHandler(int n) {
        this.zone = n;
        MainController mainController = ControllerHolder.getMainControllerInstance();
        ZoneStateController zoneStateController = mainController.getAudioController();
        zoneStateController.addMessageHandler(this.handler);
        mainController.getSettingsController().addMessageHandler(this.handler);
    }
}
