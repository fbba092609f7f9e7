/*
 * Holds the version numbers a target device reports in an API_VERSION packet, and builds them from
 * a raw byte array. The static decodeFromByteStream hands the array to the shared DECODER, which
 * creates a new instance and fills each field from a fixed offset. Instances are plain mutable
 * holders, and toString joins all five fields into one log line.
 */
package app.protocol;

import bluetooth.link.PacketParser;

public final class ApiVersion extends Packet {


    // decode all data as received from target device
    public static final ApiVersion decodeFromByteStream(byte[] buffer) {
        return DECODER.decodeFromByteStream(buffer);
    }

    private int buildNumber;
    private int softwareMajorVersion;
    private int softwareMinorVersion;
    private int versionMajor;
    private int versionMinor;

    public final int getBuildNumber() {
        return buildNumber;
    }

    public final int getSoftwareMajorVersion() {
        return softwareMajorVersion;
    }

    public final int getSoftwareMinorVersion() {
        return softwareMinorVersion;
    }

    public final void setBuildNumber(int i) {
        buildNumber = i;
    }

    public final void setSoftwareMajorVersion(int i) {
        softwareMajorVersion = i;
    }

    public final void setSoftwareMinorVersion(int i) {
        softwareMinorVersion = i;
    }

    public final void setVersionMajor(int i) {
        versionMajor = i;
    }

    public final void setVersionMinor(int i) {
        versionMinor = i;
    }

    /**
     * The major and minor API versions have setters but no getters, so this string is the only
     * place in this class that reads them back.
     */
    public String toString() {
        return "name: " + getType() + "  VersionMajor: " + versionMajor + " VersionMinor:  " + versionMinor + " SoftwareMajorVersion: " + softwareMajorVersion + " SoftwareMinorVersion: " + softwareMinorVersion + " BuildNumber: " + buildNumber;
    }

    public static final class Decoder {

        private Decoder() {
        }

        /**
         * Each call returns a new instance, and no null or length check runs first. Offsets 0 and
         * 1 are not read. The offset moves on by two after each getUInt16 call and by one after
         * each getUInt8 call: 2, 4, 6, 7, 8.
         */
        public final ApiVersion decodeFromByteStream(byte[] buffer) {

            ApiVersion apiVersion = new ApiVersion();
            apiVersion.setVersionMajor(PacketParser.getUInt16(buffer, 2));
            apiVersion.setVersionMinor(PacketParser.getUInt16(buffer, 4));
            apiVersion.setSoftwareMajorVersion(PacketParser.getUInt8(buffer, 6));
            apiVersion.setSoftwareMinorVersion(PacketParser.getUInt8(buffer, 7));
            apiVersion.setBuildNumber(PacketParser.getUInt16(buffer, 8));

            return apiVersion;
        }
    }

    public ApiVersion() {
        super(PacketType.API_VERSION);
    }

    /**
     * The only Decoder instance, since its constructor is private. It keeps no fields, so calls
     * made through it do not affect each other.
     */
    public static final Decoder DECODER = new Decoder();
}
