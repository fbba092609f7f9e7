package app.protocol;

import bluetooth.link.PacketParser;

/**
 * Packet to hold the system capabilities.
 */
public final class SystemCapabilities extends Packet {

    public static final Parser Companion = new Parser();
    /**
     * Capability bit mask. Each has...() method ANDs one bit n with mask 2^n and compares the
     * result to that same value, so other bits never affect the answer. Bits up to 50 are tested,
     * which is past the int range, so the mask is a long.
     */
    private long value;

    private SystemCapabilities() {
        super(PacketType.FAPI_SYSTEM_CAPABILITIES);
    }

    /**
     * Returns SystemCapabilities object found in the packet.payload
     *
     * @param array packet.payload
     * @return a system capabilities object
     */
    public static final SystemCapabilities decodeFromByteStream(byte[] array) {
        return Companion.decodeFromByteStream(array);
    }

    /**
     * Get AM FM antenna capability.
     * true, if am fm antenna is available
     */
    public final boolean hasAmFmAntenna() {
        // Bit 13. 0x2000 is 8192.
        return (value & 0x2000L) == 8192L;
    }

    /**
     * true, if independent amp lineout is available
     */
    public final boolean hasAmpLineoutIndependent() {
        // Bit 33.
        return (value & 0x200000000L) == 8589934592L;
    }

    /**
     * true, if an antenna is available
     */
    public final boolean hasAnt() {
        // Bit 0.
        return (value & 1L) == 1L;
    }

    /**
     * true, if Apple AirPlay is available
     */
    public final boolean hasAppleAirplay() {
        // Bit 45.
        return (value & 0x200000000000L) == 35184372088832L;
    }

    /**
     * true, if ARC is available
     */
    public final boolean hasArc() {
        // Bit 17.
        return (value & 0x20000L) == 131072L;
    }

    /**
     * true, if artist and song alerts are supported
     */
    public final boolean hasArtistAndSongAlert() {
        // Bit 37.
        return (value & 0x2000000000L) == 137438953472L;
    }

    /**
     * true, if bt is available
     */
    public final boolean hasBt() {
        // Bit 1.
        return (value & 2L) == 2L;
    }

    /**
     * true, if physical button matrix is available
     */
    public final boolean hasButtonMatrix() {
        // Bit 8.
        return (value & 0x100L) == 256L;
    }

    /**
     * true, if DAB antenna is available
     */
    public final boolean hasDabAntenna() {
        // Bit 14.
        return (value & 0x4000L) == 16384L;
    }

    /**
     * Returns if head unit has DIM Wire
     */
    public final boolean hasDimWire() {
        // Bit 20.
        return (value & 0x100000L) == 1048576L;
    }

    /**
     * true, if DSP is available
     */
    public final boolean hasDsp() {
        // Bit 12.
        return (value & 0x1000L) == 4096L;
    }

    /**
     * true, if wired Ethernet connection is possible
     */
    public final boolean hasEthernet() {
        // Bit 3.
        return (value & 8L) == 8L;
    }

    /**
     * true, if game alerts are supported
     */
    public final boolean hasGameAlert() {
        // Bit 38.
        return (value & 0x4000000000L) == 274877906944L;
    }

    /**
     * true, if HDMI is available
     */
    public final boolean hasHdmi() {
        // Bit 18.
        return (value & 0x40000L) == 262144L;
    }

    /**
     * Returns if head unit has Ignition Wire
     */
    public final boolean hasIgnitionWire() {
        // Bit 21.
        return (value & 0x200000L) == 2097152L;
    }

    /**
     * Returns if an internal DAB module is present.
     */
    public final boolean hasInternalDabModule() {
        // Bit 50, the highest bit any method here tests.
        return (value & 0x4000000000000L) == 1125899906842624L;
    }

    /**
     * true, if LCD is available
     */
    public final boolean hasLcd() {
        // Bit 6.
        return (value & 0x40L) == 64L;
    }

    /**
     * true, if multi-room renderer is available
     */
    public final boolean hasMultiroomRenderer() {
        // Bit 26.
        return (value & 0x4000000L) == 67108864L;
    }

    /**
     * true, if multi-room source is available
     */
    public final boolean hasMultiroomSource() {
        // Bit 25.
        return (value & 0x2000000L) == 33554432L;
    }

