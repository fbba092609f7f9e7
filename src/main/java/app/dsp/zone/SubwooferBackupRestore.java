/*
 * Singleton function object that runs on the speaker-connections DSL. It rebuilds the subwoofer
 * connection from a builder copy, overwrites each listed field with the value held in the 2.1
 * backup, marks the sub as connected and stores the result.
 */
package app.dsp.zone;

import com.google.protobuf.GeneratedMessageLite;

import audio.settings.SubwooferSettings;
import audio.settings.SubwooferSettingsDsl;
import audio.settings.SpeakerConnectionsDsl;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SubwooferBackupRestore extends Lambda implements Function1 {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final SubwooferBackupRestore INSTANCE = new SubwooferBackupRestore();

    SubwooferBackupRestore() {
        super(1);
    }

    public Object invoke(Object speakerConnectionsDsl) {
        invoke((SpeakerConnectionsDsl) speakerConnectionsDsl);
        return Unit.INSTANCE;
    }

    // Restores the subwoofer connection from the 2.1 backup, using defaults for empty fields
    public final void invoke(SpeakerConnectionsDsl speakerConnections) {
        Intrinsics.checkNotNullParameter(speakerConnections, "speakerConnections");
        SubwooferSettings subwooferBackup = speakerConnections.getSubwooferConnection21Backup();
        GeneratedMessageLite subwooferConnection = speakerConnections.getSubwooferConnection();
        SubwooferSettingsDsl.Companion companion = SubwooferSettingsDsl.Companion;
        GeneratedMessageLite.Builder builder = subwooferConnection.toBuilder();
        Intrinsics.checkNotNullExpressionValue(builder, "this.toBuilder()");
        SubwooferSettingsDsl _create$iv = companion._create((SubwooferSettings.Builder) builder);
        // Booleans are copied straight from the backup; only the string fields need a fallback.
        _create$iv.setParallel(subwooferBackup.getParallel());
        // Empty backup strings are replaced rather than copied. For example, a backup speaker type
        // of "" becomes "none", and an empty phase becomes "0" on the line after next.
        _create$iv.setSpeakerType(!Intrinsics.areEqual(subwooferBackup.getSpeakerType(), "") ? subwooferBackup.getSpeakerType() : "none");
        _create$iv.setEnvironment(!Intrinsics.areEqual(subwooferBackup.getEnvironment(), "") ? subwooferBackup.getEnvironment() : "none");
        _create$iv.setExternalAmp(!Intrinsics.areEqual(subwooferBackup.getExternalAmp(), "") ? subwooferBackup.getExternalAmp() : "none");
        _create$iv.setPhase(!Intrinsics.areEqual(subwooferBackup.getPhase(), "") ? subwooferBackup.getPhase() : "0");
        _create$iv.setBridged(subwooferBackup.getBridged());
        // Set to true whatever the backup holds.
        _create$iv.setSubConnected(true);
        speakerConnections.setSubwooferConnection(_create$iv._build());
    }
}
