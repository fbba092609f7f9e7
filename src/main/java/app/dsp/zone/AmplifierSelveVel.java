/*
 * Wraps a one-field edit of a zone's amplifier connection in a step that runs on the
 * speaker-connections DSL. It rebuilds the amplifier connection from a builder copy, lets the
 * wrapped block change it, and stores the result. When the controller reports that mirroring is
 * on, it then copies the stored speaker type and environment onto the line-out connection in the
 * same way. AmplifierZoneController builds one of these per setter and hands it to setDspForZone.
 */
package app.dsp.zone;

import com.google.protobuf.GeneratedMessageLite;

import audio.settings.SpeakerSettings;
import audio.settings.SpeakerSettingsDsl;
import audio.settings.SpeakerSettings2;
import audio.settings.SpeakerSettingsDsl2;
import audio.settings.SpeakerConnectionsDsl;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AmplifierSelveVel extends Lambda implements Function1 {
    final Function1 < SpeakerSettingsDsl, Unit > block;
    final AmplifierZoneController controller;

    AmplifierSelveVel(Function1 < ? super SpeakerSettingsDsl, Unit > function1, AmplifierZoneController amplifierZoneController) {
        super(1);
        this.block = (Function1 < SpeakerSettingsDsl, Unit >) function1;
        this.controller = amplifierZoneController;
    }

    /**
     * Untyped entry point used through Function1; the cast throws ClassCastException for any
     * argument that is not a SpeakerConnectionsDsl.
     */
    public Object invoke(Object speakerConnectionsDsl) {
        invoke((SpeakerConnectionsDsl) speakerConnectionsDsl);
        return Unit.INSTANCE;
    }

    public final void invoke(SpeakerConnectionsDsl speakerConnections) {
        Intrinsics.checkNotNullParameter(speakerConnections, "speakerConnections");
        GeneratedMessageLite amplifierConnection = speakerConnections.getAmplifierConnection();
        SpeakerSettingsDsl.Companion companion = SpeakerSettingsDsl.Companion;
        GeneratedMessageLite.Builder builder = amplifierConnection.toBuilder();
        Intrinsics.checkNotNullExpressionValue(builder, "this.toBuilder()");
        // The DSL edits a builder made from the current connection, so fields the block leaves
        // alone keep their stored values.
        SpeakerSettingsDsl _create$iv = companion._create((SpeakerSettings.SpeakerSettingsBuilder) builder);
        this.block.invoke(_create$iv);
        // The write-back must come before mirroring, because the copy below reads speaker type and
        // environment from the stored connection, not from the builder.
        speakerConnections.setAmplifierConnection(_create$iv._build());
        // Copy the new speaker type and environment over to the lineout connection
        if (this.controller.shouldMirrorSpeakerAndEnvironmnet()) {
            // Read after the write-back, so the line-out connection receives the values the block
            // just set.
            String speakerTypeCopy = speakerConnections.getAmplifierConnection().getSpeakerType();
            String environmentCopy = speakerConnections.getAmplifierConnection().getEnvironment();
            // Only speaker type and environment are overwritten; every other line-out field is
            // rebuilt unchanged from its own builder.
            GeneratedMessageLite lineoutConnection = speakerConnections.getLineoutConnection();
            SpeakerSettingsDsl2.Companion companion2 = SpeakerSettingsDsl2.Companion;
            GeneratedMessageLite.Builder builder2 = lineoutConnection.toBuilder();
            Intrinsics.checkNotNullExpressionValue(builder2, "this.toBuilder()");
            SpeakerSettingsDsl2 _create$iv$iv = companion2._create((SpeakerSettings2.Builder) builder2);
            Intrinsics.checkNotNullExpressionValue(speakerTypeCopy, "speakerTypeCopy");
            _create$iv$iv.setSpeakerType(speakerTypeCopy);
            Intrinsics.checkNotNullExpressionValue(environmentCopy, "environmentCopy");
            _create$iv$iv.setEnvironment(environmentCopy);
            speakerConnections.setLineoutConnection(_create$iv$iv._build());
        }
    }
}
