/*
 * View model for the line-out connection of the active zone, built to mirror
 * AmplifierZoneController. Each setter passes a one-field block to applySelveVel. That method
 * wraps the block in a speaker-connections step for setDspForZone, which rebuilds the line-out
 * connection, applies the block, stores the result and, when shouldMirrorSpeakerAndEnvironmnet is
 * true, copies speaker type and environment onto the amplifier connection. consumeDspSettings
 * reads the active zone's line-out connection from a ZoneConfig. It posts speaker, environment and
 * external-amplifier names, a trim-pot prompt and the parallel, tweeter and bridged flags to the
 * base-class LiveData.
 */
package app.dsp.zone;

import audio.settings.SpeakerSettings;
import audio.settings.SpeakerSettingsDsl;
import audio.settings.SpeakerSettings2;
import audio.settings.SpeakerSettingsDsl2;
import audio.settings.SpeakerConnectionsDsl;
import audio.settings.ZoneConfig;

import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;
import fusion.link.util.dsp.device_objects.Amplifier;
import fusion.link.util.dsp.device_objects.DspCollection;
import fusion.link.util.dsp.device_objects.EnvironmentObj;
import fusion.link.util.dsp.device_objects.SpeakerSubWoofer;

import com.google.protobuf.GeneratedMessageLite;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Edits and reads the line-out connection of the active zone. Setters route through
 * applySelveVel, and consumeDspSettings pushes the stored values into the base class LiveData.
 */
public final class LineoutZoneController extends DspSettingsBaseViewModel {
    /**
     * Every setter in this class goes through here, so mirroring behaves the same for each field.
     * The block is captured and only runs when setDspForZone invokes the step with the connections
     * DSL. The step works on a builder copy of the current line-out connection, so fields the
     * block leaves alone are kept.
     */
    private final void applySelveVel(final Function1 < ? super SpeakerSettingsDsl2, Unit > block) {
        setDspForZone(new Function1() {

            public Object invoke(Object speakerConnectionsDsl) {
                invoke((SpeakerConnectionsDsl) speakerConnectionsDsl);
                return Unit.INSTANCE;
            }

            public final void invoke(SpeakerConnectionsDsl speakerConnections) {
                Intrinsics.checkNotNullParameter(speakerConnections, "speakerConnections");
                GeneratedMessageLite lineoutConnection = speakerConnections.getLineoutConnection();
                SpeakerSettingsDsl2.Companion companion = SpeakerSettingsDsl2.Companion;
                GeneratedMessageLite.Builder builder = lineoutConnection.toBuilder();
                Intrinsics.checkNotNullExpressionValue(builder, "this.toBuilder()");
                SpeakerSettingsDsl2 _create$iv = companion._create((SpeakerSettings2.Builder) builder);
                block.invoke(_create$iv);
                // The line-out connection has to be stored before the mirror copy, because the
                // copy reads its values back from the stored connection.
                speakerConnections.setLineoutConnection(_create$iv._build());
                // Copy the new speaker type and environment over to the amplifier connection
                if (shouldMirrorSpeakerAndEnvironmnet()) {
                    // Read after the write-back, so the amplifier connection receives the values
                    // that were just set, not the earlier ones.
                    String speakerTypeCopy = speakerConnections.getLineoutConnection().getSpeakerType();
                    String environmentCopy = speakerConnections.getLineoutConnection().getEnvironment();
                    // Only speaker type and environment are replaced; the rest of the amplifier
                    // connection is rebuilt unchanged from its own builder.
                    GeneratedMessageLite amplifierConnection = speakerConnections.getAmplifierConnection();
                    SpeakerSettingsDsl.Companion companion2 = SpeakerSettingsDsl.Companion;
                    GeneratedMessageLite.Builder builder2 = amplifierConnection.toBuilder();
                    Intrinsics.checkNotNullExpressionValue(builder2, "this.toBuilder()");
                    SpeakerSettingsDsl _create$iv$iv = companion2._create((SpeakerSettings.SpeakerSettingsBuilder) builder2);
                    Intrinsics.checkNotNullExpressionValue(speakerTypeCopy, "speakerTypeCopy");
                    _create$iv$iv.setSpeakerType(speakerTypeCopy);
                    Intrinsics.checkNotNullExpressionValue(environmentCopy, "environmentCopy");
                    _create$iv$iv.setEnvironment(environmentCopy);
                    speakerConnections.setAmplifierConnection(_create$iv$iv._build());
                }
            }
        });
    }

