package app.protocol;

/**
 * This enum class is used to hold all of the media commands.
 */
public enum MediaCommand {
    /**
     * Codes run 1 to 8. value() returns the stored byte, not the ordinal, so reordering keeps each
     * code.
     */
    Play((byte) 1),
    Pause((byte) 2),
    Stop((byte) 3),
    NextTrack((byte) 4),
    PreviousTrack((byte) 5),
    FastForward((byte) 6),
    Rewind((byte) 7),
    Eject((byte) 8);

    private final byte value;

    MediaCommand(byte value) {
        this.value = value;
    }

    /**
     * @return byte value of this command
     */
    public byte value() {
        return value;
    }
}
