/*
 * Robolectric tests for the memory game, driven the way a player would. Each test opens the game
 * from the first screen, starts a round from the dialog's play button, and lets the main looper
 * run so the game can play its sequence. The tests then press keys by touching the keyboard view
 * at computed points and read the game's sequence, its pressed key, its dialogs and the score
 * database. The static playerTurn flag tells the tests when the playback has ended and the
 * player's input is expected.
 */
package com.tortavio.catpiano.game.soundgenerator;

import static com.tortavio.catpiano.TestSupport.click;
import static com.tortavio.catpiano.TestSupport.firstScreen;
import static com.tortavio.catpiano.TestSupport.idle;
import static com.tortavio.catpiano.TestSupport.sounds;
import static com.tortavio.catpiano.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tortavio.catpiano.FirstScreenActivity;
import com.tortavio.catpiano.R;
import com.tortavio.catpiano.TestSupport;
import com.tortavio.catpiano.game.db.Database;
import com.tortavio.catpiano.game.db.ScoreRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameSoundGeneratorActivityTest {

    /** The white keys' places on the keyboard, by note. */
    private static final List<Integer> WHITE = Arrays.asList(0, 2, 4, 5, 7, 9, 11);

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        // playerTurn is static, so it outlives an activity; resetting it keeps one test's turn
        // from leaking into the next.
        GameSoundGeneratorActivity.playerTurn = false;
    }

    /** Opens the memory game from the first screen. */
    static GameSoundGeneratorActivity game() throws Exception {
        Activity first = firstScreen(true).get();
        return TestSupport.<GameSoundGeneratorActivity>start(click(first, R.id.gamesbutton)).get();
    }

    /**
     * Touches the middle of the white key for a note, low on the key where no black key lies. For
     * example, note 4 is at index 2 in WHITE, so x = 2.5 × width / 7. A note not in WHITE gives
     * index -1 and a point left of the view.
     */
    private static void press(GameSoundGeneratorActivity game, int note) {
        View keys = game.pianoInterface;
        float x = (WHITE.indexOf(note) + 0.5f) * keys.getWidth() / 7f;
        touch(keys, MotionEvent.ACTION_DOWN, x, keys.getHeight() * 0.9f);
        touch(keys, MotionEvent.ACTION_UP, x, keys.getHeight() * 0.9f);
    }

    /** Waits through the playback of the sequence until it is the player's turn. */
    private static void listen(GameSoundGeneratorActivity game) {
        // Runs the looper in steps of 100 ms, at most 20 times (two seconds), and stops early once
        // the turn passes to the player.
        for (int i = 0; i < 20 && !GameSoundGeneratorActivity.playerTurn; i++) idle(100);
        assertTrue(GameSoundGeneratorActivity.playerTurn);
    }

    /**
     * Reads the newest dialog, which must be on screen, through its alert_text view.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.alert_text)).getText().toString();
    }

    @Test
    public void playRepeatAndAWrongKeyEndsTheGameWithItsScore() throws Exception {
        GameSoundGeneratorActivity game = game();
        assertEquals(game.getString(R.string.start_game), dialogText());

        ShadowDialog.getLatestDialog().findViewById(R.id.playb).performClick();
        // 700 ms lets the first note be chosen and shown pressed.
        idle(700);
        assertEquals(1, game.sequence.size());
        int first = game.sequence.get(0);
        assertTrue(WHITE.contains(first));
        assertEquals(first, game.pianoInterface.pressedKey);

        listen(game);
        press(game, first);
        // 1100 ms gives the game time to add the next note and play the longer sequence back.
        idle(1100);
        assertEquals(2, game.sequence.size());
        assertEquals(first, (int) game.sequence.get(0));

        listen(game);
        // Picks a white key other than the expected one: D if the note was C, C otherwise.
        press(game, first == 0 ? 2 : 0);
        // The three scores asserted in this file fit ten points per completed round plus one per
        // right note of the current round: here 10 × 1 + 0 = 10.
        assertEquals(game.getString(R.string.new_high_score, 10), dialogText());
        assertEquals(View.VISIBLE,
                ShadowDialog.getLatestDialog().findViewById(R.id.gameOverText).getVisibility());
        // Same day-month-year form as the dates the next test stores.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        List<ScoreRecord> saved = Database.getDB(game).getScore();
        assertTrue(saved.stream().anyMatch(s -> s.score == 10 && s.date.equals(today)));

        // Play on the game-over dialog starts again from a one-note sequence.
        ShadowDialog.getLatestDialog().findViewById(R.id.playb).performClick();
        idle(700);
        assertEquals(1, game.sequence.size());
    }

    @Test
    public void theScoreCountsRoundsAndNotesAndOnlyTheFiveBestAreKept() throws Exception {
        GameSoundGeneratorActivity game = game();
        List<ScoreRecord> best = new ArrayList<>();
        for (int score : new int[]{12, 5, 50, 30, 41}) best.add(new ScoreRecord("01-01-2026", score));
        // Five stored scores whose lowest is 5, so a score of 21 enters the list and 5 drops out.
        Database.getDB(game).updateScore(best);
        game.getScoreRecords();
        // Three notes and one of them repeated: 10 × 2 + 1 = 21, under the best of 50, so it is no
        // new high.
        game.sequence.addAll(Arrays.asList(0, 4, 7));
        game.playerNote = 1;

        assertEquals(21, game.getScore());
        assertFalse(game.newHigh);
        List<Integer> kept = new ArrayList<>();
        for (ScoreRecord record : Database.getDB(game).getScore()) kept.add(record.score);
        // Sorted because the order the database returns is not what is checked.
        kept.sort(null);
        assertEquals(Arrays.asList(12, 21, 30, 41, 50), kept);

        game.playerNote = 3;
        // Six notes, three repeated: 10 × 5 + 3 = 53, above 50.
        game.sequence.addAll(Arrays.asList(0, 0, 0));
        assertEquals(53, game.getScore());
        assertTrue(game.newHigh);
    }

    @Test
    public void aThirdFingerDoesNotReplayTheSecond() throws Exception {
        GameSoundGeneratorActivity game = game();
        View keys = game.pianoInterface;
        float key = keys.getWidth() / 7f;
        float y = keys.getHeight() * 0.9f;
        game.sequence.add(0);
        // Set by hand so the test starts in the player's turn with a one-note sequence and no
        // playback.
        GameSoundGeneratorActivity.playerTurn = true;

        ShadowSoundPool sounds = sounds(game);
        touch(keys, MotionEvent.ACTION_DOWN, key * 0.5f, y);
        touch(keys, MotionEvent.ACTION_POINTER_DOWN, 1, key * 0.5f, y, key * 1.5f, y);
        assertTrue(sounds.wasResourcePlayed(R.raw.d4));
        sounds.clearPlayed();
        // The third pointer lands on E. Only E may sound; D, still held by the second finger, must
        // not play again.
        touch(keys, MotionEvent.ACTION_POINTER_DOWN, 2, key * 0.5f, y, key * 1.5f, y, key * 2.5f, y);
        assertTrue(sounds.wasResourcePlayed(R.raw.e4));
        assertFalse(sounds.wasResourcePlayed(R.raw.d4));
    }

    @Test
    public void backReturnsToTheFirstScreenWithTheAdChoiceAndStopsThePlayback() throws Exception {
        ActivityController<GameSoundGeneratorActivity> controller =
                TestSupport.start(click(firstScreen(true).get(), R.id.gamesbutton));
        GameSoundGeneratorActivity game = controller.get();
        ShadowDialog.getLatestDialog().findViewById(R.id.playb).performClick();
        idle(700);

        game.onBackPressed();
        // The activity is taken through pause, stop and destroy, as the system does after back.
        controller.pause().stop().destroy();

        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(FirstScreenActivity.class.getName(), next.getComponent().getClassName());
        // The ad choice travels back to the first screen as the npa extra.
        assertTrue(next.getBooleanExtra("npa", false));
        assertTrue(game.isFinishing());
        // Two seconds is past any pending playback step; the turn must not pass to the player once
        // the activity has gone.
        idle(2000);
        assertFalse(GameSoundGeneratorActivity.playerTurn);
    }
}
