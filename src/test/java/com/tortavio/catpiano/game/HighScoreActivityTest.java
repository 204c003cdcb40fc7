/*
 * Robolectric tests of the high-score screen, reached as a user would reach it: from the first
 * screen, through the memory game button, then the score button in the game's dialog. setUp resets
 * the score database singleton and saves scores before anything starts. Each test then checks the
 * order of the table or where the back buttons lead, with the npa flag carried along.
 */
package com.tortavio.catpiano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.tortavio.catpiano.FirstScreenActivity;
import com.tortavio.catpiano.R;
import com.tortavio.catpiano.TestSupport;
import com.tortavio.catpiano.game.db.Database;
import com.tortavio.catpiano.game.db.ScoreRecord;
import com.tortavio.catpiano.game.soundgenerator.GameSoundGeneratorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HighScoreActivityTest {

    private HighScoreActivity scores;

    /** Opens the high scores from the memory game's dialog, with three scores saved. */
    @Before
    public void setUp() throws Exception {
        // Clearing the singleton makes the database open again against this test's application.
        TestSupport.newProcess();
        // Five records go in, two of them empty with -1. The screen is expected to list 42, 15 and
        // 7 in that order and to leave row 4 showing only its number, so empty records do not
        // appear as scores.
        Database.getDB(RuntimeEnvironment.getApplication()).updateScore(Arrays.asList(
                new ScoreRecord("", -1), new ScoreRecord("03-02-2026", 7),
                new ScoreRecord("", -1), new ScoreRecord("01-02-2026", 42),
                new ScoreRecord("02-02-2026", 15)));
        GameSoundGeneratorActivity game = TestSupport.<GameSoundGeneratorActivity>start(
                TestSupport.click(TestSupport.firstScreen(true).get(), R.id.gamesbutton)).get();
        ShadowDialog.getLatestDialog().findViewById(R.id.scoreb).performClick();
        scores = TestSupport.<HighScoreActivity>start(shadowOf(game).getNextStartedActivity()).get();
    }

    private String row(int id) {
        // Runs of spaces collapse to one, so the checks do not depend on how the rows are padded.
        return ((TextView) scores.findViewById(id)).getText().toString().replaceAll(" +", " ");
    }

    @Test
    public void theBestShowHighestFirstWithTheirDates() {
        assertEquals(scores.getString(R.string.score_title),
                ((TextView) scores.findViewById(R.id.score)).getText());
        assertEquals("1. 42 01-02-2026", row(R.id.score1));
        assertEquals("2. 15 02-02-2026", row(R.id.score2));
        assertEquals("3. 7 03-02-2026", row(R.id.score3));
        assertEquals("4.", row(R.id.score4));
    }

    @Test
    public void theBackButtonReturnsToTheGameAndSystemBackToTheFirstScreen() {
        // The in-screen back button opens the game, while system back goes to the first screen,
        // and both intents keep npa set to true.
        scores.findViewById(R.id.backb).performClick();
        Intent game = shadowOf(scores).getNextStartedActivity();
        assertEquals(GameSoundGeneratorActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getBooleanExtra("npa", false));

        scores.onBackPressed();
        Intent first = shadowOf(scores).getNextStartedActivity();
        assertEquals(FirstScreenActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(first.getBooleanExtra("npa", false));
    }
}
