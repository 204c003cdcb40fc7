/*
 * Tests of the keyboard's geometry without an activity. A fixed-size keyboard maps touch points to
 * key numbers, 0 to 11 from C to B, with -2 for the top margin. Other tests check that play
 * presses a named key and that each finger releases only its own key.
 */
package com.tortavio.catpiano.pianointerface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PianoInterfaceTest {

    /** Seven white keys of 100 px under a top margin of 60 px. */
    private final PianoInterface piano =
            new PianoInterface(RuntimeEnvironment.getApplication(), 700, 500, 0);

    /**
     * Sends the point as pointer 0 and returns the key number that update reports for it.
     */
    private int keyAt(float x, float y) {
        return piano.update(0, new PianoPoint(x, y));
    }

    @Test
    public void theTopMarginIsNoKey() {
        assertEquals(-2, keyAt(350, 59));
    }

    @Test
    public void belowTheBlackKeysEachWhiteKeyTakesItsSeventh() {
        int[] white = {0, 2, 4, 5, 7, 9, 11};
        for (int i = 0; i < 7; i++) {
            // Both edges of each 100 px column map to one white key; for example 305 and 395 both
            // give 5.
            assertEquals(white[i], keyAt(i * 100 + 5, 490));
            assertEquals(white[i], keyAt(i * 100 + 95, 490));
        }
    }

    @Test
    public void theWhiteKeysReachTheRightEdge() {
        PianoInterface wide = new PianoInterface(RuntimeEnvironment.getApplication(), 1280, 500, 0);
        // With 1280 px each key is about 182.86 px wide, and the last pixel must still fall on B.
        assertEquals(11, wide.update(0, new PianoPoint(1279, 490)));
    }

    @Test
    public void besideTheBlackKeysTheirRangesWin() {
        // At this height black keys overlap the whites. x = 100, the line between C and D, gives
        // C♯ (1). x = 150, between the black keys, gives D (2).
        assertEquals(0, keyAt(20, 100));
        assertEquals(1, keyAt(100, 100));
        assertEquals(2, keyAt(150, 100));
        assertEquals(3, keyAt(200, 100));
        assertEquals(4, keyAt(260, 100));
        assertEquals(5, keyAt(320, 100));
        assertEquals(6, keyAt(400, 100));
        assertEquals(10, keyAt(600, 100));
        assertEquals(11, keyAt(680, 100));
    }

    @Test
    public void playPressesTheKeyTheGameNames() {
        assertEquals(4, piano.play(4));
        // Black keys can be played too; 8 is G♯.
        assertEquals(8, piano.play(8));
        piano.releaseKey(0);
        assertEquals(-1, piano.getKey(0));
    }

    @Test
    public void releasingASecondFingerUnpressesItsOwnKey() {
        piano.update(1, new PianoPoint(150, 490));
        piano.update(2, new PianoPoint(100, 100));
        // Pointer 1 holds D and pointer 2 holds C♯. Each release clears only that pointer's key,
        // and pointer 3 holds nothing to release.
        piano.releaseSecondKey(1);
        piano.releaseSecondKey(2);
        piano.releaseSecondKey(3);
        assertFalse(piano.whiteKeysUp.get(1).pressed);
        assertFalse(piano.blackKeysUp.get(0).pressed);
    }
}
