/*
 * Decodes one cover-art packet from a byte array into a CoverArt and exposes its fields through
 * getters. decodeFromByteStream moves an offset, Packet_Start, through the buffer and checks the
 * length before reads, returning null when the buffer is too short or a marker byte does not
 * match. A packet with index zero carries an image header: a pixel format, then either dimensions
 * and a row size for raw formats or a total byte size for JPEG. Later packets carry only image
 * bytes. getTotalSize combines the header fields into the full image size in bytes.
 */
package app.protocol;

import bluetooth.link.PacketParser;

public final class CoverArt extends Packet {

    /**
     * Unsigned 16-bit value read from offsets 3 and 4; it is only reported by toString.
     */
    private int count;
    private int packetLength;
    private byte checkSum;
    /**
     * Unsigned 32-bit header value; getTotalSize multiplies it by imageHeight for raw formats.
     */
    private long rowSize;
    private int imageHeight;
    private int imageWidth;
    private int packetIndex;
    private byte[] imageData;
    private PixelFormat pixelFormat;
    private long jpgSize;

    private CoverArt()
    {
        super(PacketType.MEDIA_COVER_ART);
    }

    /**
     * Big-endian 16-bit read. Each byte is masked before shifting so that a byte such as 0xFF
     * counts as 255 rather than -1. For example, bytes 0x01 0x02 give 258.
     */
    private static int readUInt16(byte[] buffer, int offset) {
        return (buffer[offset] & 0xFF) << 8 | buffer[offset + 1] & 0xFF;
    }

    /**
     * Returns null rather than throwing when the buffer is short or malformed. On success,
     * imageData is always non-null, because a packet without a payload is rejected.
     */
    public static CoverArt decodeFromByteStream(byte[] buffer) {
        CoverArt packet = new CoverArt();
        int Packet_Start = 0;

        int nLen;
        if (buffer.length < Packet_Start + 7) {
            return null;
        }
        PacketParser.getUInt8(buffer, Packet_Start + 2);
        packet.count = PacketParser.getUInt16(buffer, Packet_Start + 3);
        // Byte 5 must be 85; any other value falls through to the final return null.
        if (buffer[Packet_Start + 5] == 85) {
            // a zero flag byte selects a 16-bit packet length, otherwise it is 8-bit
            if (buffer[Packet_Start + 6] == 0) {
                if (buffer.length < Packet_Start + 9) {
                    return null;
                }
                // The header with a 16-bit length spans 9 bytes and the one with an 8-bit length
                // spans 8, so Packet_Start then points at the marker that follows the length.
                packet.packetLength = CoverArt.readUInt16(buffer, Packet_Start + 7);
                Packet_Start += 9;
            } else {
                if (buffer.length < Packet_Start + 8) {
                    return null;
                }
                packet.packetLength = CoverArt.getUInt8(buffer, Packet_Start + 7);
                Packet_Start += 8;
            }
            if (buffer.length < Packet_Start + 4) {
                return null;
            }
            // The three bytes 4, 0 and 17 must follow the length, or the packet is rejected.
            if (buffer[Packet_Start] != 4) {
                return null;
            }
            int nStartPoint = Packet_Start + 1;
            if (buffer[nStartPoint] != 0) {
                return null;
            }
            if (buffer[++nStartPoint] != 17) {
                return null;
            }
            // The packet index sits at marker offsets 3 and 4, so 5 bytes are needed; the earlier
            // check only covered the marker.
            if (buffer.length < Packet_Start + 5) {
                return null;
            }
            packet.packetIndex = CoverArt.readUInt16(buffer, Packet_Start + 3);
            // only the first packet carries the image header
            if (packet.packetIndex == 0) {
                if (buffer.length < Packet_Start + 7) {
                    return null;
                }
                // An unknown format byte yields null, and null is not Jpg, so such a packet is
                // parsed with the raw-image header layout.
                packet.pixelFormat = PixelFormat.getByValue(buffer[Packet_Start + 5]);
                if (packet.pixelFormat != PixelFormat.Jpg) {
                    if (buffer.length < Packet_Start + 8) {
                        return null;
                    }
                    packet.imageWidth = CoverArt.readUInt16(buffer, Packet_Start + 6);
                    if (buffer.length < Packet_Start + 10) {
                        return null;
                    }
                    packet.imageHeight = CoverArt.readUInt16(buffer, Packet_Start + 8);
                    if (buffer.length < Packet_Start + 12) {
                        return null;
                    }
                    int color = CoverArt.readUInt16(buffer, Packet_Start + 10);
                    if (buffer.length < Packet_Start + 14) {
                        return null;
                    }
                    int colors = CoverArt.readUInt16(buffer, Packet_Start + 12);
                    if (buffer.length < Packet_Start + 16) {
                        return null;
                    }
                    int pallet = CoverArt.readUInt16(buffer, Packet_Start + 14);
                    if (buffer.length < Packet_Start + 18) {
                        return null;
                    }
                    int palletSize = CoverArt.readUInt16(buffer, Packet_Start + 16);
                    if (buffer.length < Packet_Start + 22) {
                        return null;
                    }
                    // Four bytes, most significant first, are built up in a long so that a top
                    // byte of 0x80 or more cannot make the value negative.
                    packet.rowSize = (long)(buffer[Packet_Start + 18] & 0xFF) << 24 |
                            (long)(buffer[Packet_Start + 19] & 0xFF) << 16 |
                            (long)(buffer[Packet_Start + 20] & 0xFF) << 8 |
                            (long)(buffer[Packet_Start + 21] & 0xFF);
                    if (buffer.length < Packet_Start + 24) {
                        return null;
                    }
                    // The raw-image header is 22 bytes counted from the marker, so packetLength
                    // includes it. For example, packetLength 122 leaves 100 image bytes.
                    nLen = packet.packetLength - 22;
                    Packet_Start += 22;
                } else {
                    // The JPEG header is 14 bytes from the marker; jpgSize is assembled from the
                    // eight bytes at offsets 6 through 13, most significant first.
                    nLen = packet.packetLength - 14;
                    if (buffer.length < Packet_Start + 14) {
                        return null;
                    }
                    packet.jpgSize = (long)(buffer[Packet_Start + 6] & 0xEF) << 56 |
                            (long)(buffer[Packet_Start + 7] & 0xFF) << 48 |
                            (long)(buffer[Packet_Start + 8] & 0xFF) << 40 |
                            (long)(buffer[Packet_Start + 9] & 0xFF) << 32 |
                            (long)(buffer[Packet_Start + 10] & 0xFF) << 24 |
                            (long)(buffer[Packet_Start + 11] & 0xFF) << 16 |
                            (long)(buffer[Packet_Start + 12] & 0xFF) << 8 |
                            (long)(buffer[Packet_Start + 13] & 0xFF);
                    Packet_Start += 14;
                }
            } else {
                // Continuation packets have only the 5-byte marker-and-index header and are tagged
                // Reserved. For example, packetLength 105 gives 100 image bytes.
                packet.pixelFormat = PixelFormat.Reserved;
                nLen = packet.packetLength - 5;
                Packet_Start += 5;
            }
            // A zero or negative payload length leaves imageData null, which the check just below
            // turns into a null result.
            if (nLen > 0) {
                if (nLen > buffer.length - Packet_Start) {
                    return null;
                }
                packet.imageData = new byte[nLen];
                System.arraycopy(buffer, Packet_Start, packet.imageData, 0, nLen);
            }
            byte[] data = packet.imageData;
            if (data == null) {
                return null;
            }
            // JPEG and continuation packets take the last byte of the buffer as the checksum. Raw
            // first packets take the byte right after the image data, so they need one byte beyond
            // it.
            if (packet.pixelFormat == PixelFormat.Jpg || packet.pixelFormat == PixelFormat.Reserved) {
                packet.checkSum = buffer[buffer.length - 1];
            } else {
                if (buffer.length < Packet_Start + data.length + 1) {
                    return null;
                }
                packet.checkSum = buffer[Packet_Start + data.length];
            }
            return packet;
        }
        return null;
    }