    /**
     * The part number is stored raw as the speaker type and, when mirroring is on, also copied to
     * the amplifier connection.
     */
    public void setSpeakerForZone(final String partNumber) {
        Intrinsics.checkNotNullParameter(partNumber, "partNumber");
        applySelveVel(new Function1() {

            public Object invoke(Object speakerSettingsDsl) {
                invoke((SpeakerSettingsDsl2) speakerSettingsDsl);
                return Unit.INSTANCE;
            }

            public final void invoke(SpeakerSettingsDsl2 connectionDsl) {
                Intrinsics.checkNotNullParameter(connectionDsl, "connectionDsl");
                connectionDsl.setSpeakerType(partNumber);
            }
        });
    }

    /**
     * Stored raw and mirrored to the amplifier connection under the same condition as the speaker
     * type.
     */
    public void setEnvironmentForZone(final String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        applySelveVel(new Function1() {

            public Object invoke(Object speakerSettingsDsl) {
                invoke((SpeakerSettingsDsl2) speakerSettingsDsl);
                return Unit.INSTANCE;
            }

            public final void invoke(SpeakerSettingsDsl2 connectionDsl) {
                Intrinsics.checkNotNullParameter(connectionDsl, "connectionDsl");
                connectionDsl.setEnvironment(value);
            }
        });
    }

    /**
     * The external amplifier part number exists only on line-out and is never mirrored.
     * consumeDspSettings uses it to choose the model name and the trim-pot prompt.
     */
    public void setExternalAmplifierForZone(final String partNumber) {
        Intrinsics.checkNotNullParameter(partNumber, "partNumber");
        applySelveVel(new Function1() {

            public Object invoke(Object speakerSettingsDsl) {
                invoke((SpeakerSettingsDsl2) speakerSettingsDsl);
                return Unit.INSTANCE;
            }

            public final void invoke(SpeakerSettingsDsl2 connectionDsl) {
                Intrinsics.checkNotNullParameter(connectionDsl, "connectionDsl");
                connectionDsl.setExternalAmp(partNumber);
            }
        });
    }

    /**
     * Changes line-out only; the tweeter flag is not part of the mirror copy.
     */
    public void setTweeterForZone(final boolean tweeter) {
        applySelveVel(new Function1() {

            public Object invoke(Object speakerSettingsDsl) {
                invoke((SpeakerSettingsDsl2) speakerSettingsDsl);
                return Unit.INSTANCE;
            }

            public final void invoke(SpeakerSettingsDsl2 connectionDsl) {
                Intrinsics.checkNotNullParameter(connectionDsl, "connectionDsl");
                connectionDsl.setTweeter(tweeter);
            }
        });
    }

    /**
     * Changes line-out only; parallel is not mirrored.
     */
    public void setParallelForZone(final boolean parallel) {
        applySelveVel(new Function1() {

            public Object invoke(Object speakerSettingsDsl) {
                invoke((SpeakerSettingsDsl2) speakerSettingsDsl);
                return Unit.INSTANCE;
            }

            public final void invoke(SpeakerSettingsDsl2 connectionDsl) {
                Intrinsics.checkNotNullParameter(connectionDsl, "connectionDsl");
                connectionDsl.setParallel(parallel);
            }
        });
    }

    /**
     * Bridged is set on the line-out connection only, and the mirror step never copies it.
     */
    public void setBridgedForZone(final boolean bridged) {
        applySelveVel(new Function1() {

            public Object invoke(Object speakerSettingsDsl) {
                invoke((SpeakerSettingsDsl2) speakerSettingsDsl);
                return Unit.INSTANCE;
            }

            public final void invoke(SpeakerSettingsDsl2 connectionDsl) {
                Intrinsics.checkNotNullParameter(connectionDsl, "connectionDsl");
                connectionDsl.setBridged(bridged);
            }
        });
    }

