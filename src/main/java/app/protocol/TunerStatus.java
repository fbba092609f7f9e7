package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

/** <p>Packet type: Tuner<br>
 * Allows client to retrieve Tuner information.<br>
 * <b>Frame format</b></p>
 * <p>Offset = "0 to totalFrameLength"
 * <p>
 * Field	        Size (in bytes)		Value
 * SourceID	             1		        Source ID (= client ID).
 * Scanning	             1		        Set to 1 if the radio is currently scanning, 0 otherwise.
 * Frequency	         4		        Frequency of the tuner in Hz (i.e. 98.9 * 10 6 for 98.9 MHz).
 * Signal strength	     1		        Signal strength RSSI (0–100).
 * RDS Name (ASCII, UTF-8)   Variable   RDS string decoded at the frequency of the tuner (null terminated)
 */
public final class TunerStatus extends Packet
{
    public static final Companion Companion = new Companion(null);

    // ----------------------------------------------------------------
    private int sourceID;

    public void setSourceID(int sourceID) { this.sourceID = sourceID; }
    // ----------------------------------------------------------------

    private boolean scanning;
    public final boolean isScanning() { return this.scanning; }

    public void setScanning(boolean scanning) { this.scanning = scanning; }
    // ----------------------------------------------------------------
    private long frequency;

    public final long getFrequency() { return this.frequency; }
    public void setFrequency(long frequency) { this.frequency = frequency; }
    // ----------------------------------------------------------------

    private int signalStrength;

    public final int getSignalStrength() { return this.signalStrength; }

    public void setSignalStrength(int signalStrength) { this.signalStrength = signalStrength; }
    // ----------------------------------------------------------------

    private String rds;

    public final String getRDS() { return this.rds; }

    public void setRDS(String rds) { this.rds = rds; }
    // ----------------------------------------------------------------

    public TunerStatus()
    {
        super(PacketType.TUNER);
    }

    public static final TunerStatus decodeFromByteStream(byte[] stream)
    {
        return Companion.decodeFromByteStream(stream);
    }

    @Override
    public String toString()
    {
        // Scanning shows only as a flag word, and the RDS text only when set.
        String ret = "name: " + this.getType() +" SourceID: "+ this.sourceID + " Frequency: "+frequency+" SignalStrength: "+signalStrength;
        if(scanning)
        {
            ret += " Scanning";
        }
        if(rds != null)
        {
            ret += " " + rds;
        }
        return ret;
    }

    public static final class Companion
    {

        public Companion(DefaultConstructorMarker marker)
        {
        }

        /**
         * Reads offsets 2, 3, 4 to 7 and 8, with the RDS text from 9 onward, so the frame needs at
         * least 9 bytes before the text.
         */
        public final TunerStatus decodeFromByteStream(byte[] buffer)
        {
            TunerStatus tuner = new TunerStatus();
            tuner.setSourceID(PacketParser.getUInt8(buffer, 2));
            // Scanning is true only for exactly 1. Any other byte, including 2, reads as not
            // scanning.
            tuner.setScanning(buffer[3] == 1);
            // Frequency is in Hz: 98.9 MHz arrives as 98,900,000, well within the unsigned 32-bit
            // range kept in a long.
            tuner.setFrequency(PacketParser.getUInt32(buffer, 4));
            tuner.setSignalStrength(PacketParser.getUInt8(buffer, 8));
            tuner.setRDS(PacketParser.getString(buffer, 9));
            return tuner;
        }
    }
}
