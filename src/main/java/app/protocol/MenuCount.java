package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * <p>Packet type: Menu Count<br>
 * <b>Frame format</b></p>
 * <p> Offset = "0 to totalFrameLength"
 * <p>
 * Field	Size in bytes	Value
 * SourceID	        1	 Source ID (= client ID).
 * Count            4	 No of items that can be received. Different potential items
 * may contain the same number of items.
 * LockID	        1	 Value to be used in future Menu API requests.
 */
public final class MenuCount extends Packet {
    public static final Companion Companion = new Companion(null);

    // ----------------------------------------------------------------
    private int sourceID;

    public final void setSourceID(int sourceID) {
        this.sourceID = sourceID;
    }

    // ----------------------------------------------------------------
    private long count;

    public final void setCount(long count) {
        this.count = count;
    }

    // ----------------------------------------------------------------
    private int lockID;

    public final int getLockID() {
        return lockID;
    }

    public final void setLockID(int lockID) {
        this.lockID = lockID;
    }

    public final long getCount() {
        return count;
    }
    // ----------------------------------------------------------------

    public MenuCount() {
        super(PacketType.MENU_COUNT);
    }

    @Override
    public String toString() {
        return "name: " + getType() + " SourceID: " + sourceID + " Count: " + count + " LockID: " + lockID;
    }

    /**
     * Static entry point that forwards to the Companion, so callers can use either
     * MenuCount.decodeFromByteStream or MenuCount.Companion.
     */
    public static final MenuCount decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    public static final class Companion {
        /**
         * Reads fixed offsets 2, 3 to 6, and 7, so the frame must hold at least 8 bytes. Bytes 0
         * and 1 are not read, and the type stays MENU_COUNT from the constructor.
         */
        public final MenuCount decodeFromByteStream(byte[] buffer) {
            MenuCount count = new MenuCount();
            count.setSourceID(PacketParser.getUInt8(buffer, 2));
            // Count is kept in a long so the full unsigned 32-bit range fits.
            count.setCount(PacketParser.getUInt32(buffer, 3));
            count.setLockID(PacketParser.getUInt8(buffer, 7));
            return count;
        }

        public Companion(DefaultConstructorMarker marker) {}
    }
}
