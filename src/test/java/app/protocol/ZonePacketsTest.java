/*
 * Decodes hand-built payloads, each the 16-bit type followed by the fields, with each zone
 * packet's own decoder. It checks the values that come out, that levels are read signed, and that
 * a payload one byte longer or shorter than the packet's fields gives null.
 */
package app.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The zone echoes the volume, tone, sub level, balance, filter, mute and line-level screens wait
 * for (payload bytes: the 16-bit type, then the fields).
 */
public class ZonePacketsTest {

    @Test
    public void zoneEchoesDecodeOnlyAtTheirExactLengthWithSignedLevels() {
        // The fields are zone 4, bass -3, a byte the test does not check, and treble 15; dropping
        // the last byte gives null.
        EqSettings eq = EqSettings.decodeFromByteStream(new byte[]{0x1B, (byte) 0x80, 4, -3, 0, 15});
        assertEquals(4, eq.getZone());
        assertEquals(-3, eq.getBass());
        assertEquals(15, eq.getTreble());
        assertNull(EqSettings.decodeFromByteStream(new byte[]{0x1B, (byte) 0x80, 4, -3, 0}));

        // A balance is the zone then a signed value; one extra byte gives null.
        Balance balance = Balance.decodeFromByteStream(new byte[]{0x18, (byte) 0x80, 1, -7});
        assertEquals(1, balance.getZone());
        assertEquals(-7, balance.getValue());
        assertNull(Balance.decodeFromByteStream(new byte[]{0x18, (byte) 0x80, 1, -7, 0}));

        // The first sub level byte, 0xFF, comes back as -1, not 255.
        assertEquals(-1, ZoneSubLevels.decodeFromByteStream(new byte[]{0x1A, (byte) 0x80, -1, 0, 0, 24}).getZone1SubLevel());
        assertNull(ZoneSubLevels.decodeFromByteStream(new byte[]{0x1A, (byte) 0x80, 0, 0, 0}));
        // Five level bytes after the type are rejected.
        assertNull(VolumeLimitsPacket.decodeFromByteStream(new byte[]{0x1C, (byte) 0x80, 24, 24, 24, 24, 24}));
        // A mute byte of 1 reads as enabled and 2 as not enabled.
        assertTrue(MutePacket.decodeFromByteStream(new byte[]{0x17, (byte) 0x80, 1}).getEnabled());
        assertFalse(MutePacket.decodeFromByteStream(new byte[]{0x17, (byte) 0x80, 2}).getEnabled());
        assertNull(MutePacket.decodeFromByteStream(new byte[]{0x17, (byte) 0x80, 1, 0}));
        // A single field byte is rejected.
        assertNull(LineLevelControlPacket.decodeFromByteStream(new byte[]{0x1F, (byte) 0x80, 3}));
    }

    @Test
    public void lowPassFilterValuesAndZoneCapabilities() {
        // Filter byte 3 gives 120 Hz and 1 gives 50 Hz.
        ZoneFilterMessage filter = ZoneFilterMessage.decodeFromByteStream(new byte[]{0x19, (byte) 0x80, 4, 3});
        assertEquals(4, filter.getZone());
        assertEquals(LowPassFrequency.LowPass120Hz, filter.getFilter());
        assertEquals(LowPassFrequency.LowPass50Hz, ZoneFilterMessage.decodeFromByteStream(new byte[]{0x19, (byte) 0x80, 0, 1}).getFilter());
        // a value the app does not know selects no row
        assertNull(ZoneFilterMessage.decodeFromByteStream(new byte[]{0x19, (byte) 0x80, 0, 9}).getFilter());
        // With the filter byte missing the whole packet is null, whereas an unknown filter value
        // only leaves the filter null.
        assertNull(ZoneFilterMessage.decodeFromByteStream(new byte[]{0x19, (byte) 0x80, 0}));

        // u16 per zone, then the global one; a zone with none is not there
        CapabilitiesPacket caps = CapabilitiesPacket.decodeFromByteStream(new byte[]{0x1E, (byte) 0x80, 8 | 16, 2, 0, 0, 7, 0, 0, 0, 64, 1});
        assertTrue(caps.getZone1().hasSubWoofer());
        assertTrue(caps.getZone1().hasLowPassFilter());
        assertTrue(caps.getZone1().hasLineoutVolumeControl());
        assertFalse(caps.getZone2().isAvailable());
        assertTrue(caps.getZone3().isAvailable());
        assertFalse(caps.getZone3().hasSubWoofer());
        assertFalse(caps.getZone4().isAvailable());
        assertTrue(caps.getGlobal().hasEQBass());
        assertTrue(caps.getGlobal().hasEQTreble());
    }
}
