package app.codec;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.PushParser;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.Inflater;

/**
 * Reads a gzip stream: the header is parsed first (its optional header CRC is checked by
 * CrcCheckCallback), then the deflate data after it is inflated by InflateFilter.
 */
public class ChecksumDecoder extends InflateFilter {
    private static final int FHCRC = 2;
    private static final int FEXTRA = 4;
    private static final int FNAME = 8;
    private static final int FCOMMENT = 16;

    // CRC32 of the header bytes read so far; its low 16 bits are what the header CRC holds.
    final CRC32 checksum = new CRC32();

    // True while the header is still being read.
    boolean verifying = true;

    public ChecksumDecoder() {
        // gzip carries raw deflate data, without a zlib header.
        super(new Inflater(true));
    }

    static short crc16(byte[] bytes, ByteOrder order) {
        return ByteBuffer.wrap(bytes).order(order).getShort();
    }

    @Override
    public void onDataAvailable(DataEmitter emitter, ByteBufferList data) {
        if (verifying) {
            // The reader's parser becomes the emitter's data callback, and the emitter hands it the
            // data still in the list.
            new Reader(this, emitter).next();
            return;
        }
        super.onDataAvailable(emitter, data);
    }

    /**
     * Reads the header from emitter field by field, then gives emitter back to the decoder.
     */
    static final class Reader {
        final ChecksumDecoder decoder;
        final DataEmitter emitter;
        private final PushParser parser;
        // Fields of the header still to read; -1 until the fixed part is read.
        private int flags = -1;

        Reader(ChecksumDecoder decoder, DataEmitter emitter) {
            this.decoder = decoder;
            this.emitter = emitter;
            this.parser = new PushParser(emitter);
        }

        void next() {
            if (flags == -1) {
                parser.readByteArray(10, header -> {
                    if (crc16(header, ByteOrder.BIG_ENDIAN) != (short) 0x1f8b) {
                        decoder.report(new IOException("not a gzip stream"));
                        return;
                    }
                    flags = header[3];
                    decoder.checksum.update(header);
                    next();
                });
            } else if ((flags & FEXTRA) != 0) {
                flags &= ~FEXTRA;
                // A little-endian length, then that many bytes.
                parser.readByteArray(2, length -> {
                    decoder.checksum.update(length);
                    parser.readByteArray(crc16(length, ByteOrder.LITTLE_ENDIAN) & 0xffff, extra -> {
                        decoder.checksum.update(extra);
                        next();
                    });
                });
            } else if ((flags & FNAME) != 0) {
                flags &= ~FNAME;
                skipZeroTerminated();
            } else if ((flags & FCOMMENT) != 0) {
                flags &= ~FCOMMENT;
                skipZeroTerminated();
            } else if ((flags & FHCRC) != 0) {
                flags &= ~FHCRC;
                parser.readByteArray(2, new CrcCheckCallback(this));
            } else {
                decoder.checksum.reset();
                decoder.verifying = false;
                decoder.setDataEmitter(emitter);
            }
        }

        // The file name and the comment end with a zero byte, which the header CRC covers too.
        private void skipZeroTerminated() {
            parser.readByteArray(1, b -> {
                decoder.checksum.update(b);
                if (b[0] != 0) {
                    skipZeroTerminated();
                } else {
                    next();
                }
            });
        }
    }
}
