package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * <p>Packet type: System Alert<br>
 * <b>Frame format</b></p>
 * <p> Offset = "0 to totalFrameLength"
 * <p>
 * Field	      Size (in bytes)	   Value
 * Type	              1		       Type of alert (unknown, buffering, ...).
 * Action	          1		       The action performed or being requested (dismiss, snooze, ...).
 * Timeout	          2		       Time in seconds before the alert window closes on its own.
 * CloseWindow	      1		       If different from 0, the alert window must be closed.
 */
public final class SystemAlert extends Packet{
    public static final Companion Companion = new Companion(null);

    // ----------------------------------------------------------------
    private int alertType;

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }
    // ----------------------------------------------------------------

    private int action;

    public void setAction(int action) {
        this.action = action;
    }
    // ----------------------------------------------------------------

    private int timeout;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    // ----------------------------------------------------------------

    private int closeWindow;

    public void setCloseWindow(int closeWindow) {
        this.closeWindow = closeWindow;
    }
    // ----------------------------------------------------------------

    public SystemAlert() {
        super(PacketType.SYSTEM_ALERT);
    }

    public static final SystemAlert decodeFromByteStream(byte[] bytes)
    {
        return Companion.decodeFromByteStream(bytes);
    }

    @Override
    public String toString()
    {
        String out = "name: " +getType() + " Type: " + alertType+ " Action: "+action+" Timeout: "+timeout+" CloseWindow: "+closeWindow;
        return out;
    }

    public static final class Companion
    {
        public Companion(DefaultConstructorMarker marker)
        {
        }


        /**
         * Offsets 2, 3, 4 to 5, and 6 are read, so the frame needs at least 7 bytes. Bytes 0 and 1
         * are not read.
         */
        public final SystemAlert decodeFromByteStream(byte[] buffer)
        {
            final SystemAlert ret = new SystemAlert();
            ret.setAlertType(PacketParser.getUInt8(buffer, 2));
            ret.setAction(PacketParser.getUInt8(buffer, 3));
            // The timeout is two bytes in seconds, so it can be up to 65535.
            ret.setTimeout(PacketParser.getUInt16(buffer, 4));
            // Kept as the raw byte. Per the frame format, any nonzero value means the window must
            // close, not only 1.
            ret.setCloseWindow(PacketParser.getUInt8(buffer, 6));
            return ret;
        }
    }
}
