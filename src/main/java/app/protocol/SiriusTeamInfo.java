/*
 * Decodes a Sirius team info packet: fixed fields at offsets 2 through 8, then three strings for
 * the first team, the second team and the league. Each string's start offset depends on the
 * lengths of the strings before it, so they must be read in order. The team-name getters throw if
 * they are called before decoding has set the names, and toString calls them.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SiriusTeamInfo extends Packet {

    public static final SiriusTeamInfoDecoder decoder = new SiriusTeamInfoDecoder((DefaultConstructorMarker)null);
    private int sourceId;
    private int team1Id;
    private int team2Id;
    private int leagueId;
    private int numberOfTeams;
    private String team1Name;
    private String team2Name;
    private String leagueName;

    public SiriusTeamInfo(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final SiriusTeamInfo decodeFromByteStream(byte[] buffer) {
        return decoder.decodeFromByteStream(buffer);
    }

    public final int getLeagueId() {
        return this.leagueId;
    }

    public final int getNumberOfTeams() {
        return this.numberOfTeams;
    }

    public final int getSourceId() {
        return this.sourceId;
    }

    public final int getTeam1Id() {
        return this.team1Id;
    }

    /**
     * Throws UninitializedPropertyAccessException while team1Name is still null, for example on an
     * instance that was never decoded.
     */
    public final String getTeam1Name() {
        String name = this.team1Name;
        if (name == null) {
            Intrinsics.throwUninitializedPropertyAccessException("team1Name");
        }

        return name;
    }

    public final int getTeam2Id() {
        return this.team2Id;
    }

    public final String getTeam2Name() {
        String name = this.team2Name;
        if (name == null) {
            Intrinsics.throwUninitializedPropertyAccessException("team2Name");
        }

        return name;
    }

    /**
     * The team-name getters can throw here; leagueName is read directly and may print as null.
     */
    @Override
    public String toString() {
        return "SiriusTeamInfo{mSourceId=" + this.sourceId + ", mTeam1Id=" + this.team1Id + ", mTeam2Id=" + this.team2Id + ", mLeagueId=" + this.leagueId + ", mNumberOfTeams=" + this.numberOfTeams + ", mTeam1Name='" + this.getTeam1Name() + "', mTeam2Name='" + this.getTeam2Name() + "', mLeagueName='" + this.leagueName + "'}";
    }

    private SiriusTeamInfo() {
        super(PacketType.SIRIUS_TEAM_INFO);
    }

    public static final class SiriusTeamInfoDecoder {

        public SiriusTeamInfoDecoder(DefaultConstructorMarker $constructor_marker) {
        }

        /**
         * Offsets used: byte 2 is the source id, bytes 3 and 4 are team 1, bytes 5 and 6 are team
         * 2, byte 7 is the league, byte 8 is the number of teams, and the names start at 9.
         */
        public final SiriusTeamInfo decodeFromByteStream(byte[] buffer) {
            SiriusTeamInfo packet = new SiriusTeamInfo((DefaultConstructorMarker)null);
            packet.sourceId = PacketParser.getUInt8(buffer, 2);
            packet.team1Id = PacketParser.getUInt16(buffer, 3);
            packet.team2Id = PacketParser.getUInt16(buffer, 5);
            packet.leagueId = PacketParser.getUInt8(buffer, 7);
            packet.numberOfTeams = PacketParser.getUInt8(buffer, 8);
            // Fails with an exception if getString returns null, so team1Name is non-null after
            // this point.
            String name = PacketParser.getString(buffer, 9);
            Intrinsics.checkNotNullExpressionValue(name, "getString(buffer, 9)");
            packet.team1Name = name;
            // each name is followed by a null character and one separator byte
            name = PacketParser.getString(buffer, 9 + packet.getTeam1Name().length() + 1 + 1);
            Intrinsics.checkNotNullExpressionValue(name, "getString(buffer, 10 + p\u2026 + NULL_CHARACTER_OFFSET)");
            packet.team2Name = name;
            // With team names "Lions" and "Bears", team 2 starts at 9 plus 5 plus 2, which is 16,
            // and the league starts at 16 plus 5 plus 2, which is 23.
            packet.leagueName = PacketParser.getString(buffer, 9 + packet.getTeam1Name().length() + 1 + 1 + packet.getTeam2Name().length() + 1 + 1);
            return packet;
        }
    }
}
