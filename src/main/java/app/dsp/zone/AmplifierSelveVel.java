package app.dsp.zone;

import com.google.protobuf.x_2;

import audio.settings.AmplifierSettings;
import audio.settings.AmplifierSettingsDsl;
import audio.settings.LineoutSettings;
import audio.settings.LineoutSettingsDsl;
import audio.settings.SpeakerConnectionsDsl;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Applies block to the active zone's amplifier connection. It mirrors the line-out update in the
 * opposite direction and holds the controller only to ask whether mirroring is on.
 */
final class AmplifierSelveVel extends Lambda implements Function1 {
    final Function1 < AmplifierSettingsDsl, Unit > block;
    final AmplifierZoneController controller;

    AmplifierSelveVel(Function1 < ? super AmplifierSettingsDsl, Unit > function1, AmplifierZoneController amplifierZoneController) {
        super(1);
        this.block = (Function1 < AmplifierSettingsDsl, Unit >) function1;
        this.controller = amplifierZoneController;
    }

    public Object invoke(Object speakerConnectionsDsl) {
        invoke((SpeakerConnectionsDsl) speakerConnectionsDsl);
        return Unit.INSTANCE;
    }

    public final void invoke(SpeakerConnectionsDsl $this$setDspForZone) {
        Intrinsics.checkNotNullParameter($this$setDspForZone, "$this$setDspForZone");
        x_2 amplifierConnection = $this$setDspForZone.getAmplifierConnection();
        AmplifierSettingsDsl.Companion companion = AmplifierSettingsDsl.Companion;
        // The builder copy is edited, rebuilt and stored. The stored amplifier connection must be
        // set before the mirror step reads its speaker type and environment back.
        x_2.a_2 builder = amplifierConnection.toBuilder();
        Intrinsics.checkNotNullExpressionValue(builder, "this.toBuilder()");
        AmplifierSettingsDsl _create$iv = companion._create((AmplifierSettings.Builder) builder);
        this.block.invoke(_create$iv);
        $this$setDspForZone.setAmplifierConnection(_create$iv._build());
        // Copy the new speaker type and environment over to the lineout connection
        if (this.controller.shouldMirrorSpeakerAndEnvironmnet()) {
            String speakerTypeCopy = $this$setDspForZone.getAmplifierConnection().getSpeakerType();
            String environmentCopy = $this$setDspForZone.getAmplifierConnection().getEnvironment();
            x_2 lineoutConnection = $this$setDspForZone.getLineoutConnection();
            LineoutSettingsDsl.Companion companion2 = LineoutSettingsDsl.Companion;
            x_2.a_2 builder2 = lineoutConnection.toBuilder();
            Intrinsics.checkNotNullExpressionValue(builder2, "this.toBuilder()");
            LineoutSettingsDsl _create$iv$iv = companion2._create((LineoutSettings.Builder) builder2);
            Intrinsics.checkNotNullExpressionValue(speakerTypeCopy, "speakerTypeCopy");
            _create$iv$iv.setSpeakerType(speakerTypeCopy);
            Intrinsics.checkNotNullExpressionValue(environmentCopy, "environmentCopy");
            _create$iv$iv.setEnvironment(environmentCopy);
            $this$setDspForZone.setLineoutConnection(_create$iv$iv._build());
        }
    }
}
