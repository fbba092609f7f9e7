/*
 * Collects payload fields little-endian in a byte list, then toArray() frames them as 0xFF, a
 * two-byte little-endian length, the payload and a one-byte XOR of every payload byte.
 */
package bluetooth.link;

import java.util.ArrayList;

/**
 * Builds a framed packet: marker byte, 16-bit length, payload and XOR checksum.
 */
public final class PacketBuilder {
    ArrayList<Byte> bytes = new ArrayList<>();

    public void addBoolean(boolean b) {
        if(b) bytes.add((byte)1);
        else bytes.add((byte)0);
    }

    public void addInt8(byte i) {
        bytes.add(i);
    }

    public void addString(String s) {
        // The length prefix is one byte and each char keeps only its low byte, followed by a zero
        // terminator; e.g. "ab" adds 2, 'a', 'b', 0.
        bytes.add((byte)s.length());
        for(int i = 0; i < s.length(); i++) {
            bytes.add((byte)s.charAt(i));
        }
        bytes.add((byte)0);
    }

    public void addUInt16(int i) {
        bytes.add((byte)i);
        bytes.add((byte)(i >>> 8));
    }

    public void addUInt32(long i) {
        bytes.add((byte)i);
        bytes.add((byte)(i >>> 8));
        bytes.add((byte)(i >>> 16));
        bytes.add((byte)(i >>> 24));
    }

    public void addUInt8(byte i) {
        bytes.add(i);
    }

    public void addUInt8Array(byte[] a) {
        for(byte b : a) {
            bytes.add(b);
        }
    }

    public byte[] toArray() {
        byte[] b = new byte[bytes.size() + 4];
        b[0] = (byte)0xff;
        // A 3-byte payload gives 0xFF, 3, 0, the payload, then the checksum: size + 4 bytes in
        // all.
        b[1] = (byte)bytes.size();
        b[2] = (byte)(bytes.size() >>> 8);
        byte cs = 0;
        for(int i = 0; i < bytes.size(); i++) {
            b[i + 3] = bytes.get(i);
            cs ^= bytes.get(i);
        }
        b[b.length - 1] = cs;
        return b;
    }

    public void addInt8(int i) {
        bytes.add((byte)i);
    }

    public void addUInt8(int i) {
        bytes.add((byte)i);
    }
}
