/*
 * Lists playback commands without attached codes, so each constant is identified only by its name
 * and ordinal.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PlaybackCommand {
    None,
    Play,
    Pause,
    Stop,
    FastForward,
    Rewind;

    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
