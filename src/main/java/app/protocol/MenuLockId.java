package app.protocol;

import bluetooth.link.PacketParser;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * <p> <b>Frame format</b></p>
 * <p> Offset = "0 to totalFrameLength"
 * <p>
 * Field	        Size in bytes	    Value
 * Seed value       4	                Random “seed value” that can be converted into a “hashed value”
 *                                      used when performing a MENU_ORDER request.
 * LockID           1                   Value to be used in future Menu API requests.
 */
public final class MenuLockId extends Packet {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /**
         * The seed spans offsets 2 to 5 and the lock ID sits at 6, so the frame needs at least 7
         * bytes. Bytes 0 and 1 are not read.
         */
        public final MenuLockId decodeFromByteStream(byte[] buffer) {
            MenuLockId id = new MenuLockId();
            // The seed is held in a long so the full unsigned 32-bit range fits.
            id.setSeedValue(PacketParser.getUInt32(buffer, 2));
            id.setLockID(PacketParser.getUInt8(buffer, 6));
            return id;
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }

    // ----------------------------------------------------------------
    private long seedValue;

    public void setSeedValue(long seedValue) {
        this.seedValue = seedValue;
    }

    /**
     * Gets seed value.
     *
     * @return Value that can be converted into a “hashed value”
     *         used when performing a MENU_ORDER request
     */
    public final long getSeedValue() {
        return this.seedValue;
    }
    // ----------------------------------------------------------------

    private int lockID;

    public void setLockID(int lockID) {
        this.lockID = lockID;
    }

    public final int getLockID() {
        return this.lockID;
    }
    // ----------------------------------------------------------------

    public MenuLockId() {
        super(PacketType.MENU_LOCK_ID);
    }

    @Override
    public String toString() {
        return "name: " + getType() + " SeedValue: " + seedValue + " LockID: " + lockID;
    }

    public static final MenuLockId decodeFromByteStream(byte[] buffer) {
        return Companion.decodeFromByteStream(buffer);
    }
}