    /**
     * true, if NMEA2000 is available
     */
    public final boolean hasNmea2000() {
        // Bit 4. The int 16 is widened to long before the compare, so the result matches a long
        // literal.
        return (value & 0x10L) == 16;
    }

    /**
     * Returns if head unit has NMEA Power
     */
    public final boolean hasNmeaPower() {
        // Bit 22.
        return (value & 0x400000L) == 4194304L;
    }

    /**
     * true, if power button is available
     */
    public final boolean hasPowerButton() {
        // Bit 7.
        return (value & 0x80L) == 128L;
    }

    /**
     * true, if RV VIS port is available
     */
    public final boolean hasRvVisPort() {
        // Bit 5.
        return (value & 0x20L) == 32L;
    }

    /**
     * true, if SiriusConnector is available
     */
    public final boolean hasSiriusConnector() {
        // Bit 15.
        return (value & 0x8000L) == 32768L;
    }

    /**
     * true, if sources can be disabled
     */
    public final boolean hasSourceDisableFunction() {
        // Bit 47.
        return (value & 0x800000000000L) == 140737488355328L;
    }

    /**
     * true, if sources can be renamed
     */
    public final boolean hasSourceRenameFunction() {
        // Bit 48.
        return (value & 0x1000000000000L) == 281474976710656L;
    }

    /**
     * true, if S/PDIF connector is available
     */
    public final boolean hasSpDif() {
        // Bit 16.
        return ((value & 0x10000L) == 65536L);
    }

    /**
     * true, if sports flash is supported
     */
    public final boolean hasSportsFlash() {
        // Bit 39.
        return (value & 0x8000000000L) == 549755813888L;
    }

    /**
     * true, if standby is supported
     */
    public final boolean hasStandBy() {
        // Bit 24.
        return (value & 0x1000000L) == 16777216L;
    }

    /**
     * true, if STM32 coprocessor is available
     */
    public final boolean hasStm32Coprocessor() {
        // Bit 23.
        return (value & 0x800000L) == 8388608L;
    }

    /**
     * true, if SXM instant replay is supported
     */
    public final boolean hasSxmInstantReplay() {
        // Bit 35.
        return (value & 0x800000000L) == 34359738368L;
    }

    /**
     * true, if tele-mute is available
     */
    public final boolean hasTeleMute() {
        // Bit 19.
        return (value & 0x80000L) == 524288L;
    }

    /**
     * true, if touch panel is available
     */
    public final boolean hasTouchPanel() {
        // Bit 9. The int 512 is widened to long, the same as for bit 4.
        return (value & 0x200L) == 512;
    }

    /**
     * true, if TuneMix is supported
     */
    public final boolean hasTuneMix() {
        // Bit 36.
        return (value & 0x1000000000L) == 68719476736L;
    }

    /**
     * true, if USB connector is available
     */
    public final boolean hasUsbConnector() {
        // Bit 10.
        return (value & 0x400L) == 1024L;
    }

    /**
     * true, if a second USB connector is available
     */
    public final boolean hasUsbConnector2() {
        // Bit 11.
        return (value & 0x800L) == 2048L;
    }

    /**
     * true, if volume sync by zone is supported
     */
    public final boolean hasVolumeSyncZone() {
        // Bit 46.
        return (value & 0x400000000000L) == 70368744177664L;
    }

    /**
     * true, if Wake on LAN is supported
     */
    public final boolean hasWakeOnLan() {
        // Bit 34.
        return (value & 0x400000000L) == 17179869184L;
    }

    /**
     * true, if Wi-Fi is available
     */
    public final boolean hasWifi() {
        // Bit 2.
        return (value & 4L) == 4L;
    }

    /**
     * true if Stable with a 2 Ohm Zone 1 load, false otherwise
     */
    public final boolean hasZone1Amplifier2OhmStable() {
        // Bit 41. Bits 41 to 44 cover 2 and 4 Ohm stability for zones 1 and 2.
        return (value & 0x20000000000L) == 2199023255552L;
    }

    /**
     * true if Stable with a 4 Ohm Zone 1 load, false otherwise
     */
    public final boolean hasZone1Amplifier4OhmStable() {
        // Bit 42.
        return (value & 0x40000000000L) == 4398046511104L;
    }

