package app.protocol;

/**
 * This class holds all the commands to tune the radio.
 */
public enum TuneCommand {

    /**
     * Codes are stored, not taken from ordinal(), so reordering constants keeps each command's
     * byte. They run 1 to 8.
     */
    StepUpChannel((byte) 1),
    StepDownChannel((byte) 2),
    GotoChannel((byte) 3),
    StartScanning((byte) 4),
    StopScanning((byte) 5),
    SeekUp((byte) 6),
    SeekDown((byte) 7),
    SeekStop((byte) 8);

    private final byte code;

    TuneCommand(byte code) {
        this.code = code;
    }

    /**
     * Byte value of this command
     *
     * @return value to send
     */
    public byte value() {
        return code;
    }

}
