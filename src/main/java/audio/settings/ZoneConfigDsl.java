/*
 * Wraps a ZoneConfig builder so four zone SoundSettings slots can be read, replaced and built into
 * a ZoneConfig message. Companion._create is the only way to get an instance. Each getter and
 * setter forwards to that one builder, which reads an unset zone as the SoundSettings default, and
 * _build returns the message the builder holds. The four zones are stored in separate fields, so
 * setting one zone leaves the other three as they were.
 */
package audio.settings;

import com.google.protobuf.GeneratedMessageLite;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ZoneConfigDsl {
    /**
     * Shared by all calls on this wrapper and never reassigned.
     */
    private final ZoneConfig.ZoneConfigBuilder builder;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        /**
         * Keeps the given builder by reference, so edits made directly on it are also visible
         * through this wrapper.
         */
        public final ZoneConfigDsl _create(ZoneConfig.ZoneConfigBuilder builder) {
            Intrinsics.checkNotNullParameter(builder, "builder");
            return new ZoneConfigDsl(builder, null);
        }
    }

    private ZoneConfigDsl(ZoneConfig.ZoneConfigBuilder builder) {
        this.builder = builder;
    }

    public ZoneConfigDsl(ZoneConfig.ZoneConfigBuilder zoneConfigBuilder, DefaultConstructorMarker defaultConstructorMarker) {
        this(zoneConfigBuilder);
    }

    /**
     * An unset zone reads as the default SoundSettings instance, never null, so this check always
     * passes.
     */
    public final SoundSettings getZone1() {
        SoundSettings zone1 = this.builder.getZone1();
        Intrinsics.checkNotNullExpressionValue(zone1, "_builder.getZone1()");
        return zone1;
    }

    public final SoundSettings getZone2() {
        SoundSettings zone2 = this.builder.getZone2();
        Intrinsics.checkNotNullExpressionValue(zone2, "_builder.getZone2()");
        return zone2;
    }

    public final SoundSettings getZone3() {
        SoundSettings zone3 = this.builder.getZone3();
        Intrinsics.checkNotNullExpressionValue(zone3, "_builder.getZone3()");
        return zone3;
    }

    public final SoundSettings getZone4() {
        SoundSettings zone4 = this.builder.getZone4();
        Intrinsics.checkNotNullExpressionValue(zone4, "_builder.getZone4()");
        return zone4;
    }

    public final void setZone1(SoundSettings value) {
        // Null is rejected here. Passing the default instance instead stores it as an explicit
        // value in the zone 1 field.
        Intrinsics.checkNotNullParameter(value, "value");
        this.builder.setZone1(value);
    }

    public final void setZone2(SoundSettings value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.builder.setZone2(value);
    }

    public final void setZone3(SoundSettings value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.builder.setZone3(value);
    }

    public final void setZone4(SoundSettings value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.builder.setZone4(value);
    }

    /**
     * Returns a snapshot taken at call time; later setters go through the builder's copyOnWrite.
     */
    public final ZoneConfig _build() {
        GeneratedMessageLite build = this.builder.build();
        Intrinsics.checkNotNullExpressionValue(build, "_builder.build()");
        return (ZoneConfig) build;
    }
}
