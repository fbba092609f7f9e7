/*
 * Decodes a sports alert payload into a read-only alert whose ids come from fixed offsets and
 * whose four names are read as consecutive strings. The static decodeFromByteStream forwards to
 * the shared Parser, which builds each instance through the private constructor, since the class
 * has no setters. The Parser must fill the fields in order, because each string's offset is
 * computed from the lengths of the names already stored. The name getters throw rather than return
 * null, and toString and the pretty-name helpers rely on them.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

/**
 * Sports Alert
 */
public final class SportAlert extends Packet {
    /**
     * One stateless Parser is shared by every call to the static decodeFromByteStream.
     */
    public static final Parser Companion = new Parser();
    private int awayTeamId;
    private String awayTeamName;
    private int channelId;
    private String channelName;
    private int flashId;
    private int homeTeamId;
    private String homeTeamName;
    private int leagueId;
    private String leagueName;
    private long programId;
    private int sourceId;

    /**
     * A value of 0 marks a game alert and 1 a sports flash; any other value makes both isGameAlert
     * and isSportFlashAlert return false.
     */
    private int alertType;

    private SportAlert() {
        super(PacketType.SIRIUS_SPORT_ALERT);
    }

    public static final  SportAlert decodeFromByteStream(byte[] array) {


        return Companion.decodeFromByteStream(array);
    }

    /**
     *
     * @return away team name
     */
    public final String getAwayTeamName() {
        // A null name means the parser never stored it; the Kotlin intrinsic throws
        // UninitializedPropertyAccessException, so the return null after it is not reached.
        String awayTeamName = this.awayTeamName;
        if (awayTeamName != null) {
            return awayTeamName;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("awayTeamName");
            return null;
        }
    }
    public final int getChannelId() {
        return this.channelId;
    }
    public final String getChannelName() {
        String channelName = this.channelName;
        if (channelName != null) {
            return channelName;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("channelName");
            return null;
        }
    }
    public final int getFlashId() {
        return this.flashId;
    }
    public final int getHomeTeamId() {
        return this.homeTeamId;
    }
    public final String getHomeTeamName() {
        String homeTeamName = this.homeTeamName;
        if (homeTeamName != null) {
            return homeTeamName;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("homeTeamName");
            return null;
        }
    }
    public final int getLeagueId() {
        return this.leagueId;
    }
    public final String getLeagueName() {
        String leagueName = this.leagueName;
        if (leagueName != null) {
            return leagueName;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("leagueName");
            return null;
        }
    }
    public final String getPrettyAwayTeamName() {
        // Splits on semicolons and joins the first two parts with a space, dropping any further
        // parts; for example "Green Bay;Packers;GB" gives "Green Bay Packers", while a name
        // without a semicolon gives an empty string.
        String[] arrayOfObject = new Regex("[;]").split(this.getAwayTeamName(), 0).toArray(new String[0]);
        if (arrayOfObject.length >= 2) {
            return arrayOfObject[0] + ' ' + arrayOfObject[1];
        } else {
            return "";
        }
    }
    public final String getPrettyHomeTeamName() {
        // Applies the same split-and-join rule as the away name to the home team name.
        String[] arrayOfObject = new Regex("[;]").split(this.getHomeTeamName(), 0).toArray(new String[0]);
        if (arrayOfObject.length >= 2) {
            return arrayOfObject[0] + ' ' + arrayOfObject[1];
        } else {
            return "";
        }
    }

    /**
     *
     * @return the id for the program
     */
    public final long getProgramId() {
        return this.programId;
    }
    public final int getSourceId() {
        return this.sourceId;
    }

    /**
     * Game alerts and sports flashes are told apart only by alertType, not by which ids are
     * non-zero.
     */
    public final boolean isGameAlert() {
        return this.alertType == 0;
    }

