/*
 * Pins the grid helpers in Util by calling them directly, including the exceptions they throw on
 * out-of-range or null input. Each test covers one group: column arithmetic, decoding and placing
 * typed bytes in a row's text, and the non-empty check for stored paths.
 */
package com.valtavel.hexeditor.General;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric runs these because hexToASCII logs through android.util.Log.
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Passes when code throws type or a subclass of it; the AssertionError raised by fail is not
     * an Exception, so it escapes the catch and fails the test.
     */
    private static void assertThrows(Class<? extends Exception> type, Runnable code) {
        try {
            code.run();
            fail("expected " + type.getSimpleName());
        } catch (Exception e) {
            assertTrue(e.toString(), type.isInstance(e));
        }
    }

    /**
     * The grid's rows of ten: column 0 is the address and 9 the text; only 1 to 8 are editable.
     */
    @Test
    public void columnRules() {
        // The result takes the divisor's sign: -3 mod 5 is 2, where Java's % would give -3.
        assertEquals(2, Util.modulo(-3, 5));
        assertEquals(0, Util.modulo(16, 8));
        assertThrows(ArithmeticException.class, () -> Util.modulo(1, 0));
        // The sign is kept, as with %: -13 gives -3.
        assertEquals(-3, Util.lastDigit(-13));
        // Positions 20 and 29 are columns 0 and 9 of a row, while 21 and 28 are columns 1 and 8;
        // among negatives, -10 is rejected and -19 accepted.
        assertFalse(Util.isShowEditFunctionality(20));
        assertFalse(Util.isShowEditFunctionality(29));
        assertTrue(Util.isShowEditFunctionality(21));
        assertTrue(Util.isShowEditFunctionality(28));
        assertFalse(Util.isShowEditFunctionality(-10));
        assertTrue(Util.isShowEditFunctionality(-19));
    }

    /**
     * A typed byte replaces its character in the row's text, which is then shown with that
     * character coloured.
     */
    @Test
    public void textCellRules() {
        // Each pair of hex digits becomes one character: a trailing odd digit is dropped, an
        // unparsable pair such as "zz" is skipped, and "ff" gives U+00FF.
        assertEquals("AB", Util.hexToASCII("4142"));
        assertEquals("A", Util.hexToASCII("414"));
        assertEquals("A", Util.hexToASCII("zz41"));
        assertEquals("\u00ff", Util.hexToASCII("ff"));

        // Positions are 1-based; 9 lies past an eight-character row and leaves it unchanged, and a
        // two-byte value at 2 makes the text one character longer.
        assertEquals("Abcdefgh", Util.EditTextAccordingtoHex("41", "abcdefgh", 1));
        assertEquals("abAdefgh", Util.EditTextAccordingtoHex("41", "abcdefgh", 3));
        assertEquals("abcdefgA", Util.EditTextAccordingtoHex("41", "abcdefgh", 8));
        assertEquals("abcdefgh", Util.EditTextAccordingtoHex("41", "abcdefgh", 9));
        assertEquals("aABcdefgh", Util.EditTextAccordingtoHex("4142", "abcdefgh", 2));
        assertThrows(StringIndexOutOfBoundsException.class, () -> Util.EditTextAccordingtoHex("41", "abc", 5));

        // Positions are 1-based; at 9 only the tagged character comes back, without the text
        // before it.
        assertEquals("<font color='#00FFFF'>a</font>bc", Util.ChangeCharacterTextColor(1, "abc"));
        assertEquals("a<font color='#00FFFF'>b</font>c", Util.ChangeCharacterTextColor(2, "abc"));
        assertEquals("abcdefg<font color='#00FFFF'>h</font>", Util.ChangeCharacterTextColor(8, "abcdefgh"));
        assertEquals("<font color='#00FFFF'>i</font>", Util.ChangeCharacterTextColor(9, "abcdefghi"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> Util.ChangeCharacterTextColor(0, "abc"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> Util.ChangeCharacterTextColor(4, "abc"));
    }

    /**
     * A stored path counts only when it holds more than white space.
     */
    @Test
    public void nonEmptyString() {
        // Surrounding white space is ignored, and null throws instead of returning false.
        assertTrue(Util.isNonEmptyString(" /sdcard "));
        assertFalse(Util.isNonEmptyString(" \t"));
        assertThrows(NullPointerException.class, () -> Util.isNonEmptyString(null));
    }
}