    /**
     * Masks to the range 0 to 255.
     */
    public static int getUInt8(byte[] buffer, int offset) {
        return buffer[offset] & 0xFF;
    }

    public final byte[] getImageData() {
        return this.imageData;
    }

    public final int getImageHeight() {
        return this.imageHeight;
    }

    public final int getImageWidth() {
        return this.imageWidth;
    }

    public final int getPacketIndex() {
        return this.packetIndex;
    }

    public final PixelFormat getPixelFormat() {
        return this.pixelFormat;
    }

    public final long getRowSize() {
        return this.rowSize;
    }

    /**
     * JPEG returns the header's jpgSize. The three raw formats return rowSize times imageHeight;
     * for example, rowSize 480 and height 240 give 115200. Reserved, meaning a continuation
     * packet, and an unknown format return 0.
     */
    public final long getTotalSize() {
        if (this.pixelFormat == PixelFormat.Jpg) {
            return this.jpgSize;
        }
        boolean raw_image = (this.pixelFormat == PixelFormat.Rgb56616BppBe || this.pixelFormat == PixelFormat.Rgb56616BppLe || this.pixelFormat == PixelFormat.Monochrome2Bpp);
        if (raw_image) {
            return this.getRowSize() * (long)this.getImageHeight();
        }
        return 0L;
    }

    @Override
    public String toString()
    {
        // Width and jpgSize are not included in this text.
        String strRet = "name: " + getType() +
                " Count: " + count +
                " RowSize: " + rowSize +
                " ImageHeight: " + imageHeight +
                " PacketIndex: " + packetIndex +
                " PacketLength: " + packetLength +
                " CheckSum: " + checkSum +
                " PixelFormat: " + pixelFormat +
                " ImageDataLength: ";
        if( imageData == null){
            strRet += "0";
        }
        else{
            strRet += Integer.toString(imageData.length);
        }

        return strRet;
    }
}
