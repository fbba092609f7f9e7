/*
 * Holds the three adjustable levels of one zone (volume limit, subwoofer level and balance) as
 * read-only StateFlows for the UI. initViewModel picks the zone and seeds each flow from the audio
 * controller with a fixed tag: 0 for volume limit, 1 for sub level, 2 for balance. It then
 * registers a main-looper Handler on the audio and settings controllers. Controller messages reach
 * handleMessage, which refreshes one flow only when the message's zone equals the selected one.
 * User edits go the other way through updateVolume, which uses the same tags to pick a controller
 * setter, and onCleared unregisters the handler.
 */
package app.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.ViewModel;

import app.controller.ControllerHolder;
import app.headunit.ZoneVolumeState;
import app.protocol.Capabilities;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class AudioZoneViewModel extends ViewModel implements Handler.Callback {
    private final StateFlow<ZoneVolumeState> balanceFlow;
    private MutableStateFlow<ZoneVolumeState> balanceState;
    private final StateFlow<ZoneVolumeState> subLevelFlow;
    private MutableStateFlow<ZoneVolumeState> subLevelState;
    private final StateFlow<ZoneVolumeState> volumeLimitFlow;
    private MutableStateFlow<ZoneVolumeState> volumeLimitState;
    /**
     * Bound to the main looper, so handleMessage and the flow updates it makes run on the main
     * thread; this same instance is added in initViewModel and removed in onCleared.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Selected zone index, 0 to 3 for zones 1 to 4. The starting 4 matches no branch, so before
     * initViewModel the lookups return null or false and every update method ignores messages for
     * zones 0 to 3.
     */
    private int zoneIndex = 4;

    public AudioZoneViewModel() {
        MutableStateFlow<ZoneVolumeState> volumeLimitStateFlow = StateFlowKt.MutableStateFlow(new ZoneVolumeState((byte) 0, null, false, false, 0, 0, 63, null));
        this.volumeLimitState = volumeLimitStateFlow;
        this.volumeLimitFlow = FlowKt.asStateFlow(volumeLimitStateFlow);
        MutableStateFlow<ZoneVolumeState> subLevelStateFlow = StateFlowKt.MutableStateFlow(new ZoneVolumeState((byte) 0, null, false, false, 0, 0, 63, null));
        this.subLevelState = subLevelStateFlow;
        this.subLevelFlow = FlowKt.asStateFlow(subLevelStateFlow);
        MutableStateFlow<ZoneVolumeState> balanceStateFlow = StateFlowKt.MutableStateFlow(new ZoneVolumeState((byte) 0, null, false, false, 0, 0, 63, null));
        this.balanceState = balanceStateFlow;
        this.balanceFlow = FlowKt.asStateFlow(balanceStateFlow);
    }

    /**
     * Index 0 to 3 maps to the Zone1 to Zone4 balance getters; any other index yields null, which
     * callers publish as 0.
     */
    private final Integer currentBalance() {
        byte b = (byte) this.zoneIndex;
        if (b == 0) {
            return Integer.valueOf(ControllerHolder.getMainControllerInstance().getAudioController().getZone1Balance());
        }
        if (b == 1) {
            return Integer.valueOf(ControllerHolder.getMainControllerInstance().getAudioController().getZone2Balance());
        }
        if (b == 2) {
            return Integer.valueOf(ControllerHolder.getMainControllerInstance().getAudioController().getZone3Balance());
        }
        if (b == 3) {
            return Integer.valueOf(ControllerHolder.getMainControllerInstance().getAudioController().getZone4Balance());
        }
        return null;
    }

    /**
     * Same index mapping as currentBalance, but for capability flags; null for an index outside 0
     * to 3, which callers treat as having no capability.
     */
    private final Capabilities currentZoneCapabilities() {
        int i = this.zoneIndex;
        if (i != 0) {
            if (i == 1) {
                return ControllerHolder.getMainControllerInstance().getAudioController().getZone2CapabilitiesFlags();
            }
            if (i == 2) {
                return ControllerHolder.getMainControllerInstance().getAudioController().getZone3CapabilitiesFlags();
            }
            if (i == 3) {
                return ControllerHolder.getMainControllerInstance().getAudioController().getZone4CapabilitiesFlags();
            }
            return null;
        }
        return ControllerHolder.getMainControllerInstance().getAudioController().getZone1CapabilitiesFlags();
    }

    private final Integer currentSubLevel() {
        byte b = (byte) this.zoneIndex;
        if (b == 0) {
            return Integer.valueOf(ControllerHolder.getMainControllerInstance().getAudioController().getZone1SubLevel());
        }
        if (b == 1) {
            return Integer.valueOf(ControllerHolder.getMainControllerInstance().getAudioController().getZone2SubLevel());
        }
        if (b == 2) {
            return Integer.valueOf(ControllerHolder.getMainControllerInstance().getAudioController().getZone3SubLevel());
        }
        if (b == 3) {
            return Integer.valueOf(ControllerHolder.getMainControllerInstance().getAudioController().getZone4SubLevel());
        }
        return null;
    }

    /**
     * Index 0 is always available. Index 1 needs only the zone 2 setting, indexes 2 and 3 also
     * need line-level control from the audio controller, and any other index is unavailable.
     */
    private final boolean isZoneAvailable() {
        byte b = (byte) this.zoneIndex;
        if (b != 0) {
            if (b == 1) {
                return ControllerHolder.getMainControllerInstance().getSettingsController().getZone2Enabled();
            }
            if (b != 2) {
                return b == 3 && ControllerHolder.getMainControllerInstance().getSettingsController().getZone4Enabled() && ControllerHolder.getMainControllerInstance().getAudioController().getZone4LineLevelControl();
            }
            return ControllerHolder.getMainControllerInstance().getSettingsController().getZone3Enabled() && ControllerHolder.getMainControllerInstance().getAudioController().getZone3LineLevelControl();
        }
        return true;
    }

    /**
     * Refreshes only the balance value, and only for a message about the selected zone; tag,
     * enabled and currentZone are carried over from the current flow value.
     */
    private final void updateBalance(int zone) {
        if (this.zoneIndex == zone) {
            MutableStateFlow<ZoneVolumeState> mutableStateFlow = this.balanceState;
            byte tag = this.balanceFlow.getValue().getTag();
            boolean enabled = this.balanceFlow.getValue().getEnabled();
            boolean currentZone = this.balanceFlow.getValue().getCurrentZone();
            Integer balance = currentBalance();
            mutableStateFlow.setValue(new ZoneVolumeState(tag, null, enabled, currentZone, balance != null ? balance.intValue() : 0, 0, 34, null));
        }
    }

    private final void updateSubLevel(int zone) {
        if (this.zoneIndex == zone) {
            MutableStateFlow<ZoneVolumeState> mutableStateFlow = this.subLevelState;
            byte tag = this.subLevelFlow.getValue().getTag();
            boolean enabled = this.subLevelFlow.getValue().getEnabled();
            boolean currentZone = this.subLevelFlow.getValue().getCurrentZone();
            Integer subLevel = currentSubLevel();
            mutableStateFlow.setValue(new ZoneVolumeState(tag, null, enabled, currentZone, subLevel != null ? subLevel.intValue() : 0, 0, 34, null));
        }
    }

    /**
     * Unlike balance and sub level, the limit is read by passing zoneIndex straight to
     * getZoneVolumeLimit rather than through a per-zone getter.
     */
    private final void updateVolumeLimit(int zone) {
        if (this.zoneIndex == zone) {
            this.volumeLimitState.setValue(new ZoneVolumeState(this.volumeLimitFlow.getValue().getTag(), null, this.volumeLimitFlow.getValue().getEnabled(), this.volumeLimitFlow.getValue().getCurrentZone(), ControllerHolder.getMainControllerInstance().getAudioController().getZoneVolumeLimit(this.zoneIndex), 0, 34, null));
        }
    }

    /**
     * Recomputes only the sub level enabled flag with the same rule as initViewModel, where
     * subwoofer capability and zone availability must both hold; tag, currentZone and level are
     * carried over.
     */
    private final void updateSubLevelEnabled(int zone) {
        if (this.zoneIndex == zone) {
            MutableStateFlow<ZoneVolumeState> mutableStateFlow = this.subLevelState;
            byte tag = this.subLevelFlow.getValue().getTag();
            Capabilities capabilities = currentZoneCapabilities();
            boolean enabled = false;
            if (capabilities != null ? capabilities.hasSubWoofer() : false) {
                if (isZoneAvailable()) {
                    enabled = true;
                }
            }
            mutableStateFlow.setValue(new ZoneVolumeState(tag, null, enabled, this.subLevelFlow.getValue().getCurrentZone(), this.subLevelFlow.getValue().getVolume(), 0, 34, null));
        }
    }

    public final StateFlow<ZoneVolumeState> getBalance() {
        return this.balanceFlow;
    }

    public final StateFlow<ZoneVolumeState> getSubLevel() {
        return this.subLevelFlow;
    }

    public final StateFlow<ZoneVolumeState> getVolumeLimit() {
        return this.volumeLimitFlow;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // Each run of consecutive codes maps to zone indexes 0 to 3 in order, e.g. 16415 refreshes
        // balance for index 0 and 16418 for index 3; codes not listed change nothing.
        switch (msg.what) {
            case 8204:
                updateSubLevelEnabled(1);
                break;
            case 8205:
                updateSubLevelEnabled(2);
                break;
            case 8206:
                updateSubLevelEnabled(3);
                break;
            case 16392:
                updateSubLevel(0);
                break;
            case 16393:
                updateSubLevel(1);
                break;
            case 16394:
                updateSubLevel(2);
                break;
            case 16395:
                updateSubLevel(3);
                break;
            // Indexes 2 and 3 each have a second code that triggers the same enabled refresh as
            // 8205 and 8206.
            case 16409:
                updateSubLevelEnabled(2);
                break;
            case 16410:
                updateSubLevelEnabled(3);
                break;
            case 16411:
                updateVolumeLimit(0);
                break;
            case 16412:
                updateVolumeLimit(1);
                break;
            case 16413:
                updateVolumeLimit(2);
                break;
            case 16414:
                updateVolumeLimit(3);
                break;
            case 16415:
                updateBalance(0);
                break;
            case 16416:
                updateBalance(1);
                break;
            case 16417:
                updateBalance(2);
                break;
            case 16418:
                updateBalance(3);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well; this is a plain
        // Handler, so that adds nothing.
        return false;
    }

    /**
     * Sets the zone first because every lookup below reads zoneIndex.
     */
    public final void initViewModel(int zone) {
        this.zoneIndex = zone;
        MutableStateFlow<ZoneVolumeState> mutableStateFlow = this.volumeLimitState;
        boolean volumeLimitEnabled = false;
        Capabilities volumeLimitCapabilities = currentZoneCapabilities();
        // Volume limit is enabled only when the zone reports the volume-limit capability and
        // isZoneAvailable holds; a null capability set disables it.
        if (volumeLimitCapabilities != null ? volumeLimitCapabilities.hasVolumeLimit() : false) {
            if (isZoneAvailable()) {
                volumeLimitEnabled = true;
            }
        }
        // The tags set here and below (0, 1, 2) are how setCurrentZone and updateVolume tell the
        // three controls apart; currentZone starts false for all three.
        mutableStateFlow.setValue(new ZoneVolumeState((byte) 0, null, volumeLimitEnabled, false, ControllerHolder.getMainControllerInstance().getAudioController().getZoneVolumeLimit(this.zoneIndex), 0, 34, null));
        MutableStateFlow<ZoneVolumeState> mutableStateFlow2 = this.subLevelState;
        Capabilities subLevelCapabilities = currentZoneCapabilities();
        boolean subLevelEnabled = false;
        if (subLevelCapabilities != null ? subLevelCapabilities.hasSubWoofer() : false) {
            if (isZoneAvailable()) {
                subLevelEnabled = true;
            }
        }
        Integer subLevel = currentSubLevel();
        mutableStateFlow2.setValue(new ZoneVolumeState((byte) 1, null, subLevelEnabled, false, subLevel != null ? subLevel.intValue() : 0, 0, 34, null));
        MutableStateFlow<ZoneVolumeState> mutableStateFlow3 = this.balanceState;
        Capabilities balanceCapabilities = currentZoneCapabilities();
        // Balance enabled depends only on the capability flag; zone availability is not consulted
        // for it.
        boolean balanceEnabled = balanceCapabilities != null ? balanceCapabilities.hasBalance() : false;
        Integer balance = currentBalance();
        mutableStateFlow3.setValue(new ZoneVolumeState((byte) 2, null, balanceEnabled, false, balance != null ? balance.intValue() : 0, 0, 34, null));
        // Handlers are added only after all three flows are seeded, so message-driven updates copy
        // tag and enabled from initialized values.
        ControllerHolder.getMainControllerInstance().getAudioController().addMessageHandler(this.handler);
        ControllerHolder.getMainControllerInstance().getSettingsController().addMessageHandler(this.handler);
    }

    /**
     * Removes the handler from both controllers so they stop posting to this cleared ViewModel.
     */
    @Override // androidx.lifecycle.ViewModel
    protected void onCleared() {
        super.onCleared();
        ControllerHolder.getMainControllerInstance().getAudioController().removeMessageHandler(this.handler);
        ControllerHolder.getMainControllerInstance().getSettingsController().removeMessageHandler(this.handler);
    }

    /**
     * Marks as current only the flow whose tag equals b and clears currentZone on the others; e.g.
     * b = 1 sets it only on the sub level flow, and a value outside 0 to 2 clears all three.
     */
    public final void setCurrentZone(byte b) {
        MutableStateFlow<ZoneVolumeState> mutableStateFlow = this.subLevelState;
        mutableStateFlow.setValue(new ZoneVolumeState(this.subLevelFlow.getValue().getTag(), null, this.subLevelFlow.getValue().getEnabled(), this.subLevelFlow.getValue().getTag() == b, this.subLevelFlow.getValue().getVolume(), 0, 34, null));
        MutableStateFlow<ZoneVolumeState> mutableStateFlow2 = this.balanceState;
        mutableStateFlow2.setValue(new ZoneVolumeState(this.balanceFlow.getValue().getTag(), null, this.balanceFlow.getValue().getEnabled(), this.balanceFlow.getValue().getTag() == b, this.balanceFlow.getValue().getVolume(), 0, 34, null));
        MutableStateFlow<ZoneVolumeState> mutableStateFlow3 = this.volumeLimitState;
        mutableStateFlow3.setValue(new ZoneVolumeState(this.volumeLimitFlow.getValue().getTag(), null, this.volumeLimitFlow.getValue().getEnabled(), this.volumeLimitFlow.getValue().getTag() == b, this.volumeLimitFlow.getValue().getVolume(), 0, 34, null));
    }

    /**
     * b selects the control by the same tags: 0 for volume limit, 1 for sub level, 2 for balance;
     * any other value does nothing. f is narrowed to byte, so a fraction is truncated toward zero,
     * e.g. 12.7f is sent as 12.
     */
    public final void updateVolume(float f, byte b) {
        if (b != 0) {
            if (b != 1) {
                if (b == 2) {
                    ControllerHolder.getMainControllerInstance().getAudioController().setZoneBalanceValue((byte) f, this.zoneIndex);
                    return;
                }
                return;
            }
            // Sub level uses per-zone setters, so an index outside 0 to 3 sends nothing.
            byte b2 = (byte) this.zoneIndex;
            if (b2 == 0) {
                ControllerHolder.getMainControllerInstance().getAudioController().setZone1SubLevel((byte) f);
                return;
            } else if (b2 == 1) {
                ControllerHolder.getMainControllerInstance().getAudioController().setZone2SubLevel((byte) f);
                return;
            } else if (b2 == 2) {
                ControllerHolder.getMainControllerInstance().getAudioController().setZone3SubLevel((byte) f);
                return;
            } else {
                if (b2 == 3) {
                    ControllerHolder.getMainControllerInstance().getAudioController().setZone4SubLevel((byte) f);
                    return;
                }
                return;
            }
        }
        // Reached only for b == 0; the zone index is passed along with the value instead of
        // choosing a per-zone setter.
        ControllerHolder.getMainControllerInstance().getAudioController().setZoneVolumeLimitValue((byte) f, this.zoneIndex);
    }
}