    public final boolean isSportFlashAlert() {
        return this.alertType == 1;
    }
    /**
     * Calls the throwing name getters, so it fails on any instance whose names were never decoded.
     */
    public String toString() {

        var sourceId = this.sourceId;
        var alertType = this.alertType;
        var channelId = this.channelId;
        var flashId = this.flashId;
        var awayTeamId = this.awayTeamId;
        var homeTeamId = this.homeTeamId;
        var leagueId = this.leagueId;
        var channelName = this.getChannelName();
        var awayTeamName = this.getAwayTeamName();

        var homeTeamName = this.getHomeTeamName();
        var leagueName = this.getLeagueName();
        var programId = this.programId;
        return "SiriusSportAlert{"
                + "mSourceId="
                + sourceId
                + ", mAlertType="
                + alertType
                + ", mChannelId="
                + channelId
                + ", mFlashId="
                + flashId
                + ", mAwayTeamId="
                + awayTeamId
                + ", mHomeTeamId="
                + homeTeamId
                + ", mLeagueId="
                + leagueId
                + ", mChannelName='"
                + channelName
                + '\''
                + ", mAwayTeamName='"
                + awayTeamName
                + '\''
                + ", mHomeTeamName='"
                + homeTeamName
                + '\''
                + ", mLeagueName='"
                + leagueName
                + '\''
                + ", mProgramId=" + programId+ "}";
    }

    /**
     * Parse a Sport alert
     */
    public static final class Parser {



        /**
         * Create an instance from this byte stream
         *
         * @param array for the packets payload
         * @return a new sport alert
         */
        public final SportAlert decodeFromByteStream(byte[] array) {


            // Reads the header at fixed offsets: source at byte 2 and alert type at 3, then 16-bit
            // channel, flash, away and home ids at 4, 6, 8 and 10, and an 8-bit league id at 12.
            SportAlert sportAlert = new SportAlert();
            sportAlert.sourceId = PacketParser.getUInt8(array, 2);
            sportAlert.alertType = PacketParser.getUInt8(array, 3);

            sportAlert.channelId = PacketParser.getUInt16(array, 4);
            sportAlert.flashId = PacketParser.getUInt16(array, 6);
            sportAlert.awayTeamId = PacketParser.getUInt16(array, 8);
            sportAlert.homeTeamId = PacketParser.getUInt16(array, 10);
            sportAlert.leagueId = PacketParser.getUInt8(array, 12);
            // The channel name starts at byte 13; the check throws if getString returns null, so
            // every stored name is non-null.
            String channelName = PacketParser.getString(array, 13);
            Intrinsics.checkNotNullExpressionValue(channelName, "getString(buffer, 13)");
            sportAlert.channelName = channelName;
            // The home name offset is the channel length plus 15, so a 3-char channel name "ABC"
            // puts it at byte 18.
            channelName = PacketParser.getString(array, sportAlert.getChannelName().length() + 14 + 1);
            Intrinsics.checkNotNullExpressionValue(channelName, "getString(buffer, 14 + p\u2026 + NULL_CHARACTER_OFFSET)");
            sportAlert.homeTeamName = channelName;
            // Each later offset raises the base constant by one and adds each earlier string's
            // length plus 1; with channel "ABC" and home "X;Y", the away name starts at 3 + 15 + 1
            // + 3 + 1 = 23.
            channelName = PacketParser.getString(array, sportAlert.getChannelName().length() + 15 + 1 + sportAlert.getHomeTeamName().length() + 1);
            Intrinsics.checkNotNullExpressionValue(channelName, "getString(buffer, 15 + p\u2026 + NULL_CHARACTER_OFFSET)");
            sportAlert.awayTeamName = channelName;
            // Continuing the example with away "P;Q", the league name starts at 3 + 16 + 1 + 4 + 4
            // = 28.
            channelName = PacketParser.getString(array, sportAlert.getChannelName().length() + 16 + 1 + sportAlert.getAwayTeamName().length() + 1 + sportAlert.getHomeTeamName().length() + 1);
            Intrinsics.checkNotNullExpressionValue(channelName, "getString(buffer, 16 + p\u2026 + NULL_CHARACTER_OFFSET)");
            sportAlert.leagueName = channelName;


            // The 32-bit program id follows the league name; with league "NFL" the sum is 3 + 18 +
            // 4 + 4 + 4 = 33. All offsets count chars through String.length().
            sportAlert.programId = PacketParser.getUInt32(array,
                    sportAlert.getChannelName().length() +
                            17 + 1 +
                            sportAlert.getAwayTeamName().length()+1 +
                    sportAlert.getHomeTeamName().length() + 1 +
                            sportAlert.getLeagueName().length() + 1);
            return sportAlert;
        }
    }
}
