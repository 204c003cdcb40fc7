/*
 * Runs a note-memory game on a piano view: each round appends a random white key to a sequence,
 * plays the whole sequence back through a chain of CountDownTimers, then lets the player repeat it
 * by touch. Playback and input share the fields sequence, currentNote, playerNote and gameOver,
 * plus the static playerTurn, which gates the touch branches so taps during playback are ignored.
 * A wrong first-finger press sets gameOver; when the finger lifts, the score is computed, merged
 * into the score records from Database and written back. A dialog that cannot be cancelled then
 * offers leaving, the high-score screen or a new game. Sounds come from a SoundPool whose twelve
 * note samples are kept in key order.
 */
package com.tortavio.catpiano.game.soundgenerator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavio.catpiano.FirstScreenActivity;
import com.tortavio.catpiano.R;
import com.tortavio.catpiano.game.HighScoreActivity;
import com.tortavio.catpiano.game.db.Database;
import com.tortavio.catpiano.game.db.ScoreRecord;
import com.tortavio.catpiano.pianointerface.PianoInterface;
import com.tortavio.catpiano.pianointerface.PianoPoint;
import com.tortavio.catpiano.ui.ads.DbdBannerAd;
import com.tortavio.catpiano.utils.SharedPrefUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class GameSoundGeneratorActivity extends Activity {
    /**
     * Sentinel for mActivePointerId; ACTION_UP and ACTION_POINTER_UP skip their key release when
     * the id equals it.
     */
    private static final int INVALID_POINTER_ID = -1;
    /**
     * Pointer id of the finger from the latest ACTION_DOWN; it is not reset when that finger
     * lifts, so ACTION_POINTER_DOWN keeps skipping that id.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    public static float AD_HEIGHT = 100;
    DbdBannerAd dbdBannerAd;
    /**
     * Sample id of the error sound loaded last by addNotes, played when the first finger hits a
     * wrong white key.
     */
    int error;
    PianoInterface pianoInterface;
    private SoundPool soundPool;
    float volume;
    /**
     * Key indices 0 to 11, all white keys, one appended per round by playSequence and cleared by
     * restartGame; its size minus one is the number of completed rounds used by calcScore.
     */
    List<Integer> sequence = new ArrayList<Integer>();
    /**
     * Milliseconds each note sounds during playback; startSequenceTimer cuts 2 per completed round
     * while it is above 100, so from 700 it reaches its floor of 100 after 300 rounds, and
     * restartGame sets it back to 700.
     */
    int delay = 700;
    /**
     * Starts true so the first Play press in changeSound goes through; cleared for a new game,
     * then set after each first-finger white-key press to whether that press was wrong.
     */
    boolean gameOver = true;
    int score = 0;
    /**
     * Static, so shared by every instance of the activity; false during playback and true only
     * once playerTurnTimer fires, and every touch branch except ACTION_OUTSIDE checks it first.
     */
    public static boolean  playerTurn;
    int theme = 0;
    /**
     * Score records loaded from Database; calcScore reads index 4, so the list must hold at least
     * five entries.
     */
    List<ScoreRecord> scores = new ArrayList<ScoreRecord>();

    /**
     * Record built by calcScore for the game that just ended and read back by getScore;
     * restartGame clears it.
     */
    ScoreRecord currentScore = null;
    /**
     * SoundPool sample ids in key order, so notes.get(k) is the sound for key index k as reported
     * by the piano view.
     */
    List<Integer> notes = new ArrayList<Integer>();
    boolean loaded = false;
    boolean newHigh = false;
    /**
     * Key under the first finger at its latest ACTION_DOWN, starting at -2; a second finger on
     * that same key is not sounded again.
     */
    int firstPlayed = -2;
    /**
     * Cycles from 1 to maxSoundBanks on each new game; with maxSoundBanks 4 it goes 2, 3, 4, 1
     * starting from the first Play.
     */
    int soundBank = 1;
    int maxSoundBanks = 1;

    /**
     * Index into sequence of the note being played back.
     */
    int currentNote = 0;
    /**
     * Index into sequence of the player's latest checked press; playerTurnTimer sets it to -1 and
     * isRightNote increments it before comparing, so after k correct presses it equals k - 1.
     */
    int playerNote = -1;
    Database db =Database.getDB(this) ;
    Boolean npa=false;
    /**
     * Result of the latest answer check in ACTION_DOWN.
     */
    boolean rightKey=false;

    /**
     * Replaces the in-memory list with the records the database returns; called from onCreate,
     * before any game can end.
     */
    void getScoreRecords() {

        scores = db.getScore();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Latest dialog from showAlert; startGameTimer and onDestroy dismiss it, and the dialog's own
     * buttons use it to close.
     */
    Dialog alert = null;
    /** The one timer of the playback that is running, cancelled when the game is left. */
    CountDownTimer playbackTimer;

    void soundBankThread(){
        Thread timer = new Thread() {
            public void run() {
                try {
                    sleep(1000);


                } catch (InterruptedException e) {
                    // do nothing
                }
            }
        };

        timer.start();

    }

    /**
     * Handler of the dialog's Play button; it starts a game only while gameOver is true and clears
     * the flag at once, so a running game cannot be restarted through this path.
     */
    void changeSound() {
        if (gameOver) {
            gameOver = false;

            // Schedules the first playSequence 600 ms later; the timer posts to the main thread,
            // so addNotes below finishes before it fires.
            startGameTimer();
            soundBank++;
            if (soundBank > maxSoundBanks) {
                soundBank = 1;
            }
            addNotes(soundBank);
            soundBankThread();

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The npa flag is passed to the banner ad and to every activity this one starts.
        npa=getIntent().getBooleanExtra("npa",false);
        Intent intent = getIntent();
        if (intent != null) {
            // The theme picks both the sample set in addNotes and the number of sound banks; a
            // value outside the four cases keeps maxSoundBanks at 1 and leaves notes empty.
            theme = intent.getIntExtra("theme", SharedPrefUtils.THEME_DEFAULT);
            switch (theme) {
                case SharedPrefUtils.THEME_DEFAULT:
                maxSoundBanks=4;
                break;
                case SharedPrefUtils.THEME_HALLOWEEN:
                maxSoundBanks=7;
                break;
                case SharedPrefUtils.THEME_XMAS:
                    maxSoundBanks=3;
                    break;
                case SharedPrefUtils.THEME_EASTER:
                    maxSoundBanks=3;
                    break;

            }


        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Android requires requestWindowFeature to be called before setContentView, so it must
        // stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The full display size in pixels is handed to PianoInterface, which becomes the whole
        // content view.
        Display display = getWindowManager().getDefaultDisplay();

        int height = display.getHeight();
        int width = display.getWidth();
        pianoInterface = new PianoInterface(this, width, height, theme);
         setContentView(pianoInterface);
       
        setTouchHandler();
        setSound();


      // A banner row is laid over the piano with addContentView, spanning the width with at least
      // the narrow ad height.
      ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout adLayout = new LinearLayout(this);
        adLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        adLayout.setOrientation(LinearLayout.HORIZONTAL);
        adLayout.setMinimumHeight((int) getResources().getDimension(R.dimen.ad_height_narrow));
        adLayout.setBackgroundColor(getResources().getColor(R.color.ad_piano));
        adLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        adLayout.addView(getAdView());
        addContentView(adLayout, lp);



        // The second call installs an equivalent touch listener and, through setSound, releases
        // the first SoundPool and loads a new one.
        setTouchHandler();
        setSound();
        // Scores are loaded before the start dialog so calcScore has them when the first game
        // ends.
        getScoreRecords();


        // Start dialog without the game-over text; its Play button begins the first game.
        showAlert(getString(R.string.start_game), false);

    }





    /**
     * Starts Mobile Ads initialization with a listener that does nothing and returns a banner view
     * built by DbdBannerAd with the npa flag.
     */
    private AdManagerAdView getAdView() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        dbdBannerAd= new DbdBannerAd(npa);
        return (dbdBannerAd.showAdProgrammatically(this,"ca-app-pub-0000000000000000/0000000000",AdSize.BANNER));
    }

    /**
     * Back goes to FirstScreenActivity with the same extras as the dialog's back button and
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {


        Intent intent = new Intent(getBaseContext(), FirstScreenActivity.class);
        intent.putExtra("fromKeyboard", true);
        intent.putExtra("npa", npa);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Playback runs one timer at a time, each started from the previous one's onFinish, so
        // cancelling the latest stops the chain before it can reach the released SoundPool.
        if (playbackTimer != null) playbackTimer.cancel();
        if (alert != null) alert.dismiss();
        soundPool.release();

    }

    /**
     * Builds the SoundPool, derives the play volume from the music stream and loads the theme's
     * samples.
     */
    void setSound() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The SoundPool can play up to 10 sounds at once. A pool from an earlier call is released.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool
                .setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                    @Override
                    public void onLoadComplete(SoundPool pool, int sampleId,
                                               int status) {
                        loaded = true;
                    }
                });
        AudioManager audioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Stream volume as a fraction from 0 to 1; 5 of a maximum 15 gives about 0.33, used for
        // both channels on every play call.
        volume = actualVolume / maxVolume;
        // A muted stream gives 0, which is replaced with 1.
        if (volume == 0){

            volume = 1f;
        }
        addNotes(1);
    }

    /**
     * Loads twelve samples for the current theme into notes, so list position k holds the sample
     * played for key index k, then loads the error sample.
     */
    void addNotes(int soundBank){
       // The previous game's samples are unloaded before the next ones are loaded.
       for (int note : notes) soundPool.unload(note);
       soundPool.unload(error);
       notes.clear();

        // Every case loads the same twelve-step order; isWhite treats positions 1, 3, 6, 8 and 10
        // as black keys.
        switch(theme){

            case SharedPrefUtils.THEME_DEFAULT:
                notes.add(soundPool.load(getApplicationContext(), R.raw.c4, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.cs4, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.d4, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.ds4, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.e4, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.f4, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.fs4, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.g4, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.gs4, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.a4, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.as4, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.b4, 1));

                break;
            case SharedPrefUtils.THEME_HALLOWEEN:
                notes.add(soundPool.load(getApplicationContext(), R.raw.hc1, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.hcs1, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.hd1, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.hds1, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.he1, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.hf1, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.hfs1, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.hg1, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.hgs1, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.ha1, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.has1, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.hb1, 1));

                break;
            case SharedPrefUtils.THEME_XMAS:
                notes.add(soundPool.load(getApplicationContext(), R.raw.xc2, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.xcs2, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.xd2, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.xds2, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.xe2, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.xf2, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.xfs2, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.xg2, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.xgs2, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.xa2, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.xas2, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.xb2, 1));

                break;
            case SharedPrefUtils.THEME_EASTER:
                notes.add(soundPool.load(getApplicationContext(), R.raw.ec3, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.ecs3, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.ed3, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.eds3, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.ee3, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.ef3, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.efs3, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.eg3, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.egs3, 1));

                notes.add(soundPool.load(getApplicationContext(), R.raw.ea3, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.eas3, 1));
                notes.add(soundPool.load(getApplicationContext(), R.raw.eb3, 1));

                break;

        }

        // Kept out of notes, so index lookups by key never reach it.
        error = soundPool.load(getApplicationContext(),
                R.raw.error, 1);

    }

    /**
     * Uniform index from 0 to 11, using a new Random on each call.
     */
    int getRandomNote() {
        return new Random().nextInt(12);

    }

    /**
     * Shows the key at currentNote as pressed, sounds it and hands over to noteTimer, which
     * continues the playback.
     */
    void playNote() {

        int note = sequence.get(currentNote);

        pianoInterface.play(note);
        soundPool.play(notes.get(note), volume, volume, 1, 0, 1f);
        noteTimer();

    }

    /**
     * After delay ms it releases the shown key, then either moves to the next note after a 100 ms
     * gap or, after the last note, hands the turn to the player. With delay 700 and three notes,
     * keys sound at 0, 800 and 1600 ms, and the turn opens 300 ms after the third release, at 2600
     * ms.
     */
    void noteTimer() {

        CountDownTimer t = new CountDownTimer(delay,delay) {

            @Override
            public void onTick(long millisUntilFinished) {
                return;
            }

            @Override
            public void onFinish() {
                pianoInterface.releaseKey(0);
                if (currentNote < sequence.size() - 1) {
                    ++currentNote;
                    noteDelayTimer();
                } else {
                    playerTurnTimer();

                }

            };

        };

        playbackTimer = t.start();

    }

    /**
     * Waits 300 ms, resets playerNote to -1 so the first press is checked against sequence index
     * 0, then enables touch input.
     */
    void playerTurnTimer(){
        CountDownTimer t = new CountDownTimer(300,300) {

            @Override
            public void onTick(long millisUntilFinished) {
                return;
            }

            @Override
            public void onFinish() {
                playerNote = -1;
                playerTurn = true;
            };

        };

        playbackTimer = t.start();


    }

    /**
     * Closes the start or game-over dialog and starts playback 600 ms later.
     */
    void startGameTimer() {
        if (alert != null) {
            alert.dismiss();
        }

        CountDownTimer t = new CountDownTimer(600,600) {

            @Override
            public void onTick(long millisUntilFinished) {
                return;
            }

            @Override
            public void onFinish() {
                playSequence();
            };

        };

        playbackTimer = t.start();

    }

    /**
     * The 100 ms gap between releasing one note and sounding the next.
     */
    void noteDelayTimer() {
        CountDownTimer t = new CountDownTimer(100,100) {

            @Override
            public void onTick(long millisUntilFinished) {
                return;
            }

            @Override
            public void onFinish() {
                playNote();
            };

        };

        playbackTimer = t.start();

    }

    /**
     * Adds one white key per round and replays the whole sequence from its start; touch input
     * stays off until playback ends.
     */
    void playSequence() {

        playerTurn = false;
        int note = getRandomNote();

        // Draws again until the index is white; seven of the twelve indices are white, so each
        // draw succeeds with probability 7/12.
        while(!isWhite(note)){
            note = getRandomNote();
        }
        sequence.add(note);
        currentNote = 0;
        playNote();


    }

    /**
     * Advances playerNote before comparing, so each call checks the next position in sequence.
     * With sequence [0, 4, 7] and playerNote -1, pressing 0 makes it 0 and returns true; pressing
     * 5 next makes it 1 and returns false, since sequence.get(1) is 4.
     */
    boolean isRightNote(int note) {
        ++playerNote;
        if (note == sequence.get(playerNote)) {
            return true;
        }
        return false;
    }

    void showMessage(String msg) {

        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
                .show();

    }

    /**
     * Runs after a completed round: it shortens delay by 2 ms while delay is above 100, then after
     * 1 s plays the sequence again with one more note.
     */
    void startSequenceTimer(){
        if(delay > 100) delay = delay - 2;
        CountDownTimer t = new CountDownTimer(1000,1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                return;
            }

            @Override
            public void onFinish() {
                playSequence();
            };

        };

        playbackTimer = t.start();

    }

    /**
     * Only the first finger, from ACTION_DOWN, is checked against the sequence; further fingers
     * only sound white keys.
     */
    void setTouchHandler() {

        pianoInterface.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch(action & MotionEvent.ACTION_MASK) {

                    case  MotionEvent.ACTION_POINTER_DOWN: {
                        if (playerTurn) {
                            for (int i = 0; i < event.getPointerCount(); i++) {


                                int pointerId = event.getPointerId(i);


                                final int pointerIndex = event.findPointerIndex(pointerId);
                                float x = event.getX(pointerIndex);
                                float y = event.getY(pointerIndex);


                                // The first finger is handled in ACTION_DOWN, so it is skipped
                                // here, and so is every finger that was already down.
                                if (pointerId != mActivePointerId && i == event.getActionIndex()) {

                                    // update returns the key index under the point, and a return
                                    // of -2 is treated as no key.
                                    int key = pianoInterface.update(pointerId, new PianoPoint(x, y));


                                    // A second finger on the key the first finger pressed is not
                                    // replayed; this branch never changes playerNote or gameOver.
                                    if (key != -2 && firstPlayed != key) {
                                        if (isWhite(key)) {

                                            soundPool.play(notes.get(key), volume, volume,
                                                    1, 0, 1f);


                                        }
                                    }


                                }



                            }
                        }

                        break;
                    }
                    case  MotionEvent.ACTION_POINTER_UP: {

                        if (playerTurn) {
                            // The index of the finger that lifted is packed into the action bits.
                            final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                            int pointerId = event.getPointerId(pointerIndex);

                            // When the lifting finger is the first finger and its id is 0, every
                            // key is released, not just its own.
                            if (mActivePointerId == pointerId && mActivePointerId == 0) {

                                pianoInterface.releaseAllKeys();

                            }


                            if (pointerId != INVALID_POINTER_ID) {

                                pianoInterface.releaseKey(pointerId);


                            }


                        }
                        break;
                    }

                    // The first finger of a gesture gives the player's answer.
                    case MotionEvent.ACTION_DOWN: {
                        if (playerTurn) {
                            mActivePointerId = event.getPointerId(0);
                            float x = 0;
                            float y = 0;

                            // Any exception thrown in this block is caught below, which releases
                            // every key instead of ending touch handling.
                            try {
                                x = event.getX(mActivePointerId);

                                y = event.getY(mActivePointerId);

                                int key = pianoInterface.update(mActivePointerId, new PianoPoint(x, y));

                                // Any key other than -2 becomes firstPlayed even if it is black,
                                // but only a white key is checked and sounded, so a black key
                                // neither advances nor ends the round.
                                if (key != -2) {
                                    firstPlayed = key;
                                    if (isWhite(key)) {
                                        rightKey = isRightNote(key);
                                        // A wrong white key ends the game here, but the score and
                                        // the dialog wait for ACTION_UP.
                                        gameOver=!rightKey;
                                        if (rightKey) {
                                            soundPool.play(notes.get(key), volume, volume,
                                                    1, 0, 1f);

                                        } else {

                                            soundPool.play(error, volume, volume, 1,
                                                    0, 1f);

                                        }
                                    }

                                }


                            } catch (Exception e) {


                                pianoInterface.releaseAllKeys();


                            }
                        }
                        break;

                    }



                    case  MotionEvent.ACTION_CANCEL: {
                        if (playerTurn) {
                            pianoInterface.releaseAllKeys();
                        }
                        break;
                    }

                    case MotionEvent.ACTION_OUTSIDE: {

                        break;
                    }

                    // The last finger lifting is where a round or a game is settled.
                    case MotionEvent.ACTION_UP: {

                        if (playerTurn) {
                            if(mActivePointerId != INVALID_POINTER_ID){
                                pianoInterface.releaseKey(mActivePointerId);

                            }
                            if (!gameOver) {
                                // Lifting after the last note of the sequence was matched starts
                                // the next round; lifting earlier keeps the player's turn open.
                                if (playerNote == sequence.size() - 1) {
                                    playerTurn = false;
                                    startSequenceTimer();
                                }

                            } else {

                                playerTurn = false;
                                // getScore must run before restartGame clears sequence, because
                                // the score is derived from the sequence length.
                                score = getScore();
                                restartGame();
                                // calcScore sets newHigh inside getScore; it is reset here after
                                // use.
                                if (newHigh) {
                                    showAlert(getString(R.string.new_high_score, score),true);
                                    newHigh = false;
                                } else {
                                    showAlert(getString(R.string.new_score, score),true);
                                }

                            }
                        }


                        break;

                    }
                }

                return true;
            }
        });

    }

    /**
     * Resets per-game state; playSequence and playerTurnTimer set currentNote and playerNote
     * again, and gameOver stays true until Play is pressed.
     */
    void restartGame(){
        sequence.clear();
        delay = 700;
        currentScore=null;

    }

    void calcScore(){

        // ten points per completed round plus the notes reached in the last one
        int s = (((sequence.size() - 1) * 10) + playerNote);
        // Ending on the third press of a four-note sequence, after two correct presses, gives 3 *
        // 10 + 2 = 32.
        Collections.sort(scores);
        // Needs at least five records, otherwise get(4) throws; the sort order comes from
        // ScoreRecord's comparison.
        int lowScore = scores.get(4).score;
        newHigh = s > lowScore;
        // The stored date has the form day-month-year with dashes.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        currentScore = new ScoreRecord(formatter.format(new Date()), s);
        // Adding the new record, sorting again and removing index 0 keeps the list at its earlier
        // size before it is written back.
        scores.add(currentScore);
        Collections.sort(scores);
        scores.remove(0);
       db.updateScore(scores);

    }

    /**
     * As side effects of calcScore, this also writes the scores and sets newHigh.
     */
    int getScore() {
        calcScore();
        return currentScore.score;
    }

    /**
     * When showGameOver is true the game-over text is shown. The dialog cannot be cancelled, so the
     * player has to leave it through one of its three buttons.
     */
    void showAlert(String message, boolean showGameOver) {

            View view = LayoutInflater.from(this).inflate(
                    R.layout.alert_game, null);
            TextView gameOverText = view.findViewById(R.id.gameOverText);

            if(showGameOver){
                gameOverText.setVisibility(View.VISIBLE);
            }else{

            gameOverText.setVisibility(View.GONE);
            }


            TextView alertText = view.findViewById(R.id.alert_text);
            TextView backButton = view.findViewById(R.id.backbb);
            TextView playButton = view.findViewById(R.id.playb);
            TextView scoreButton = view.findViewById(R.id.scoreb);

            // Back and Score both finish this activity after starting the next one, so the game
            // state held here is dropped.
            backButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(getBaseContext(), FirstScreenActivity.class);
                    intent.putExtra("fromKeyboard", true);
                    intent.putExtra("npa", npa);
                    startActivity(intent);
                    alert.dismiss();
                    finish();
                }
            });
            // Play leaves the dialog open; changeSound dismisses it through startGameTimer.
            playButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {

                    changeSound();
                }
            });
            scoreButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {

                    Intent intent = new Intent(getBaseContext(), HighScoreActivity.class);
                    intent.putExtra("fromKeyboard", true);
                    intent.putExtra("npa",npa);
                    // The high-score screen also receives the theme, along with the two flags.
                    intent.putExtra("theme", theme);
                    startActivity(intent);
                    alert.dismiss();
                    finish();
                }
            });
            alertText.setText(message);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            builder.setCancelable(false);
            alert = builder.create();

            alert.show();


    }

    /**
     * Positions 1, 3, 6, 8 and 10 are where addNotes loads the cs, ds, fs, gs and as samples of
     * each theme; any other index, including one outside 0 to 11, counts as white.
     */
    boolean isWhite(int i) {

        if (i == 1 || i == 3 || i == 6 || i == 8 || i == 10) {

            return false;
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
