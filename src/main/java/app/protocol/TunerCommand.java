package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Values for the tuner command field.
 */
public enum TunerCommand
{
    /**
     * Codes run from 0x01 to 0x09 with no gaps, and no constant uses 0x00. value() returns the
     * byte to send.
     */
    ScanForward( (byte)0x01 ),
    StepForward( (byte)0x02 ),
    ScanBackwards( (byte)0x03 ),
    StepBackwards( (byte)0x04 ),
    GotoFreq( (byte)0x05 ),
    StopScanning( (byte)0x06 ),
    SeekForward( (byte)0x07),
    SeekBackward( (byte)0x08),
    SeekStop( (byte)0x09);

    /**
     * Returns the associated value of the tuner command field.
     * @return command value
     */
    public byte value() {return this.code;}

    private final byte code;

    TunerCommand(byte _code)
    {
        this.code = _code;
    }

    static
    {
        new Companion(null);
    }

    public static final class Companion
    {
        public Companion(DefaultConstructorMarker marker) {}
    }
}
