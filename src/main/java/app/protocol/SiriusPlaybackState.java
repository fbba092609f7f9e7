/*
 * Enumerates playback states with integer codes 0 to 4. value() returns a constant's code, and
 * getByValue turns a code back into a constant.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum SiriusPlaybackState {
    LIVE(0),
    PAUSED(1),
    PLAY_IN_BUFFER(2),
    NAVIGATING_FORWARD(3),
    NAVIGATING_BACKWARD(4);
    
    public static final Companion companion = new Companion(null);
    private final int code;

    private SiriusPlaybackState(int i) {
        this.code = i;
    }

    public final int value() {
        return this.code;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        /**
         * Linear scan over values(). An unmatched code such as 5 or -1 returns null rather than
         * throwing.
         */
        public final SiriusPlaybackState getByValue(int value) {
            SiriusPlaybackState[] values = values();
            for (SiriusPlaybackState playbackState2 : values) {
                if (playbackState2.value() == value) {
                    return playbackState2;
                }
            }
            return null;
        }
    }
}
