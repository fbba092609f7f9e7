/*
 * Maps the playback state byte, 0 through 5, to named constants. PlaybackState.lookup.getByValue
 * scans values() and returns the matching constant, or null for any other byte such as 6.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PlaybackState {

    Invalid((byte)0),
    Playing((byte)1),
    Paused((byte)2),
    Stopped((byte)3),
    SkipForward((byte)4),
    SkipRewind((byte)5);

    private final byte code;
    public static final PlaybackStateLookup lookup = new PlaybackStateLookup((DefaultConstructorMarker)null);

    private PlaybackState(byte code) {
        this.code = code;
    }

    public final byte value() {
        return this.code;
    }

    public static final class PlaybackStateLookup {

        public PlaybackStateLookup(DefaultConstructorMarker $constructor_marker) {
        }

        /**
         * A linear scan over six constants; the first match wins.
         */
        public final PlaybackState getByValue(byte value) {
            byte wanted = value;
            PlaybackState[] states = PlaybackState.values();
            int count = states.length;

            for(int i = 0; i < count; ++i) {
                PlaybackState state = states[i];
                if (state.value() == wanted) {
                    return state;
                }
            }

            return null;
        }
    }
}
