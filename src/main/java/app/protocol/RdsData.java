/*
 * Decodes an RDS_DATA packet into a source id, a data type, a programme type code and a text
 * payload. Objects are built only through the Decoder, since the constructor is private. toString
 * also turns the programme type code into readable text through ProgrammeTypes, using the
 * application context.
 */
package app.protocol;

import fusion.link.remote.ui.FusionLinkApplication;
import rds.ProgrammeTypes;
import bluetooth.link.PacketParser;

public final class RdsData extends Packet {
    public static final RdsData decodeFromByteStream(byte[] buffer) {
        return DECODER.decodeFromByteStream(buffer);
    }

    public final String getRdsData() {
        return this.mRdsData;
    }

    public final int getRdsDataType() {
        return this.mRdsDataType;
    }

    public final int getRdsProgrammeType() {
        return this.mRdsProgrammeType;
    }

    public final int getSourceId() {
        return this.mSourceId;
    }

    public String toString() {
        // Building this string calls FusionLinkApplication.getContext() and ProgrammeTypes, so
        // logging an instance depends on the application context being available.
        return "RdsData{mSourceId=" + this.mSourceId + ", mRdsDataType=" + this.mRdsDataType + ", mRdsProgrammeType=" + this.mRdsProgrammeType + " -- " + ProgrammeTypes.translateTypeCodeIntoString(FusionLinkApplication.getContext(), this.mRdsProgrammeType) + ", mRdsData='" + this.mRdsData + '\'' + '}';
    }

    private int mRdsDataType;
    private int mRdsProgrammeType;
    private String mRdsData;
    private int mSourceId;

    /**
     * Private, so only the nested Decoder can create instances.
     */
    private RdsData() {
        super(PacketType.RDS_DATA);
    }

    /**
     * Unlike the other decoders here, this one has no private constructor, so code outside the
     * class can create extra Decoder instances besides DECODER.
     */
    public static final class Decoder {
        /**
         * Three unsigned bytes are read at offsets 2, 3 and 4, then the text starts at offset 5.
         * There is no null or length guard.
         */
        public final RdsData decodeFromByteStream(byte[] buffer) {
            RdsData rdsData = new RdsData();
            rdsData.mSourceId = PacketParser.getUInt8(buffer, 2);
            rdsData.mRdsDataType = PacketParser.getUInt8(buffer, 3);
            rdsData.mRdsProgrammeType = PacketParser.getUInt8(buffer, 4);
            rdsData.mRdsData = PacketParser.getString(buffer, 5);

            return rdsData;
        }


    }
    public static final Decoder DECODER = new Decoder();
}
