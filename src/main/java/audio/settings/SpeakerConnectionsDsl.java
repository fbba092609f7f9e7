/*
 * Wraps a SpeakerConnections builder so the amplifier, line-out, subwoofer and subwoofer-backup
 * connections can be read and set through plain properties, then turned into a message. An
 * instance is made only through Companion._create. Every getter and setter forwards to the one
 * held builder, and _build returns the message that builder holds. Reads and writes share the
 * builder's state, so a value set here is what the next getter and _build see.
 */
package audio.settings;

import com.google.protobuf.GeneratedMessageLite;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SpeakerConnectionsDsl {
    /**
     * This builder is the wrapper's only state and is never replaced, so all calls on one instance
     * act on the same builder.
     */
    private final SpeakerConnections.SpeakerConnectionsBuilder builder;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        /**
         * A null builder is rejected before it is wrapped. The builder is kept by reference, not
         * copied, so changes the caller later makes on it show through this wrapper.
         */
        public final SpeakerConnectionsDsl _create(SpeakerConnections.SpeakerConnectionsBuilder builder) {
            Intrinsics.checkNotNullParameter(builder, "builder");
            return new SpeakerConnectionsDsl(builder, null);
        }
    }

    private SpeakerConnectionsDsl(SpeakerConnections.SpeakerConnectionsBuilder builder) {
        this.builder = builder;
    }

    /**
     * The second argument is ignored; _create passes null for it.
     */
    public SpeakerConnectionsDsl(SpeakerConnections.SpeakerConnectionsBuilder speakerConnectionsBuilder, DefaultConstructorMarker defaultConstructorMarker) {
        this(speakerConnectionsBuilder);
    }

    /**
     * The backup (field 4) has the same SubwooferSettings type as the main subwoofer (field 3)
     * but is stored on its own. Setting one leaves the other unchanged.
     */
    public final SubwooferSettings getSubwooferConnection21Backup() {
        SubwooferSettings subwooferConnection21Backup = this.builder.getSubwooferConnection21Backup();
        Intrinsics.checkNotNullExpressionValue(subwooferConnection21Backup, "_builder.getSubwooferConnection21Backup()");
        return subwooferConnection21Backup;
    }

    public final void setSubwooferConnection21Backup(SubwooferSettings value) {
        // Null is rejected here, before the builder's setter, which would otherwise fail on
        // value.getClass().
        Intrinsics.checkNotNullParameter(value, "value");
        this.builder.setSubwooferConnection21Backup(value);
    }

    public final SpeakerSettings2 getLineoutConnection() {
        SpeakerSettings2 lineoutConnection = this.builder.getLineoutConnection();
        Intrinsics.checkNotNullExpressionValue(lineoutConnection, "_builder.getLineoutConnection()");
        return lineoutConnection;
    }

    public final void setLineoutConnection(SpeakerSettings2 value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.builder.setLineoutConnection(value);
    }

    public final SpeakerSettings getAmplifierConnection() {
        SpeakerSettings amplifierConnection = this.builder.getAmplifierConnection();
        Intrinsics.checkNotNullExpressionValue(amplifierConnection, "_builder.getAmplifierConnection()");
        return amplifierConnection;
    }

    public final void setAmplifierConnection(SpeakerSettings value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.builder.setAmplifierConnection(value);
    }

    public final SubwooferSettings getSubwooferConnection() {
        SubwooferSettings subwooferConnection = this.builder.getSubwooferConnection();
        Intrinsics.checkNotNullExpressionValue(subwooferConnection, "_builder.getSubwooferConnection()");
        return subwooferConnection;
    }

    public final void setSubwooferConnection(SubwooferSettings value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.builder.setSubwooferConnection(value);
    }

    /**
     * Returns the message the builder holds at this point. The wrapper stays usable afterwards,
     * and each builder setter calls copyOnWrite before it writes.
     */
    public final SpeakerConnections _build() {
        GeneratedMessageLite build = this.builder.build();
        Intrinsics.checkNotNullExpressionValue(build, "_builder.build()");
        return (SpeakerConnections) build;
    }
}
