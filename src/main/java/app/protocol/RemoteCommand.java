package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Enumerates the various possible values for the REMOTE command packet.
 */
public enum RemoteCommand
{
    /**
     * Codes run contiguously from 0x01 to 0x18; 0x00 and 0x19 to 0xFF have no constant. The wire
     * value comes from code, not from the constant's position.
     */
    NextChannel((byte)0x01),
    PreviousChannel((byte)0x02),
    SavePreset((byte)0x03),
    GotoChannel((byte)0x04),
    NextTuningMode((byte)0x05),
    BrowseNextChannel((byte)0x06),
    BrowsePreviousChannel((byte)0x07),
    Play((byte)0x08),
    Pause((byte)0x09),
    SkipForwardBySegment((byte)0x0A),
    SkipBackwardBySegment((byte)0x0B),
    RewindByTime((byte)0x0C),
    FastForwardByTime((byte)0x0D),
    Rewind2XByTime((byte)0x0E),
    FastForward2XByTime((byte)0x0F),
    Rewind3XByTime((byte)0x10),
    FastForward3XByTime((byte)0x11),
    JumpToLiveMode((byte)0x12),
    EnableTuneStart((byte)0x13),
    DisableTuneStart((byte)0x14),
    DeletePreset((byte)0x15),
    SaveArtistSongArtistSongAlert((byte)0x16),
    SaveTeamGameAlert((byte)0x17),
    SFlashReturnToNormalChannel((byte)0x18);

    /**
     * Gets the underlying packet field value. This corresponds to one of:<br><br>
     * <table>
     * <tr><th>Value</th><th>Mnemonic</th><th>Description</th></tr>
     * <tr><td>00</td><td></td><td></td></tr>
     * <tr><td>01</td><td>NextChannel</td><td>Skip to next channel.</td></tr>
     * <tr><td>02</td><td>PreviousChannel</td><td>Skip to previous channel.</td></tr>
     * <tr><td>03</td><td>SavePreset</td><td>Save channel or preset number.</td></tr>
     * <tr><td>04</td><td>GotoChannel</td><td>Explicit call to change channel.</td></tr>
     * <tr><td>05</td><td>NextTuningMode</td><td>Change to next tuning mode.</td></tr>
     * <tr><td>06</td><td>BrowseNextChannel</td><td>Browse next Channel.</td></tr>
     * <tr><td>07</td><td>BrowsePreviousChannel</td><td>Browse previous Channel.</td></tr>
     * <tr><td>08</td><td>Play</td><td>Start playing media.</td></tr>
     * <tr><td>09</td><td>Pause</td><td>Pause media playing.</td></tr>
     * <tr><td>0A</td><td>SkipForwardBySegment</td><td>Skip forward by one segment.</td></tr>
     * <tr><td>0B</td><td>SkipBackwardBySegment</td><td>Skip backward by one segment.</td></tr>
     * <tr><td>0C</td><td>RewindByTime</td><td>Move playing to the past.</td></tr>
     * <tr><td>0D</td><td>FastForwardByTime</td><td>Move playing to the future.</td></tr>
     * <tr><td>0E</td><td>Rewind2XByTime</td><td>Rewind at double speed.</td></tr>
     * <tr><td>0F</td><td>FastForward2XByTime</td><td>Fast forward at double speed.</td></tr>
     * <tr><td>10</td><td>Rewind3XByTime</td><td>Rewind at triple speed.</td></tr>
     * <tr><td>11</td><td>FastForward3XByTime</td><td>Fast forward at triple speed.</td></tr>
     * <tr><td>12</td><td>JumpToLiveMode</td><td>Return to live mode.</td></tr>
     * <tr><td>13</td><td>EnableTuneStart</td><td>Enable Tune Start.</td></tr>
     * <tr><td>14</td><td>DisableTuneStart</td><td>Disable Tune Start.</td></tr>
     * <tr><td>15</td><td>DeletePreset</td><td>Delete the current preset.</td></tr>
     * <tr><td>16</td><td>SaveArtistSongArtistSongAlert</td><td>Save current Artist Song Channel alerts.</td></tr>
     * <tr><td>17</td><td>SaveTeamGameAlert</td><td>Save current Team Game Channel alerts.</td></tr>
     * <tr><td>18</td><td>SFlashReturnToNormalChannel</td><td>Return from SFlash Channel.</td></tr>
     * <tr><td>19 to FF</td><td></td><td></td></tr>
     * </table>
     *
     * @return Underlying packet value
     */
    public byte value()
    {
        return this.code;
    }
    /**
     * Fixed at construction; value() returns it unchanged.
     */
    private final byte code;

    static
    {
        // The Companion created here is not stored and carries no lookup, so there is no reverse
        // mapping from a byte back to a RemoteCommand.
        new Companion(null);
    }

    public static final class Companion
    {
        public Companion(DefaultConstructorMarker marker)
        {
        }
    }

    /**
     * Each constant passes its own byte. Two constants must not share a code, since nothing here
     * checks for duplicates.
     */
    private RemoteCommand(byte cmd)
    {
        this.code = cmd;
    }
}
