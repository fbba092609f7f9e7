/*
 * View model for the internal-amplifier connection of the active zone. Each setter wraps a
 * single-field change in an AmplifierSelveVel, passing this controller so the step can ask whether
 * to mirror, and hands it to setDspForZone. consumeDspSettings runs in the opposite direction. It
 * picks the active zone's amplifier connection out of a ZoneConfig, turns stored part numbers and
 * values into display names through DspCollection, and posts those names along with the parallel
 * and tweeter flags to the base-class LiveData. shouldShowParallel uses the server capabilities to
 * decide whether the parallel option applies to the active zone.
 */
package app.dsp.zone;

import audio.settings.SpeakerSettings;
import audio.settings.SpeakerSettingsDsl;
import audio.settings.ZoneConfig;

import fusion.link.util.dsp.device_objects.DspCollection;
import fusion.link.util.dsp.device_objects.EnvironmentObj;
import fusion.link.util.dsp.device_objects.SpeakerSubWoofer;

import app.protocol.SystemCapabilities;

import app.controller.ControllerHolder;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Edits and reads the internal amplifier connection of the active zone. Each setter wraps a
 * one-field change in AmplifierSelveVel, so speaker type and environment may be mirrored onto
 * line-out.
 */
public final class AmplifierZoneController extends DspSettingsBaseViewModel {
    /**
     * The raw part number is stored as the speaker type; consumeDspSettings later maps it to a
     * model name for display. When mirroring is on, line-out receives the same part number.
     */
    public void setSpeakerForZone(final String partNumber) {
        Intrinsics.checkNotNullParameter(partNumber, "partNumber");
        setDspForZone(new AmplifierSelveVel(new Function1() {

            public Object invoke(Object speakerSettingsDsl) {
                invoke((SpeakerSettingsDsl) speakerSettingsDsl);
                return Unit.INSTANCE;
            }

            public final void invoke(SpeakerSettingsDsl connectionDsl) {
                Intrinsics.checkNotNullParameter(connectionDsl, "connectionDsl");
                connectionDsl.setSpeakerType(partNumber);
            }
        }, this));
    }

    /**
     * Returns false only when capabilities are known and the active zone is zone 1 or 2 with a
     * 4-ohm-stable amplifier. For example, ordinal 0 with hasZone1Amplifier4OhmStable true gives
     * false. With no capabilities, or for ordinals 2 and up, it returns true.
     */
    public boolean shouldShowParallel() {
        SystemCapabilities systemCapabilities = ControllerHolder.getMainControllerInstance().getServerSystemCapabilities();
        if (systemCapabilities != null) {
            // Ordinals 0 and 1 are zones 1 and 2; other zones always show the option
            switch (getActiveZone().ordinal()) {
                case 0:
                    return !systemCapabilities.hasZone1Amplifier4OhmStable();
                case 1:
                    return !systemCapabilities.hasZone2Amplifier4OhmStable();
            }
        }
        return true;
    }

    /**
     * Stores the environment value as given; consumeDspSettings maps it back to a name. Like the
     * speaker type, it is mirrored to line-out when mirroring is on.
     */
    public void setEnvironmentForZone(final String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        setDspForZone(new AmplifierSelveVel(new Function1() {

            public Object invoke(Object speakerSettingsDsl) {
                invoke((SpeakerSettingsDsl) speakerSettingsDsl);
                return Unit.INSTANCE;
            }

            public final void invoke(SpeakerSettingsDsl connectionDsl) {
                Intrinsics.checkNotNullParameter(connectionDsl, "connectionDsl");
                connectionDsl.setEnvironment(value);
            }
        }, this));
    }

    public void setExternalAmplifierForZone(String partNumber) {
        Intrinsics.checkNotNullParameter(partNumber, "partNumber");
    }

