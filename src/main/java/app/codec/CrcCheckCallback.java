/*
 * Compares the parsed checksum bytes with a ChecksumDecoder reader's running checksum. A mismatch
 * is reported as an IOException. A match resets the checksum, clears verifying and hands the data
 * flow back to the reader's emitter.
 */
package app.codec;

import java.io.IOException;
import java.nio.ByteOrder;

import com.koushikdutta.async.PushParser;

final class CrcCheckCallback implements PushParser.ParseCallback<byte[]> {
    final ChecksumDecoder.Reader owner;

    CrcCheckCallback(ChecksumDecoder.Reader reader) {
        this.owner = reader;
    }

    @Override
    public void parsed(byte[] bytes) {
        short crc16 = ChecksumDecoder.crc16(bytes, ByteOrder.LITTLE_ENDIAN);
        ChecksumDecoder.Reader reader = this.owner;
        // Only the low 16 bits of the running checksum value are compared.
        short value = (short) ((int) reader.decoder.checksum.getValue());
        ChecksumDecoder decoder = reader.decoder;
        if (value != crc16) {
            decoder.report(new IOException("CRC mismatch"));
            return;
        }
        decoder.checksum.reset();
        decoder.verifying = false;
        decoder.setDataEmitter(reader.emitter);
    }
}
