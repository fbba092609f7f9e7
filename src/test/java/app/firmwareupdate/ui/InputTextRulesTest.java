package app.firmwareupdate.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The character rules of the names a user types (device name, source name): units with OTA
 * (Apollo) take letters, digits, '-', '_' and ' '; the others printable ASCII; names go with one
 * terminating 0.
 */
public class InputTextRulesTest {

    @Test
    public void charactersTheUnitsTake() {
        // legacy: 0x20 to 0x7E, not DEL, not beyond ASCII
        assertFalse(InputTextUtilsKt.isForbiddenForLegacy(' '));
        assertFalse(InputTextUtilsKt.isForbiddenForLegacy('!'));
        assertFalse(InputTextUtilsKt.isForbiddenForLegacy('~'));
        assertTrue(InputTextUtilsKt.isForbiddenForLegacy('\u001F'));
        assertTrue(InputTextUtilsKt.isForbiddenForLegacy('\u007F'));
        assertTrue(InputTextUtilsKt.isForbiddenForLegacy('é'));
        // Apollo: letters (any script) and digits, '-', '_', ' '
        assertFalse(InputTextUtilsKt.isForbiddenForApollo('é'));
        assertFalse(InputTextUtilsKt.isForbiddenForApollo('7'));
        assertFalse(InputTextUtilsKt.isForbiddenForApollo('_'));
        assertTrue(InputTextUtilsKt.isForbiddenForApollo('!'));
        assertTrue(InputTextUtilsKt.isForbiddenForApollo('.'));

        assertEquals("Caf  Deck", InputTextUtilsKt.stripNonAlphanumerics("Café\u007FDeck"));
    }

    @Test
    public void namesGoWithOneTerminatingZero() {
        assertArrayEquals(new byte[]{'A', 'b', 0}, InputTextUtilsKt.getUtf8ByteArray("Ab"));
        assertArrayEquals(new byte[]{(byte) 0xC3, (byte) 0xA9, 0}, InputTextUtilsKt.getUtf8ByteArray("é"));
        assertArrayEquals(new byte[]{'A', 0}, InputTextUtilsKt.addNullTerminatorIfNeeded(new byte[]{'A', 0}));
        assertArrayEquals(new byte[0], InputTextUtilsKt.getUtf8ByteArray(""));
    }
}