    /**
     * Reads settings only, without writing any, for whichever zone is active at call time.
     */
    public void consumeDspSettings(ZoneConfig dspSettings) {
        SpeakerSettings2 speakerSettings;
        Intrinsics.checkNotNullParameter(dspSettings, "dspSettings");
        // Active zone ordinals 1..3 select zones 2..4, anything else falls back to zone 1
        switch (getActiveZone().ordinal()) {
            case 1:
                SpeakerSettings2 lineoutConnection = dspSettings.getZone2().getDSP().getLineoutConnection();
                Intrinsics.checkNotNullExpressionValue(lineoutConnection, "dspSettings.zone2.dsp.lineoutConnection");
                speakerSettings = lineoutConnection;
                break;
            case 2:
                SpeakerSettings2 lineoutConnection2 = dspSettings.getZone3().getDSP().getLineoutConnection();
                Intrinsics.checkNotNullExpressionValue(lineoutConnection2, "dspSettings.zone3.dsp.lineoutConnection");
                speakerSettings = lineoutConnection2;
                break;
            case 3:
                SpeakerSettings2 lineoutConnection3 = dspSettings.getZone4().getDSP().getLineoutConnection();
                Intrinsics.checkNotNullExpressionValue(lineoutConnection3, "dspSettings.zone4.dsp.lineoutConnection");
                speakerSettings = lineoutConnection3;
                break;
            default:
                SpeakerSettings2 lineoutConnection4 = dspSettings.getZone1().getDSP().getLineoutConnection();
                Intrinsics.checkNotNullExpressionValue(lineoutConnection4, "dspSettings.zone1.dsp.lineoutConnection");
                speakerSettings = lineoutConnection4;
                break;
        }
        SpeakerSettings2 externalAmp = speakerSettings;
        String speakerType = externalAmp.getSpeakerType();
        Intrinsics.checkNotNullExpressionValue(speakerType, "externalAmp.speakerType");
        // A null lookup skips the post, so the LiveData keeps its previous model name.
        SpeakerSubWoofer modelObj = DspCollection.SpeakerCollection.getSpeakerForPartNumber(speakerType);
        if (modelObj != null) {
            getSpeakerTypeMutableLiveData().postValue(modelObj.getModelName());
        }
        String environment = externalAmp.getEnvironment();
        Intrinsics.checkNotNullExpressionValue(environment, "externalAmp.environment");
        // An unmatched environment value likewise leaves the environment LiveData unchanged.
        EnvironmentObj environmentObj = DspCollection.EnvironmentCollection.getEnvironmentForValue(environment);
        if (environmentObj != null) {
            getEnvironmentMutableLiveData().postValue(environmentObj.getName());
        }
        String externalAmp2 = externalAmp.getExternalAmp();
        Intrinsics.checkNotNullExpressionValue(externalAmp2, "externalAmp.externalAmp");
        // Both the external-amplifier name and the trim-pot value are posted only when the part
        // number matches a known amplifier. Otherwise both keep their earlier values.
        Amplifier modelObj2 = DspCollection.AmplifierCollection.getAmplifierForPartNumber(externalAmp2);
        if (modelObj2 != null) {
            getExternalAmplifierMutableLiveData().postValue(modelObj2.getModelName());
            // Decides which trim-pot value to post. A part number of "none", or any tune-free
            // amplifier, gets the base-class default. Any other amplifier gets a pair of the
            // localized setup text and its part number. For example, a matched amplifier that is
            // not tune-free and whose part number is not "none" posts that pair.
            if (!Intrinsics.areEqual(modelObj2.getPartNumber(), "none") && !modelObj2.isTuneFree()) {
                String string = FusionLinkApplication.getContext().getString(R.string.TXT_SETUP_AMP);
                Intrinsics.checkNotNullExpressionValue(string, "getContext().getString(R.string.TXT_SETUP_AMP)");
                getTrimpotMutableLiveData().postValue(new Pair < > (string, modelObj2.getPartNumber()));
            } else {
                getTrimpotMutableLiveData().postValue(DspSettingsBaseViewModel.Companion.getDEFAULT_TRIMPOT());
            }
        }
        // The three flags are posted on every call, whatever the lookups above returned.
        getParallelMutableLiveData().postValue(Boolean.valueOf(externalAmp.getParallel()));
        getTwitterMutableLiveData().postValue(Boolean.valueOf(externalAmp.getTweeter()));
        getBridgedMutableLiveData().postValue(Boolean.valueOf(externalAmp.getBridged()));
    }
}
