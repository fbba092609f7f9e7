package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * <p>Packet type: Menu Item<br>
 * <b>Frame format</b></p>
 * <p> Offset = "0 to totalFrameLength"
 * <p>
 * Field	    Size in bytes	Value
 * SourceID     1	 Source ID (= client ID).
 * ItemIndex    4	 Requested item index in the menu.
 * Flags	    1	 Mask representing item management properties Bits set
 *              0 Item can be browsed
 *              1 Item can be selected
 *              2 Item can be ordered
 *              3 Item can be renamed
 *              4 Item can be removed
 * .	        .
 * LockID       1	 Value to be used in future Menu API requests.
 * Name(ASCII, UTF-8) Variable Null terminated string Name of requested item.
 */
public final class MenuItem extends Packet {
    public static final Companion Companion = new Companion(null);

    // ----------------------------------------------------------------
    private int sourceID;

    public final void setSourceID(int sourceID) {
        this.sourceID = sourceID;
    }

    // ----------------------------------------------------------------
    private long itemIndex;

    public final void setItemIndex(long index) {
        this.itemIndex = index;
    }

    // ----------------------------------------------------------------
    private byte flags;

    public final void setFlags(byte flags) {
        this.flags = flags;
    }

    public final byte getFlags() {
        return flags;
    }

    public final long getItemIndex() {
        return itemIndex;
    }
    // ----------------------------------------------------------------

    private int lockID;

    public final int getLockID() {
        return lockID;
    }

    public final void setLockID(int lockID) {
        this.lockID = lockID;
    }
    // ----------------------------------------------------------------

    private String name;

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    // ----------------------------------------------------------------

    public MenuItem() {
        super(PacketType.MENU_ITEM);
    }

    @Override
    public String toString() {
        // Integer.toHexString widens the signed byte, so flags 0x13 print as 13 but flags 0x80
        // print as ffffff80.
        String out = "name: " + getType() + " SourceID: " + sourceID + " ItemIndex: " + itemIndex + " Flags: " + Integer.toHexString(flags) + " LockID: " + lockID;
        if (name != null) {
            out = out + " " + name;
        }
        return out;
    }

    public static final MenuItem decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }

    public static final class Companion {
        public final MenuItem decodeFromByteStream(byte[] buffer) {
            // Fields sit at offsets 2, 3 to 6, 7 and 8, with the name from 9 onward, so the frame
            // needs at least 9 bytes before the name. Bytes 0 and 1 are not read.
            MenuItem item = new MenuItem();
            item.setSourceID(PacketParser.getUInt8(buffer, 2));
            // The item index is kept in a long so the full unsigned 32-bit range fits.
            item.setItemIndex(PacketParser.getUInt32(buffer, 3));
            // Flags are copied as a raw signed byte. Test bits with a mask, e.g. (flags & 0x02) !=
            // 0 for "can be selected".
            item.setFlags(buffer[7]);
            item.setLockID(PacketParser.getUInt8(buffer, 8));
            item.setName(PacketParser.getString(buffer, 9));
            return item;
        }

        public Companion(DefaultConstructorMarker marker) {}
    }
}
