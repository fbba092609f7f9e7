/*
 * Wraps a SpeakerSettings2.Builder so callers can set its three string and three boolean fields
 * and then build the message. Instances come from Companion._create, each setter forwards to the
 * builder, and _build returns the finished message.
 */
package audio.settings;

import com.google.protobuf.GeneratedMessageLite;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SpeakerSettingsDsl2 {
    public static final Companion Companion = new Companion(null);
    private final SpeakerSettings2.Builder builder;

    public SpeakerSettingsDsl2(SpeakerSettings2.Builder builder, DefaultConstructorMarker defaultConstructorMarker) {
        this.builder = builder;
    }

    public final SpeakerSettings2 _build() {
        GeneratedMessageLite build = this.builder.build();
        Intrinsics.checkNotNullExpressionValue(build, "_builder.build()");
        return (SpeakerSettings2) build;
    }

    public final void setBridged(boolean value) {
        // The builder also sets bit 4 of bitField0_, so the field counts as set even when value is
        // false.
        this.builder.setBridged(value);
    }

    public final void setEnvironment(String str) {
        // Null strings are rejected here with an exception; the boolean setters need no such
        // check.
        Intrinsics.checkNotNullParameter(str, "value");
        this.builder.setEnvironment(str);
    }

    public final void setExternalAmp(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        this.builder.setExternalAmp(str);
    }

    public final void setParallel(boolean value) {
        this.builder.setParallel(value);
    }

    public final void setSpeakerType(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        this.builder.setSpeakerType(str);
    }

    public final void setTweeter(boolean value) {
        // Sets bit 2 of bitField0_ in the message, while setParallel sets bit 1.
        this.builder.setTweeter(value);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final SpeakerSettingsDsl2 _create(SpeakerSettings2.Builder builder) {
            Intrinsics.checkNotNullParameter(builder, "builder");
            return new SpeakerSettingsDsl2(builder, null);
        }
    }
}
