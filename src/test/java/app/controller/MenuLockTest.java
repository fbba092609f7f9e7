package app.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.protocol.MenuAction;
import app.protocol.MenuLockId;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu lock rules of MenuController, fed the packets the head unit sends. */
@RunWith(RobolectricTestRunner.class)
public class MenuLockTest {

    /**
     * The lock id comes only from a reply that echoes our seed as the wire carries it (32 bits,
     * read back unsigned), whatever seed the controller drew; a reply to another seed changes
     * nothing. A menu answer with another lock id marks the menu locked by the unit, one with
     * ours clears that.
     */
    @Test
    public void theLockIdComesFromTheEchoOfOurSeed() {
        for (int i = 0; i < 64; i++) {
            MenuController menu = new MenuController(null);
            menu.handlePacketMenuLockID(MenuLockId.decodeFromByteStream(lockReply(menu.lockSeed + 1)));
            assertFalse(menu.isLockIdSet());
            menu.handlePacketMenuLockID(MenuLockId.decodeFromByteStream(lockReply(menu.lockSeed)));
            assertTrue(menu.isLockIdSet());

            menu.handlePacketMenuAction(MenuAction.decodeFromByteStream(menuStatus(5, 8)));
            assertTrue(menu.isMenuLockedByStereo());
            menu.handlePacketMenuAction(MenuAction.decodeFromByteStream(menuStatus(1, 7)));
            assertFalse(menu.isMenuLockedByStereo());
        }
    }

    /** 0x8012: the seed's 32 bits, little-endian, then lock id 7. */
    private static byte[] lockReply(long seed) {
        return ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x8012).putInt((int) seed).put((byte) 7).array();
    }

    /** 0x800F for source 4, item 0: a MenuStatus and a lock id. */
    private static byte[] menuStatus(int status, int lock) {
        return ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x800F).put((byte) 4).putInt(0)
                .put((byte) status).put((byte) lock).array();
    }
}
