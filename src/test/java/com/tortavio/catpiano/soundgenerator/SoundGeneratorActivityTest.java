/*
 * Robolectric tests of the free piano screen, opened from the first screen. Touches on the
 * keyboard view are checked against the sounds the shadow SoundPool records and against pixels of
 * the drawn keys. A fake accelerometer lets tests shake the device to change the sound bank and to
 * close the shake hint, which a shared preference remembers. The last test checks the result the
 * screen returns on back.
 */
package com.tortavio.catpiano.soundgenerator;

import static com.tortavio.catpiano.TestSupport.click;
import static com.tortavio.catpiano.TestSupport.firstScreen;
import static com.tortavio.catpiano.TestSupport.pixel;
import static com.tortavio.catpiano.TestSupport.sounds;
import static com.tortavio.catpiano.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import com.tortavio.catpiano.R;
import com.tortavio.catpiano.TestSupport;
import com.tortavio.catpiano.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundGeneratorActivityTest {

    private SensorManager sensors;

    @Before
    public void setUp() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // Without an accelerometer registered, the activity would find no sensor to listen to and
        // a shake could not be sent.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Opens the piano from the first screen. */
    private SoundGeneratorActivity piano() throws Exception {
        Activity first = firstScreen(false).get();
        return TestSupport.<SoundGeneratorActivity>start(click(first, R.id.sbutton)).get();
    }

    private void shake() {
        // One reading of 30 on the x axis is delivered to every registered listener as a shake.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{30f, 0f, 0f}).build());
    }

    /** Presses and releases at x, y and tells whether the resource's sound played. */
    private static boolean plays(SoundGeneratorActivity piano, float x, float y, int raw) {
        ShadowSoundPool sounds = sounds(piano);
        // Clearing first makes the check see only this press's sound.
        sounds.clearPlayed();
        touch(piano.pianoInterface, MotionEvent.ACTION_DOWN, x, y);
        touch(piano.pianoInterface, MotionEvent.ACTION_UP, x, y);
        return sounds.wasResourcePlayed(raw);
    }

    @Test
    public void whiteAndBlackKeysPlayTheirNotesAndDrawPressed() throws Exception {
        SoundGeneratorActivity piano = piano();
        View keys = piano.pianoInterface;
        float key = keys.getWidth() / 7f;
        // A point on the G key, high up where only the white key is drawn, sampled before any
        // press so a later change shows the key drawn pressed.
        int released = pixel(keys, (int) (key * 4.5f), keys.getHeight() / 5);

        assertTrue(plays(piano, key * 0.5f, keys.getHeight() * 0.9f, R.raw.c4));
        touch(keys, MotionEvent.ACTION_DOWN, key * 4.5f, keys.getHeight() * 0.9f);
        assertTrue(sounds(piano).wasResourcePlayed(R.raw.g4));
        assertFalse(released == pixel(keys, (int) (key * 4.5f), keys.getHeight() / 5));
        touch(keys, MotionEvent.ACTION_UP, key * 4.5f, keys.getHeight() * 0.9f);

        int blackReleased = pixel(keys, (int) key, keys.getHeight() / 5);
        // x = key width is the line between C and D, where at this height C♯ lies.
        touch(keys, MotionEvent.ACTION_DOWN, key, keys.getHeight() / 5f);
        assertTrue(sounds(piano).wasResourcePlayed(R.raw.cs4));
        assertFalse(blackReleased == pixel(keys, (int) key, keys.getHeight() / 5));
    }

    @Test
    public void noFingerReplaysTheNoteItIsAlreadyHolding() throws Exception {
        SoundGeneratorActivity piano = piano();
        View keys = piano.pianoInterface;
        ShadowSoundPool sounds = sounds(piano);
        float key = keys.getWidth() / 7f;
        float y = keys.getHeight() * 0.9f;

        touch(keys, MotionEvent.ACTION_DOWN, key * 0.5f, y);
        // A move on the key already held must not start its note again; moving onto D does.
        touch(keys, MotionEvent.ACTION_MOVE, key * 0.5f, y);
        touch(keys, MotionEvent.ACTION_MOVE, key * 1.5f, y);
        assertTrue(sounds.wasResourcePlayed(R.raw.d4));
        touch(keys, MotionEvent.ACTION_UP, key * 1.5f, y);
        touch(keys, MotionEvent.ACTION_DOWN, key * 2.5f, y);
        sounds.clearPlayed();
        touch(keys, MotionEvent.ACTION_MOVE, key * 2.5f, y);
        assertFalse(sounds.wasResourcePlayed(R.raw.e4));

        // Each new pointer sounds only its own new key: G, then B without G again.
        touch(keys, MotionEvent.ACTION_POINTER_DOWN, 1, key * 2.5f, y, key * 4.5f, y);
        assertTrue(sounds.wasResourcePlayed(R.raw.g4));
        sounds.clearPlayed();
        touch(keys, MotionEvent.ACTION_POINTER_DOWN, 2, key * 2.5f, y, key * 4.5f, y, key * 6.5f, y);
        assertTrue(sounds.wasResourcePlayed(R.raw.b4));
        assertFalse(sounds.wasResourcePlayed(R.raw.g4));
    }

    @Test
    public void aShakeChangesToTheNextBankAndTheLastGoesBackToTheFirst() throws Exception {
        SoundGeneratorActivity piano = piano();
        // Half a key width, the middle of C.
        float x = piano.pianoInterface.getWidth() / 14f;
        float y = piano.pianoInterface.getHeight() * 0.9f;

        shake();
        // One shake changes bank, so C now plays the c2 sound instead of c4.
        assertTrue(plays(piano, x, y, R.raw.c2));

        // Puts the activity on its last bank so the next shake must wrap around to the first,
        // whose C is c4.
        piano.soundBank = piano.maxSoundBanks;
        piano.shake = true;
        Thread.sleep(600); // shakes closer than half a second count as one
        shake();
        assertTrue(plays(piano, x, y, R.raw.c4));
    }

    @Test
    public void theShakeHintShowsUntilOkOrAShake() throws Exception {
        piano();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());

        // OK closes the hint and stores that it need not show again.
        hint.findViewById(R.id.okb).performClick();
        assertFalse(hint.isShowing());
        assertFalse(SharedPrefUtils.getShakeDialog(RuntimeEnvironment.getApplication()));

        // The preference is set again so that this time the hint is closed by a shake.
        SharedPrefUtils.setShakeDialog(RuntimeEnvironment.getApplication(), true);
        piano();
        shake();
        assertFalse(SharedPrefUtils.getShakeDialog(RuntimeEnvironment.getApplication()));
        // Clears the record of dialogs so the null below proves the third opening showed no hint.
        ShadowDialog.reset();
        piano();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backReturnsToTheFirstScreen() throws Exception {
        SoundGeneratorActivity piano = piano();

        piano.onBackPressed();

        assertTrue(piano.isFinishing());
        // Unlike the memory game, which starts the first screen, this screen only finishes with a
        // result flag.
        assertEquals(Activity.RESULT_OK, shadowOf(piano).getResultCode());
        assertTrue(shadowOf(piano).getResultIntent().getBooleanExtra("fromKeyboard", false));
    }
}
