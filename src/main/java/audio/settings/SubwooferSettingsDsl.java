/*
 * Wraps a SubwooferSettings.Builder so callers can set its five string and four boolean fields and
 * then build the message. Companion._create makes an instance around a given builder, the setters
 * forward each value to it, and _build returns the result.
 */
package audio.settings;

import com.google.protobuf.GeneratedMessageLite;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SubwooferSettingsDsl {
    public static final Companion Companion = new Companion(null);
    private final SubwooferSettings.Builder builder;

    public SubwooferSettingsDsl(SubwooferSettings.Builder builder, DefaultConstructorMarker defaultConstructorMarker) {
        this.builder = builder;
    }

    public final SubwooferSettings _build() {
        GeneratedMessageLite build = this.builder.build();
        // The result is held as GeneratedMessageLite, so the cast narrows it back to the concrete
        // message type.
        Intrinsics.checkNotNullExpressionValue(build, "_builder.build()");
        return (SubwooferSettings) build;
    }

    public final void setBridged(boolean value) {
        // Each boolean setter also marks a presence bit in bitField0_ (subConnected 1, bridged 2,
        // parallel 4, internalAmp 8), and the bit is set even when value is false.
        this.builder.setBridged(value);
    }

    public final void setCrossoverEnabled(String str) {
        // Throws on null before the builder is touched, so the message keeps its previous or empty
        // string.
        Intrinsics.checkNotNullParameter(str, "value");
        this.builder.setCrossoverEnabled(str);
    }

    public final void setEnvironment(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        this.builder.setEnvironment(str);
    }

    public final void setExternalAmp(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        this.builder.setExternalAmp(str);
    }

    public final void setInternalAmp(boolean value) {
        this.builder.setInternalAmp(value);
    }

    public final void setParallel(boolean value) {
        this.builder.setParallel(value);
    }

    public final void setPhase(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        this.builder.setPhase(str);
    }

    public final void setSpeakerType(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        this.builder.setSpeakerType(str);
    }

    public final void setSubConnected(boolean value) {
        this.builder.setSubConnected(value);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final SubwooferSettingsDsl _create(SubwooferSettings.Builder builder) {
            Intrinsics.checkNotNullParameter(builder, "builder");
            return new SubwooferSettingsDsl(builder, null);
        }
    }
}
