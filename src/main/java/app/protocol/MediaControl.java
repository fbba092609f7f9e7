/*
 * Names the media control commands by the byte each carries. Stop is (byte)-1, whose bit pattern
 * is 0xFF. This enum has no code-to-constant lookup, unlike the other enums here.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum MediaControl {

    Play((byte)1),
    Pause((byte)2),
    FastForward((byte)3),
    SkipForward((byte)4),
    Rewind((byte)5),
    SkipBack((byte)6),
    PandoraRatingUp((byte)7),
    PandoraRatingDown((byte)8),
    Stop((byte)-1);

    private final byte code;

    static {
        new MediaControlCompanion((DefaultConstructorMarker)null);
    }

    private MediaControl(byte code) {
        this.code = code;
    }

    public final byte value() {
        return this.code;
    }

    public static final class MediaControlCompanion {

        public MediaControlCompanion(DefaultConstructorMarker $constructor_marker) {
        }
    }
}