    /**
     * Only the amplifier connection changes; the mirroring step copies speaker type and
     * environment, not the tweeter flag.
     */
    public void setTweeterForZone(final boolean tweeter) {
        setDspForZone(new AmplifierSelveVel(new Function1() {

            public Object invoke(Object speakerSettingsDsl) {
                invoke((SpeakerSettingsDsl) speakerSettingsDsl);
                return Unit.INSTANCE;
            }

            public final void invoke(SpeakerSettingsDsl connectionDsl) {
                Intrinsics.checkNotNullParameter(connectionDsl, "connectionDsl");
                connectionDsl.setTweeter(tweeter);
            }
        }, this));
    }

    /**
     * Only the amplifier connection changes; parallel is not mirrored to line-out.
     */
    public void setParallelForZone(final boolean parallel) {
        setDspForZone(new AmplifierSelveVel(new Function1() {

            public Object invoke(Object speakerSettingsDsl) {
                invoke((SpeakerSettingsDsl) speakerSettingsDsl);
                return Unit.INSTANCE;
            }

            public final void invoke(SpeakerSettingsDsl connectionDsl) {
                Intrinsics.checkNotNullParameter(connectionDsl, "connectionDsl");
                connectionDsl.setParallel(parallel);
            }
        }, this));
    }

    public void setBridgedForZone(boolean bridged) {}

    /**
     * Reads settings only, without writing any. Each LiveData is updated from the connection of
     * the zone that is active when this runs.
     */
    public void consumeDspSettings(ZoneConfig dspSettings) {
        SpeakerSettings speakerSettings;
        Intrinsics.checkNotNullParameter(dspSettings, "dspSettings");
        // Active zone ordinals 1..3 select zones 2..4, anything else falls back to zone 1
        switch (getActiveZone().ordinal()) {
            case 1:
                SpeakerSettings amplifierConnection = dspSettings.getZone2().getDSP().getAmplifierConnection();
                Intrinsics.checkNotNullExpressionValue(amplifierConnection, "dspSettings.zone2.dsp.amplifierConnection");
                speakerSettings = amplifierConnection;
                break;
            case 2:
                SpeakerSettings amplifierConnection2 = dspSettings.getZone3().getDSP().getAmplifierConnection();
                Intrinsics.checkNotNullExpressionValue(amplifierConnection2, "dspSettings.zone3.dsp.amplifierConnection");
                speakerSettings = amplifierConnection2;
                break;
            case 3:
                SpeakerSettings amplifierConnection3 = dspSettings.getZone4().getDSP().getAmplifierConnection();
                Intrinsics.checkNotNullExpressionValue(amplifierConnection3, "dspSettings.zone4.dsp.amplifierConnection");
                speakerSettings = amplifierConnection3;
                break;
            default:
                SpeakerSettings amplifierConnection4 = dspSettings.getZone1().getDSP().getAmplifierConnection();
                Intrinsics.checkNotNullExpressionValue(amplifierConnection4, "dspSettings.zone1.dsp.amplifierConnection");
                speakerSettings = amplifierConnection4;
                break;
        }
        SpeakerSettings internalAmp = speakerSettings;
        String speakerType = internalAmp.getSpeakerType();
        Intrinsics.checkNotNullExpressionValue(speakerType, "internalAmp.speakerType");
        // An unknown part number yields null, and the speaker LiveData then keeps whatever value
        // it last held instead of being cleared.
        SpeakerSubWoofer sub = DspCollection.SpeakerCollection.getSpeakerForPartNumber(speakerType);
        if (sub != null) {
            getSpeakerTypeMutableLiveData().postValue(sub.getModelName());
        }
        String environment = internalAmp.getEnvironment();
        Intrinsics.checkNotNullExpressionValue(environment, "internalAmp.environment");
        // Same rule as for the speaker: an unmatched environment value leaves the environment
        // LiveData unchanged.
        EnvironmentObj envitonment = DspCollection.EnvironmentCollection.getEnvironmentForValue(environment);
        if (envitonment != null) {
            getEnvironmentMutableLiveData().postValue(envitonment.getName());
        }
        // Unlike the name lookups, both flags are posted on every call, even when they are false.
        getParallelMutableLiveData().postValue(Boolean.valueOf(internalAmp.getParallel()));
        getTwitterMutableLiveData().postValue(Boolean.valueOf(internalAmp.getTweeter()));
    }
}
