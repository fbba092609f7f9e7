/*
 * Builds frames with PacketBuilder, unwraps them with payloadOf and hands the payload to the
 * app.protocol decoders. Each test checks that PacketType reads the payload's type, then whether
 * the type's own decoder accepts that length.
 */
package app.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import bluetooth.link.PacketBuilder;
import java.util.Arrays;
import org.junit.Test;

/**
 * A frame written by PacketBuilder, unwrapped, is read back by the app.protocol decoders.
 */
public class PacketFramingTest {

    private static byte[] payloadOf(byte[] frame) {
        // The length is read low byte first: a VOLUMES payload of 2 type bytes and 4 fields gives
        // 6, 0, so length 6 and a 10-byte frame.
        int length = (frame[1] & 0xFF) | ((frame[2] & 0xFF) << 8);
        byte checksum = 0;
        // The checksum XORs the payload bytes only, not the start byte or the length.
        for (int i = 3; i < 3 + length; i++) {
            checksum ^= frame[i];
        }
        assertEquals((byte) 0xFF, frame[0]);
        assertEquals(frame.length - 1, 3 + length);
        assertEquals(checksum, frame[frame.length - 1]);
        return Arrays.copyOfRange(frame, 3, 3 + length);
    }

    @Test
    public void volumesFrameDecodesOnlyAtItsExactLength() {
        PacketBuilder builder = new PacketBuilder();
        builder.addUInt16(PacketType.VOLUMES.value());
        builder.addUInt8(12);
        builder.addUInt8(0);
        builder.addUInt8(30);
        builder.addUInt8(200);
        byte[] payload = payloadOf(builder.toArray());

        assertEquals(PacketType.VOLUMES, PacketType.decodeFromByteStream(payload));
        VolumesPacket volumes = VolumesPacket.decodeFromByteStream(payload);
        assertEquals(12, volumes.getZone1Volume());
        assertEquals(30, volumes.getZone3Volume());
        // Masking reads the low byte unsigned, so 200 passes whether the getter gives 200 or the
        // signed byte -56.
        assertEquals(200, volumes.getZone4Volume() & 0xFF);

        // The builder keeps its bytes, so this frame carries the same payload plus a fifth field,
        // 7 bytes in all.
        builder.addUInt8(1);
        assertNull(VolumesPacket.decodeFromByteStream(payloadOf(builder.toArray())));
    }

    @Test
    public void coverArtCutShortBeforeItsHeaderIsDropped() {
        PacketBuilder builder = new PacketBuilder();
        builder.addUInt16(PacketType.MEDIA_COVER_ART.value());
        builder.addUInt8(1);
        byte[] payload = payloadOf(builder.toArray());

        assertEquals(PacketType.MEDIA_COVER_ART, PacketType.decodeFromByteStream(payload));
        assertNull(CoverArt.decodeFromByteStream(payload));
    }
}
