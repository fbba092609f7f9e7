/*
 * Decodes a FAPI_SERVER_INFO packet into a numeric info type and a data string. The class has no
 * setters, so its Decoder, being nested, writes the private fields directly.
 */
package app.protocol;

import bluetooth.link.PacketParser;

public final class FapiServerInfo extends Packet {

    public static final FapiServerInfo decodeFromByteStream(byte[] buffer) {

        return DECODER.decodeFromByteStream(buffer);
    }

    private String data;
    private int infoType;

    public FapiServerInfo() {
        super(PacketType.FAPI_SERVER_INFO);
    }

    public final String getData() {
        return this.data;
    }

    public final int getInfoType() {
        return this.infoType;
    }

    public String toString() {
        return "ServerInfo{mData='" + this.data + "', mType=" + this.infoType + "}";
    }

    public static final class Decoder {
        private Decoder() {
        }

        /**
         * The info type is the unsigned byte at offset 2, and the data string starts at offset 3.
         * No null or length check runs here.
         */
        public final FapiServerInfo decodeFromByteStream(byte[] buffer) {
            FapiServerInfo fapiServerInfo = new FapiServerInfo();
            fapiServerInfo.infoType = PacketParser.getUInt8(buffer, 2);
            fapiServerInfo.data = PacketParser.getString(buffer, 3);
            return fapiServerInfo;
        }
    }

    public static final Decoder DECODER = new Decoder();
}
