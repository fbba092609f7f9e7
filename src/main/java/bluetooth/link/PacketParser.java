/*
 * Reassembles framed packets byte by byte with a five-stage state machine kept across calls:
 * marker 0xFF, low and high length bytes, payload, then an XOR checksum. A matching checksum hands
 * the payload to the listener, cast to HeadUnitConnection2, via onDataPacketParsed, and a mismatch
 * calls onDataPacketChecksumError; either way the state resets to look for the next marker. Static
 * helpers read little-endian integers and strings out of a decoded payload.
 */
package bluetooth.link;

import text.TextFormatter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import timber.log.Timber;

/**
 * Parses framed packets out of a raw byte stream.
 */
public final class PacketParser
{
    public interface OnPacketParsedListener {}

    /**
     * Progress through the current frame; one instance lives in the parser, so a frame may span
     * several parse calls.
     */
    private static final class ParseState {
        int stage = 1;
        int position = 0;
        byte[] data;
        byte checksum = 0;
        int length = 0;
    }

    private ParseState state = new ParseState();

    private OnPacketParsedListener listener;

    private void feedByte(byte b, ParseState state) {

        if (state.stage == 1) {  /*LOOKING_FOR_MARKER */
            Timber.i(" LOOKING_FOR_MARKER");
            if(b == (byte)0xFF) {
                Timber.i(" TCP_MARKER_BYTE");
                state.stage = 2;
            }
        } else if (state.stage == 2) {  /* DATA_LENGTH */
            Timber.i(" LOOKING_FOR_MARKER");
            // Length is little-endian, low byte here and high byte next; e.g. bytes 0x10, 0x01
            // give 272.
            state.length = b & 0xFF;
            state.stage = 3;
        } else if (state.stage == 3) {  /*DATA_LENGTH_HIGH */
            Timber.i(" LOOKING_FOR_MARKER");
            state.length |= (b & 0xFF) << 8;
            // Lengths above 1500 abandon the frame and wait for a new marker; bytes already read
            // are not rescanned.
            if (state.length > 1500) { /*MAX_PACKET_SIZE */
                Timber.i(" DATA_LENGTH_HIGH . >MAX_PACKET_SIZE");
                Timber.w(" -------------------- Err1");
                state.stage = 1; /*LOOKING_FOR_MARKER */
                state.position = 0;
                state.checksum = 0;
                state.length = 0;
            } else {
                Timber.i(" DATA_LENGTH_HIGH . <=MAX_PACKET_SIZE");
                /* an empty payload goes straight to the checksum byte */
                state.stage = state.length == 0 ? 5 : 4; /*DATA */
                state.data = new byte[state.length];
            }
        } else if (state.stage == 4) {  /* DATA */
            Timber.i(" DATA . ");
            state.data[state.position++] = b;
            state.checksum ^= b;
            if (state.position >= (state.length & 0xFFFF)) {
                state.stage = 5; /*DATA_CHECK_SUM */
            }
        } else if (state.stage == 5) {  /* DATA_CHECK_SUM */

            // The checksum byte must equal the XOR of the payload bytes; for an empty payload that
            // is 0.
            if (state.checksum == b) {

                Timber.i(" DATA_CHECK_SUM");

                if (listener != null) {

                    Timber.i(" DATA_CHECK_SUM - ok ! listener hit");

                    Timber.w(" -------------------- Parsed");

                    ((HeadUnitConnection2)this.listener).onDataPacketParsed(state.data);

                }
            } else {

                Timber.w("CHECKSUM ERROR");

                final OnPacketParsedListener listener = this.listener;
                if (listener != null) {
                    HeadUnitConnection2 connection2 = (HeadUnitConnection2) listener;
                    connection2.onDataPacketChecksumError();
                }
            }

            state.stage = 1; /*LOOKING_FOR_MARKER */
            state.position = 0;
            state.checksum = 0;
            state.length = 0;

        } else if (state.stage != 5) {  /* not DATA_CHECK_SUM */
            Timber.i(" not DATA_CHECK_SUM some error reset");
            state.stage = 1;
            state.position = 0;
            state.checksum = 0;
            state.length = 0;
        }
    }

