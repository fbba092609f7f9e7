/*
 * Gives write-only access to a SpeakerSettings builder: speaker type, environment, parallel and
 * tweeter are set through it and _build returns the message, and this wrapper has no getters. An
 * instance comes from Companion._create, and every call acts on the one builder it wraps.
 */
package audio.settings;

import com.google.protobuf.GeneratedMessageLite;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SpeakerSettingsDsl {
    private final SpeakerSettings.SpeakerSettingsBuilder builder;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final SpeakerSettingsDsl _create(SpeakerSettings.SpeakerSettingsBuilder builder) {
            Intrinsics.checkNotNullParameter(builder, "builder");
            return new SpeakerSettingsDsl(builder, null);
        }
    }

    private SpeakerSettingsDsl(SpeakerSettings.SpeakerSettingsBuilder builder) {
        this.builder = builder;
    }

    public SpeakerSettingsDsl(SpeakerSettings.SpeakerSettingsBuilder speakerSettingsBuilder, DefaultConstructorMarker defaultConstructorMarker) {
        this(speakerSettingsBuilder);
    }

    public final void setSpeakerType(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // A null string is rejected before it reaches the builder.
        this.builder.setSpeakerType(value);
    }

    public final void setEnvironment(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.builder.setEnvironment(value);
    }

    /**
     * A primitive needs no null check. Setting false still records the field as set, since
     * SpeakerSettings ORs 1 into bitField0_ on every call (2 for tweeter).
     */
    public final void setParallel(boolean value) {
        this.builder.setParallel(value);
    }

    public final void setTweeter(boolean value) {
        this.builder.setTweeter(value);
    }

    public final SpeakerSettings _build() {
        GeneratedMessageLite build = this.builder.build();
        Intrinsics.checkNotNullExpressionValue(build, "_builder.build()");
        return (SpeakerSettings) build;
    }
}
