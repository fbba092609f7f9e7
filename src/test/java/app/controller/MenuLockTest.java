package app.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.protocol.MenuLockId;
import app.protocol.PacketType;

import bluetooth.link.PacketBuilder;

import java.util.Arrays;

import org.junit.Test;

/**
 * The menu lock handshake: the app sends its seed with cmd 12, the unit echoes it in 0x8012 with a
 * lock id, and only the reply that carries the app's own seed sets the lock.
 */
public class MenuLockTest {

    /** The 0x8012 payload a unit sends back for the seed of this cmd 12 frame. */
    private static byte[] reply(byte[] command, int lockId) {
        byte[] payload = new byte[]{(byte) PacketType.MENU_LOCK_ID.value(), (byte) (PacketType.MENU_LOCK_ID.value() >> 8), 0, 0, 0, 0, (byte) lockId};
        // frame: FF, length (2), cmd 12 (2), the seed (4), checksum
        System.arraycopy(Arrays.copyOfRange(command, 5, 9), 0, payload, 2, 4);
        return payload;
    }

    @Test
    public void onlyTheReplyWithTheAppsOwnSeedSetsTheLock() {
        // seeds are random: half of them have the top bit set
        for (int i = 0; i < 64; i++) {
            MenuController menu = new MenuController(null);
            PacketBuilder command = new PacketBuilder();
            command.addUInt16(12);
            command.addUInt32(menu.lockSeed);
            byte[] sent = command.toArray();
            byte[] other = sent.clone();
            other[5] ^= 1;

            menu.handlePacketMenuLockID(MenuLockId.decodeFromByteStream(reply(other, 7)));
            assertFalse(menu.isLockIdSet());
            menu.handlePacketMenuLockID(MenuLockId.decodeFromByteStream(reply(sent, 7)));
            assertTrue("seed " + menu.lockSeed, menu.isLockIdSet());
        }
    }
}
