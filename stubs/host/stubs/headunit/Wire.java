package stubs.headunit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in for the head-unit device (not app code), written from the app's protocol
 * code: the frame format of bluetooth/link/PacketBuilder.java and PacketParser.java. A frame is
 * FF, the payload length (16 bits, little-endian), the payload and the XOR of the payload bytes;
 * the payload starts with the 16-bit little-endian packet type or command id.
 */
final class Wire {

    private Wire() {
    }

    /** Builds one payload the way PacketBuilder does; strings are a length byte, the bytes and a 0. */
    static final class Out {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Out() {
        }

        Out(int type) {
            u16(type);
        }

        Out u8(int v) {
            bytes.write(v);
            return this;
        }

        Out u16(int v) {
            return u8(v).u8(v >> 8);
        }

        Out u32(long v) {
            return u16((int) v).u16((int) (v >> 16));
        }

        Out u64(long v) {
            return u32(v).u32(v >>> 32);
        }

        Out str(String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            return u8(b.length).raw(b).u8(0);
        }

        Out raw(byte[] b) {
            bytes.write(b, 0, b.length);
            return this;
        }

        byte[] payload() {
            return bytes.toByteArray();
        }

        byte[] frame() {
            byte[] p = payload();
            byte[] f = new byte[p.length + 4];
            f[0] = (byte) 0xFF;
            f[1] = (byte) p.length;
            f[2] = (byte) (p.length >> 8);
            byte cs = 0;
            for (int i = 0; i < p.length; i++) {
                f[i + 3] = p[i];
                cs ^= p[i];
            }
            f[f.length - 1] = cs;
            return f;
        }
    }

    /** Reads the fields of one payload in order; numbers are little-endian as PacketBuilder writes them. */
    static final class In {
        private final byte[] p;
        private int at;

        In(byte[] payload, int offset) {
            this.p = payload;
            this.at = offset;
        }

        int u8() {
            return p[at++] & 0xFF;
        }

        int i8() {
            return p[at++];
        }

        int u16() {
            return u8() | u8() << 8;
        }

        long u32() {
            return (u16() | (long) u16() << 16) & 0xFFFFFFFFL;
        }

        /** A string as PacketBuilder.addString writes it: length, the chars' low 8 bits, a 0. */
        String str() {
            int n = u8();
            String s = new String(p, at, n, StandardCharsets.ISO_8859_1);
            at += n + 1;
            return s;
        }

        byte[] rest() {
            byte[] r = java.util.Arrays.copyOfRange(p, at, p.length);
            at = p.length;
            return r;
        }

        byte[] take(int n) {
            byte[] r = java.util.Arrays.copyOfRange(p, at, at + n);
            at += n;
            return r;
        }
    }

    /**
     * Returns the payload of the next frame, or null at the end of the stream. Like PacketParser it
     * hunts for FF, drops a length above 1500 and drops a frame whose checksum does not match.
     */
    static byte[] read(InputStream in) throws IOException {
        while (true) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            if (b != 0xFF) {
                continue;
            }
            int lo = in.read();
            int hi = in.read();
            if (hi < 0) {
                return null;
            }
            int len = lo | hi << 8;
            if (len > 1500) {
                continue;
            }
            byte[] p = in.readNBytes(len);
            int cs = in.read();
            if (cs < 0) {
                return null;
            }
            byte x = 0;
            for (byte v : p) {
                x ^= v;
            }
            if (x == (byte) cs) {
                return p;
            }
        }
    }
}