    /**
     * true if Stable with a 2 Ohm Zone 2 load, false otherwise
     */
    public final boolean hasZone2Amplifier2OhmStable() {
        // Bit 43.
        return (value & 0x80000000000L) == 8796093022208L;
    }

    /**
     * true if Stable with a 4 Ohm Zone 2 load, false otherwise
     */
    public final boolean hasZone2Amplifier4OhmStable() {
        // Bit 44.
        return (value & 0x100000000000L) == 17592186044416L;
    }

    /**
     * true, if the given zone (0 or 1) has a zone amplifier
     */
    public final boolean hasZoneAmp(int zone) {
        // Zone 0 tests bit 27 and zone 1 tests bit 28. Any other zone, negative ones included,
        // returns false without reading the mask.
        if (zone != 0) {
            if (zone != 1) {
                return false;
            }
            return (value & 0x10000000L) == 268435456L;

        }
        return (value & 0x8000000L) == 134217728L;
    }

    /**
     * true, if the given zone (0 to 3) has a zone line out
     */
    public final boolean hasZoneLine(int zone) {
        // Zones 0 to 3 map to bits 29 to 32. Any other zone returns false.
        if (zone != 0) {
            if (zone != 1) {
                if (zone != 2) {
                    if (zone != 3) {
                        return false;
                    } else {
                        // Bit 32, the first bit beyond a 32-bit int.
                        return (value & 0x100000000L) == 4294967296L;
                    }
                }
                return (value & 0x80000000L) == 2147483648L;
            }
            return (value & 0x40000000L) == 1073741824L;


        }
        return (value & 0x20000000L) == 536870912L;


    }

