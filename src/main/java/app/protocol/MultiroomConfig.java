package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * <b>Packet type:</b> Multi-Room Config <br>
 * <p>Packet is sent by FAPI server when requesting a change to the multi-room configuration.</p>
 * <p>
 * <b>Frame format</b><br>
 * Offset = "0 to totalFrameLength"
 * <p>
 * Field                        Size in bytes	Value
 * Enabled	1   Enable (=0x01) or disable (=0x00) multiroom.
 * IP1	    1	First part of IPv4 address in big endian format. (=MSB of IPv4 address)
 * IP2	    1	Second part of IPv4 address in big endian format.
 * IP3	    1	Third part of IPv4 address in big endian format.
 * IP4	    1	Fourth part of IPv4 address in big endian format. (=LSB of IPv4 address)
 */
public final class MultiroomConfig extends Packet {
    public static final Companion Companion = new Companion(null);

    /**
     * Requested IPv4 address part 1, MSB.
     */
    private int ip1;

    /**
     * Requested IPv4 address part 2, 2nd byte.
     */
    private int ip2;

    /**
     * Requested IPv4 address part 3, 3rd byte.
     */
    private int ip3;

    /**
     * Requested IPv4 address part 4, LSB.
     */
    private int ip4;

    /**
     * Enable (=0x01) or disable (=0x00) multiroom.
     */
    private int enabled;

    public MultiroomConfig() {
        super(PacketType.MULTIROOM);
    }

    /**
     * Decode raw byte data into MultiroomConfig.
     *
     * @param buffer Raw byte data
     * @return decoded Multi-Room Config
     */
    public static final MultiroomConfig decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    /**
     * Returns whether the multiroom is enabled or not. <br>
     * This method only makes sense to call if the packet contains a "Multi-Room Config",
     * not if it's a "Multi-room Config Request".
     *
     * @return true if enabled
     */
    public final boolean isEnabled() {
        // True only for exactly 0x01. Both 0x00 and any other value, such as 0x02, report
        // disabled.
        return enabled == 1;
    }

    /**
     * Return requested IPv4 address for multiroom
     *
     * @return Requested IPv4 address part 1, MSB.
     */
    public final int getIp1() {
        return ip1;
    }

    /**
     * Return requested IPv4 address for multiroom
     *
     * @return Requested IPv4 address part 2, 2nd byte.
     */
    public final int getIp2() {
        return ip2;
    }

    /**
     * Return requested IPv4 address for multiroom
     *
     * @return Requested IPv4 address part 3, 3rd byte.
     */
    public final int getIp3() {
        return ip3;
    }

    /**
     * Return requested IPv4 address for multiroom
     *
     * @return Requested IPv4 address part 4, LSB.
     */
    public final int getIp4() {
        return ip4;
    }

    @Override
    public String toString() {
        return "PacketType: " + getType() +
                " Enabled: " + enabled + " IP " + ip1 + "." + ip2 + "." + ip3 + "." + ip4;
    }

    public static final class Companion {
        /**
         * Enabled sits at offset 2 and the four address bytes at 3 to 6, so the frame needs at
         * least 7 bytes. Bytes 0 and 1 are not read.
         */
        public final MultiroomConfig decodeFromByteStream(byte[] buffer) {
            MultiroomConfig packet = new MultiroomConfig();
            packet.enabled = PacketParser.getUInt8(buffer, 2);
            // Each part is read as its own byte, so a single address value is rebuilt as (ip1 <<
            // 24) | (ip2 << 16) | (ip3 << 8) | ip4.
            packet.ip1 = PacketParser.getUInt8(buffer, 3);
            packet.ip2 = PacketParser.getUInt8(buffer, 4);
            packet.ip3 = PacketParser.getUInt8(buffer, 5);
            packet.ip4 = PacketParser.getUInt8(buffer, 6);
            return packet;
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }

}
