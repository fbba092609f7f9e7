/*
 * Wraps a SoundSettings.Builder so callers can set and read its DSP field and then build the
 * message; instances come from Companion._create, writes go through the builder and _build
 * produces the result.
 */
package audio.settings;

import com.google.protobuf.GeneratedMessageLite;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SoundSettingsDsl {
    public static final Companion Companion = new Companion(null);
    private final SoundSettings.Builder builder;

    public SoundSettingsDsl(SoundSettings.Builder builder, DefaultConstructorMarker defaultConstructorMarker) {
        this.builder = builder;
    }

    public final SoundSettings _build() {
        GeneratedMessageLite build = this.builder.build();
        Intrinsics.checkNotNullExpressionValue(build, "_builder.build()");
        return (SoundSettings) build;
    }

    public final void setDSP(SpeakerConnections speakerConnections) {
        // A null value throws here, before the builder's own getClass() check is reached.
        Intrinsics.checkNotNullParameter(speakerConnections, "value");
        this.builder.setDSP(speakerConnections);
    }

    public final SpeakerConnections getDSP() {
        // Never null, because the message getter substitutes
        // SpeakerConnections.getDefaultInstance() when no DSP has been set.
        SpeakerConnections dSP = this.builder.getDSP();
        Intrinsics.checkNotNullExpressionValue(dSP, "_builder.getDSP()");
        return dSP;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final SoundSettingsDsl _create(SoundSettings.Builder builder) {
            Intrinsics.checkNotNullParameter(builder, "builder");
            return new SoundSettingsDsl(builder, null);
        }
    }
}