    /**
     * The raw value prints as signed decimal, so a set bit 63 shows as a negative number. Each
     * flag follows by name.
     */
    public String toString() {


        var val = this.value;
        var hasLineS = this.hasAmpLineoutIndependent();

        var hasZA0 = this.hasZoneAmp(0);
        var hasZA1 = this.hasZoneAmp(1);
        var hasZa0 = this.hasZoneLine(0);
        var hasZa1 = this.hasZoneLine(1);
        var hasZa2 = this.hasZoneLine(2);
        var hasZa3 = this.hasZoneLine(3);
        var hasDsp = this.hasDsp();
        var hasSportsIr = this.hasSxmInstantReplay();
        var hasTuneMix = this.hasTuneMix();
        var hasSAS = this.hasArtistAndSongAlert();
        var hasGameA = this.hasGameAlert();
        var hasSportF = this.hasSportsFlash();
        var hasZone1Amplifier2OhmStable = this.hasZone1Amplifier2OhmStable();
        var hasZone1Amplifier4OhmStable = this.hasZone1Amplifier4OhmStable();
        var hasZone2Amplifier2OhmStable = this.hasZone2Amplifier2OhmStable();
        var hasZone2Amplifier4OhmStable = this.hasZone2Amplifier4OhmStable();
        var hasAnt = this.hasAnt();
        var hasBt = this.hasBt();
        var hasWifi = this.hasWifi();

        var hasEth = this.hasEthernet();
        var hasNmea2000 = this.hasNmea2000();
        var hasRVis = this.hasRvVisPort();
        var hasLcd = this.hasLcd();
        var hasPowerButton = this.hasPowerButton();
        var hasButtonMatrix = this.hasButtonMatrix();
        var hasTouchPanel = this.hasTouchPanel();
        var hasUsbC = this.hasUsbConnector();
        var hasUsbC2 = this.hasUsbConnector2();
        var hasAMFM = this.hasAmFmAntenna();
        var hasDab = this.hasDabAntenna();
        var hasSiriusCon = this.hasSiriusConnector();
        var hasSpDif = this.hasSpDif();
        var hasArc = this.hasArc();
        var hasHdmi = this.hasHdmi();
        var hasTeleMute = this.hasTeleMute();
        var hasDimWire = this.hasDimWire();
        var hasIgnitionWire = this.hasIgnitionWire();
        var hasNmeaPower = this.hasNmeaPower();
        var hasStm32Coprocessor = this.hasStm32Coprocessor();
        var hasStandBy = this.hasStandBy();
        var hasMultiroomSource = this.hasMultiroomSource();
        var hasMultiroomRenderer = this.hasMultiroomRenderer();
        var hasWakeOnLan = this.hasWakeOnLan();
        var hasAirPlay = this.hasAppleAirplay();
        var hasVolumeSyncZone = this.hasVolumeSyncZone();
        var hasSourceRemove = this.hasSourceDisableFunction();
        var hasSourceRename = this.hasSourceRenameFunction();
        var hasInternalDabModule = this.hasInternalDabModule();

        return "ServerSystemCapabilities{"
                + "Value="
                + val
                + " hasAmpLineoutIndependent="
                + hasLineS
                + " hasZoneAmp - Zone 0="
                + hasZA0
                + " hasZoneAmp - Zone 1="
                + hasZA1
                + " hasZoneLine - Zone 0="
                + hasZa0
                + " hasZoneLine - Zone 1="
                + hasZa1
                + " hasZoneLine - Zone 2="
                + hasZa2
                + " hasZoneLine - Zone 3="
                + hasZa3
                + " hasDsp="
                + hasDsp
                + " hasSxmInstantReplay="
                + hasSportsIr
                + " hasTuneMix="
                + hasTuneMix
                + " hasArtistAndSongAlert="
                + hasSAS
                + " hasGameAlert="
                + hasGameA
                + " hasSportsFlash="
                + hasSportF
                + " hasZone1Amplifier2OhmStable="
                + hasZone1Amplifier2OhmStable
                + " hasZone1Amplifier4OhmStable="
                + hasZone1Amplifier4OhmStable
                + " hasZone2Amplifier2OhmStable="
                + hasZone2Amplifier2OhmStable
                + " hasZone2Amplifier4OhmStable="
                + hasZone2Amplifier4OhmStable
                + " hasAnt="
                + hasAnt
                + " hasBt="
                + hasBt
                + " hasWifi="
                + hasWifi
                + " hasEthernet="
                + hasEth
                + " hasNmea2000="
                + hasNmea2000
                + " hasRvVisPort="
                + hasRVis
                + " hasLcd="
                + hasLcd
                + " hasPowerButton="
                + hasPowerButton
                + " hasButtonMatrix="
                + hasButtonMatrix
                + " hasTouchPanel="
                + hasTouchPanel
                + " hasUsbConnector="
                + hasUsbC
                + " hasUsbConnector2="
                + hasUsbC2
                + " hasAmFmAntenna="
                + hasAMFM
                + " hasDabAntenna="
                + hasDab
                + " hasSiriusConnector="
                + hasSiriusCon
                + " hasSpDif="
                + hasSpDif
                + " hasArc="
                + hasArc
                + " hasHdmi="
                + hasHdmi
                + " hasTeleMute="
                + hasTeleMute
                + " hasDimWire="
                + hasDimWire
                + " hasIgnitionWire="
                + hasIgnitionWire
                + " hasNmeaPower="
                + hasNmeaPower
                + " hasStm32Coprocessor="
                + hasStm32Coprocessor
                + " hasStandBy="
                + hasStandBy
                + " hasMultiroomSource="
                + hasMultiroomSource
                + " hasMultiroomRenderer="
                + hasMultiroomRenderer
                + " hasWakeOnLan="
                + hasWakeOnLan
                + " hasAppleAirplay="
                + hasAirPlay
                + " hasVolumeSyncZone="
                + hasVolumeSyncZone
                + " hasSourceDisable="
                + hasSourceRemove
                + " hasSourceRename="
                + hasSourceRename
                + " hasInternalDabModule="
                + hasInternalDabModule
                +"}";
    }

    /**
     * Parser for SystemCapabilities
     */
    public static final class Parser {

        private Parser() {
        }

        /**
         * Create SystemCapabilities instance from raw data.
         *
         * @param array the packet.payload
         * @return an object that holds the system capabilities
         */
        public final SystemCapabilities decodeFromByteStream(byte[] array) {

            SystemCapabilities systemCapabilities = new SystemCapabilities();
            // Eight bytes from offset 2 (bytes 2 to 9). Offsets 0 and 1 are not read.
            systemCapabilities.value = PacketParser.getUInt64(array, 2);
            return systemCapabilities;
        }
    }
}