    /**
     * Returns the byte as a signed value from -128 to 127, since the cast back to byte undoes the
     * mask.
     */
    public static int getInt8(byte[] data, int offset) {
        return (byte)(data[offset] & 0xff);
    }

    public static String getString(byte[] data, int offset) {
        StringBuilder str = null;
        // Reads a one-byte length prefix, then that many bytes as UTF-8; returns an empty string
        // when data is null or offset is at or past the end.
        if(data != null && data.length - offset >= 1) {
            int length = data[offset] & 0xff;
            str = new StringBuilder();
            int i = offset + 1;
            try {
                if(i < data.length) {
                    // copyOfRange pads with zeros when i + length runs past the array, so a short
                    // buffer yields trailing NUL chars instead of an exception.
                    byte[] dataCopy = Arrays.copyOfRange(data, i, i + length);
                    str = new StringBuilder(new String(dataCopy, StandardCharsets.UTF_8));
                }
            }
            catch(Exception e) {
                str = new StringBuilder();
                while(i < data.length) {
                    if(i > length + offset + 1) {
                        break;
                    }
                    final byte b = data[i];
                    if(b == 0) {
                        break;
                    }
                    str.append((char)b);
                    i++;
                }
            }
        }

        if(str == null)
            return "";

        return str.toString();
    }

    public static int getUInt16(byte[] data, int offset) {
        int i = (data[offset + 1] & 0xff) << 8;
        return (i | (data[offset] & 0xff));
    }

    public static long getUInt32(byte[] data, int offset) {
        // The long cast keeps the top byte from sign-extending, so 0xFF at offset + 3 still gives
        // a positive result up to 4294967295.
        long i32 = (long)(data[offset + 3] & 0xff) << 24;
        i32 |= (data[offset + 2] & 0xff) << 16;
        i32 |= (data[offset + 1] & 0xff) << 8;
        i32 |= (data[offset] & 0xff);
        return i32;
    }

    public static long getUInt64(byte[] data, int offset) {
        // Every byte is cast to long before shifting, since an int shift by 32 or more would wrap
        // the shift count.
        long i64 = (long)(data[offset + 7] & 0xff) << 56;
        i64 |= (long)(data[offset + 6] & 0xff) << 48;
        i64 |= (long)(data[offset + 5] & 0xff) << 40;
        i64 |= (long)(data[offset + 4] & 0xff) << 32;
        i64 |= (long)(data[offset + 3] & 0xff) << 24;
        i64 |= (long)(data[offset + 2] & 0xff) << 16;
        i64 |= (long)(data[offset + 1] & 0xff) << 8;
        i64 |= (long)(data[offset] & 0xff);
        return i64;
    }

    public static int getUInt8(byte[] data, int offset) {
        return data[offset] & 0xff;
    }

    public static String getXmlString(byte[] data, int offset) {
        String str = null;
        if(data != null && data.length - offset >= 1) {
            // Reads from offset until a zero byte or the end of data; returns null only when data
            // is null or offset is at or past the end.
            int length = data.length - offset;
            str = "";
            int i = offset;
            while(i < data.length) {
                if(i > length + offset + 1) break;
                if(data[i] == 0) break;
                str = TextFormatter.builderOf(str).append((char)data[i]).toString();
                i++;
            }
        }
        return str;
    }

    /**
     * Synchronized so only one call at a time advances the shared state; only the first length
     * bytes of data are fed.
     */
    public synchronized void parse(final  byte[] data, int length) {

        Timber.d("data -- : %s", BluetoothService.bytesToHex(data));

        Timber.d("data -- : %s", BluetoothService.bytesToHex(data));

        for(int i = 0; i < length; i++) {
            feedByte(data[i], state);
        }

        Timber.d("data ------------------------------------------------- : ");
    }

    public void setOnPacketParsedListener(OnPacketParsedListener listener) {
        this.listener = listener;
    }
}
