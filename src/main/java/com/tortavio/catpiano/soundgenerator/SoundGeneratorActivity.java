/*
 * Runs a full-screen landscape piano keyboard that plays a sample for each key touched and
 * switches to another set of twelve samples when the device is shaken. onCreate reads the theme
 * and the npa flag from the launching intent, builds the PianoInterface view with a banner ad over
 * it, installs the touch listener and loads bank 1 through setSound and addNotes. Touches go to
 * PianoInterface.update, which turns a pointer position into a key index or -2, and that index
 * picks a sample ID in notes for SoundPool.play. Accelerometer readings arrive only between
 * onResume and onPause and feed onSensorChanged, which advances soundBank through changeSound. The
 * two paths share notes, soundBank and soundPool, which must exist before addNotes runs and is
 * released in onDestroy.
 */
package com.tortavio.catpiano.soundgenerator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavio.catpiano.R;
import com.tortavio.catpiano.pianointerface.PianoInterface;
import com.tortavio.catpiano.pianointerface.PianoPoint;
import com.tortavio.catpiano.ui.ads.DbdBannerAd;
import com.tortavio.catpiano.utils.SharedPrefUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SensorEventListener itself, so the activity registers itself for accelerometer
 * readings in onResume and removes itself in onPause.
 */
public class SoundGeneratorActivity extends Activity implements
        SensorEventListener {
    /**
     * Shake threshold as a multiple of Earth gravity; a device at rest reads about 1.0, so only
     * readings above 1.7 count as a shake.
     */
    private static final float SHAKE_THRESHOLD_GRAVITY = 1.7F;
    /**
     * Minimum gap in milliseconds between two accepted shakes; readings over the threshold inside
     * this window are ignored.
     */
    private static final int SHAKE_SLOP_TIME_MS = 500;
    /**
     * Marks that no pointer is tracked; Android pointer IDs are never negative.
     */
    private static final int INVALID_POINTER_ID = -1;
    PianoInterface pianoInterface;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    /**
     * Wall-clock time of the last accepted shake; it starts at 0, so the first shake passes the
     * gap check.
     */
    private long mShakeTimestamp;

    /**
     * Pointer ID of the finger that started the current gesture; ACTION_MOVE and ACTION_UP act
     * only on this pointer.
     */
    private int mActivePointerId = INVALID_POINTER_ID;

    private SoundPool soundPool;

    /**
     * Key last reached by the primary finger while sliding, or -1 when no move has been recorded
     * since the last ACTION_DOWN.
     */
    private int moveKey = -1;
    /**
     * SoundPool sample IDs of the current bank, indexed by the key number PianoInterface.update
     * returns; addNotes refills it with twelve entries.
     */
    List<Integer> notes = new ArrayList<Integer>();

    boolean loaded = false;
    /**
     * Key played by the most recent ACTION_DOWN; ACTION_POINTER_DOWN will not replay a key equal
     * to it. It stays -2 until the first ACTION_DOWN.
     */
    int firstPlayed = -2;
    /**
     * Current bank, counted from 1 and wrapped back to 1 after maxSoundBanks by changeSound.
     */
    int soundBank = 1;
    /**
     * Number of banks addNotes provides for the theme; onCreate sets it per theme, and theme
     * values it doesn't list keep 4.
     */
    int maxSoundBanks = 4;
    /**
     * True while a shake may switch banks; changeSound clears it and a background thread sets it
     * back one second later.
     */
    boolean shake = true;
    int theme = 0;
    Boolean npa = false;
    /**
     * Playback gain for both channels: the music stream's current level as a fraction of its
     * maximum.
     */
    float volume;
    DbdBannerAd dbdBannerAd;
    /**
     * Shake hint dialog, kept so onDestroy can dismiss it; stays null when the hint is not shown.
     */
    Dialog alert = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Listen for accelerometer readings only while the activity is in the foreground; onPause
        // removes the listener again.
        if (mSensorManager != null)
            mSensorManager.registerListener(this, mAccelerometer,
                    SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        // Unregister before leaving the foreground so shakes in the background don't change banks
        // or keep the sensor running.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For an accelerometer, values hold acceleration in m/s² along the device's x, y and z
        // axes.
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        float gX = x / SensorManager.GRAVITY_EARTH;
        float gY = y / SensorManager.GRAVITY_EARTH;
        float gZ = z / SensorManager.GRAVITY_EARTH;

        // Dividing each axis by gravity makes the magnitude unitless: at rest (0, 0, 9.81) gives
        // 1.0, while (15, 0, 9.81) gives about sqrt(1.53² + 1²) ≈ 1.83 and counts as a shake.
        float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);

        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            final long now = System.currentTimeMillis();
            // A reading 300 ms after the last accepted shake (10,300 against 10,000) returns here,
            // while one at 10,600 goes through and becomes the new timestamp.
            if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                return;
            }
            mShakeTimestamp = now;

            changeSound();
            // A shake also turns off the hint for later launches, as the OK button in showAlert
            // does, without dismissing a dialog already on screen.
            SharedPrefUtils.setShakeDialog(this, false);
        }
    }

    /**
     * Required by SensorEventListener; accuracy changes are not used.
     */
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Re-enables bank changes by setting shake from a new background thread after one second; an
     * interrupted sleep ends early and still sets it.
     */
    void soundBankThread() {
        Thread t = new Thread() {

            @Override
            public void run() {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                }
                shake = true;
            }
        };
        t.start();
    }

    /**
     * Advances only while shake is true, so a shake that passes the 500 ms gate several times
     * still changes the bank at most once per second. With 4 banks the order runs 1, 2, 3, 4, 1.
     */
    void changeSound() {
        if (shake) {
            soundBank++;
            if (soundBank > maxSoundBanks)
                soundBank = 1;
            // addNotes loads into soundPool, so bank changes depend on setSound having created it.
            addNotes(soundBank);
            shake = false;
            soundBankThread();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // npa is only passed on to the banner ad in getAdView.
        npa = getIntent().getBooleanExtra("npa", false);
        // The hint dialog depends only on the stored preference, so it is shown before any content
        // is set.
        showAlert();

        Intent i = getIntent();
        if (i != null) {
            theme = i.getIntExtra("theme", SharedPrefUtils.THEME_DEFAULT);

            // maxSoundBanks has to match the highest bank addNotes handles for the theme; a larger
            // value would leave notes empty for the extra banks.
            switch (theme) {
                case SharedPrefUtils.THEME_DEFAULT:
                    maxSoundBanks = 4;
                    break;
                case SharedPrefUtils.THEME_HALLOWEEN:
                    maxSoundBanks = 7;
                    break;
                case SharedPrefUtils.THEME_XMAS:
                    maxSoundBanks = 3;
                    break;
                case SharedPrefUtils.THEME_EASTER:
                    maxSoundBanks = 3;
                    break;
            }
        }
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, since Android throws when a
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Display display = getWindowManager().getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int width = display.getWidth();
        @SuppressWarnings("deprecation")
        int height = display.getHeight();
        // The display size read above is handed to PianoInterface together with the theme.
        pianoInterface = new PianoInterface(this, width, height, theme);
        // The keyboard fills the window; addContentView below layers the ad strip on top of it
        // instead of replacing it.
        setContentView(pianoInterface);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Horizontal strip that centers the banner, with a minimum height and background color
        // taken from resources.
        LinearLayout linearLayoutAd = new LinearLayout(this);
        LinearLayout.LayoutParams linearLayoutAdParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutAd.setLayoutParams(linearLayoutAdParams);
        linearLayoutAd.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutAd.setMinimumHeight((int) getResources().getDimension(R.dimen.ad_height_narrow));
        linearLayoutAd.setBackgroundColor(getResources().getColor(R.color.ad_piano));
        linearLayoutAd.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayoutAd.addView(getAdView());

        addContentView(linearLayoutAd, layoutParams);

        // The touch listener is installed before setSound; touch events only arrive after onCreate
        // returns, when soundPool and notes exist.
        setTouchHandler();
        setSound();
    }

    private AdManagerAdView getAdView() {
        // Starts the Mobile Ads SDK; the completion callback does nothing, so the banner is
        // requested without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The npa flag from the intent goes to the banner wrapper, which builds the ad view for
        // the given unit ID at the standard banner size.
        dbdBannerAd = new DbdBannerAd(npa);
        return dbdBannerAd.showAdProgrammatically(this, "ca-app-pub-0000000000000000/0000000000", AdSize.BANNER);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("fromKeyboard", true);
        // The fromKeyboard extra tells the caller that the user came back from this screen.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // After the superclass, the keyboard view is cleaned up, the hint dialog is dismissed so
        // its window isn't left attached to a destroyed activity, and the pool's samples are
        // freed.
        super.onDestroy();
        pianoInterface.cleanUp();
        if (alert != null)
            alert.dismiss();
        soundPool.release();
        soundPool = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items leaves the options menu empty.
        return true;
    }

    void setSound() {
        // this lets the volume up/down buttons work
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Allows up to 12 simultaneous streams, one per key of a bank, on the music stream.
        soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
        soundPool
                .setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    // Called for each finished load; loaded becomes true once the first sample of
                    // any bank is ready.
                    public void onLoadComplete(SoundPool soundPool,
                                               int sampleId, int status) {
                        loaded = true;
                    }
                });

        // Get the volume
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        float actualVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Both values are floats, so this is a fraction: level 7 of a maximum of 15 gives about
        // 0.47.
        volume = actualVolume / maxVolume;
        // A level of 0 would make every play call silent, so it becomes full gain 1.0 instead.
        if (volume == 0)
            volume = 1f;

        // Bank 1 is loaded first, matching the starting value of soundBank.
        addNotes(1);
    }

    /**
     * Replaces notes with twelve sample IDs for the given bank of the current theme, stored at
     * indices 0 to 11 that match the key numbers from PianoInterface.update. load returns an ID at
     * once and decodes in the background, so a sample can't sound until its load completes. A bank
     * the theme doesn't handle, or an unlisted theme, leaves notes empty.
     */
    void addNotes(int soundBank) {
        notes.clear();
        switch (theme) {
            // Default theme: banks 1 to 4 load the sample sets ending in 4, 2, 3 and 5.
            case SharedPrefUtils.THEME_DEFAULT:
                if (soundBank == 1) {
                    notes.add(soundPool.load(this, R.raw.c4, 1));
                    notes.add(soundPool.load(this, R.raw.cs4, 1));
                    notes.add(soundPool.load(this, R.raw.d4, 1));
                    notes.add(soundPool.load(this, R.raw.ds4, 1));
                    notes.add(soundPool.load(this, R.raw.e4, 1));
                    notes.add(soundPool.load(this, R.raw.f4, 1));
                    notes.add(soundPool.load(this, R.raw.fs4, 1));
                    notes.add(soundPool.load(this, R.raw.g4, 1));
                    notes.add(soundPool.load(this, R.raw.gs4, 1));
                    notes.add(soundPool.load(this, R.raw.a4, 1));
                    notes.add(soundPool.load(this, R.raw.as4, 1));
                    notes.add(soundPool.load(this, R.raw.b4, 1));
                }
                if (soundBank == 2) {
                    notes.add(soundPool.load(this, R.raw.c2, 1));
                    notes.add(soundPool.load(this, R.raw.cs2, 1));
                    notes.add(soundPool.load(this, R.raw.d2, 1));
                    notes.add(soundPool.load(this, R.raw.ds2, 1));
                    notes.add(soundPool.load(this, R.raw.e2, 1));
                    notes.add(soundPool.load(this, R.raw.f2, 1));
                    notes.add(soundPool.load(this, R.raw.fs2, 1));
                    notes.add(soundPool.load(this, R.raw.g2, 1));
                    notes.add(soundPool.load(this, R.raw.gs2, 1));
                    notes.add(soundPool.load(this, R.raw.a2, 1));
                    notes.add(soundPool.load(this, R.raw.as2, 1));
                    notes.add(soundPool.load(this, R.raw.b2, 1));
                }
                if (soundBank == 3) {
                    notes.add(soundPool.load(this, R.raw.c3, 1));
                    notes.add(soundPool.load(this, R.raw.cs3, 1));
                    notes.add(soundPool.load(this, R.raw.d3, 1));
                    notes.add(soundPool.load(this, R.raw.ds3, 1));
                    notes.add(soundPool.load(this, R.raw.e3, 1));
                    notes.add(soundPool.load(this, R.raw.f3, 1));
                    notes.add(soundPool.load(this, R.raw.fs3, 1));
                    notes.add(soundPool.load(this, R.raw.g3, 1));
                    notes.add(soundPool.load(this, R.raw.gs3, 1));
                    notes.add(soundPool.load(this, R.raw.a3, 1));
                    notes.add(soundPool.load(this, R.raw.as3, 1));
                    notes.add(soundPool.load(this, R.raw.b3, 1));
                }
                if (soundBank == 4) {
                    notes.add(soundPool.load(this, R.raw.c5, 1));
                    notes.add(soundPool.load(this, R.raw.cs5, 1));
                    notes.add(soundPool.load(this, R.raw.d5, 1));
                    notes.add(soundPool.load(this, R.raw.ds5, 1));
                    notes.add(soundPool.load(this, R.raw.e5, 1));
                    notes.add(soundPool.load(this, R.raw.f5, 1));
                    notes.add(soundPool.load(this, R.raw.fs5, 1));
                    notes.add(soundPool.load(this, R.raw.g5, 1));
                    notes.add(soundPool.load(this, R.raw.gs5, 1));
                    notes.add(soundPool.load(this, R.raw.a5, 1));
                    notes.add(soundPool.load(this, R.raw.as5, 1));
                    notes.add(soundPool.load(this, R.raw.b5, 1));
                }
                break;
            // Halloween banks 1, 6 and 7 use the h-prefixed samples, while banks 2 to 5 reuse the
            // four default sets in a different order.
            case SharedPrefUtils.THEME_HALLOWEEN:
                if (soundBank == 1) {
                    notes.add(soundPool.load(this, R.raw.hc1, 1));
                    notes.add(soundPool.load(this, R.raw.hcs1, 1));
                    notes.add(soundPool.load(this, R.raw.hd1, 1));
                    notes.add(soundPool.load(this, R.raw.hds1, 1));
                    notes.add(soundPool.load(this, R.raw.he1, 1));
                    notes.add(soundPool.load(this, R.raw.hf1, 1));
                    notes.add(soundPool.load(this, R.raw.hfs1, 1));
                    notes.add(soundPool.load(this, R.raw.hg1, 1));
                    notes.add(soundPool.load(this, R.raw.hgs1, 1));
                    notes.add(soundPool.load(this, R.raw.ha1, 1));
                    notes.add(soundPool.load(this, R.raw.has1, 1));
                    notes.add(soundPool.load(this, R.raw.hb1, 1));
                }
                if (soundBank == 2) {
                    notes.add(soundPool.load(this, R.raw.c4, 1));
                    notes.add(soundPool.load(this, R.raw.cs4, 1));
                    notes.add(soundPool.load(this, R.raw.d4, 1));
                    notes.add(soundPool.load(this, R.raw.ds4, 1));
                    notes.add(soundPool.load(this, R.raw.e4, 1));
                    notes.add(soundPool.load(this, R.raw.f4, 1));
                    notes.add(soundPool.load(this, R.raw.fs4, 1));
                    notes.add(soundPool.load(this, R.raw.g4, 1));
                    notes.add(soundPool.load(this, R.raw.gs4, 1));
                    notes.add(soundPool.load(this, R.raw.a4, 1));
                    notes.add(soundPool.load(this, R.raw.as4, 1));
                    notes.add(soundPool.load(this, R.raw.b4, 1));
                }
                if (soundBank == 3) {
                    notes.add(soundPool.load(this, R.raw.c2, 1));
                    notes.add(soundPool.load(this, R.raw.cs2, 1));
                    notes.add(soundPool.load(this, R.raw.d2, 1));
                    notes.add(soundPool.load(this, R.raw.ds2, 1));
                    notes.add(soundPool.load(this, R.raw.e2, 1));
                    notes.add(soundPool.load(this, R.raw.f2, 1));
                    notes.add(soundPool.load(this, R.raw.fs2, 1));
                    notes.add(soundPool.load(this, R.raw.g2, 1));
                    notes.add(soundPool.load(this, R.raw.gs2, 1));
                    notes.add(soundPool.load(this, R.raw.a2, 1));
                    notes.add(soundPool.load(this, R.raw.as2, 1));
                    notes.add(soundPool.load(this, R.raw.b2, 1));
                }
                if (soundBank == 4) {
                    notes.add(soundPool.load(this, R.raw.c5, 1));
                    notes.add(soundPool.load(this, R.raw.cs5, 1));
                    notes.add(soundPool.load(this, R.raw.d5, 1));
                    notes.add(soundPool.load(this, R.raw.ds5, 1));
                    notes.add(soundPool.load(this, R.raw.e5, 1));
                    notes.add(soundPool.load(this, R.raw.f5, 1));
                    notes.add(soundPool.load(this, R.raw.fs5, 1));
                    notes.add(soundPool.load(this, R.raw.g5, 1));
                    notes.add(soundPool.load(this, R.raw.gs5, 1));
                    notes.add(soundPool.load(this, R.raw.a5, 1));
                    notes.add(soundPool.load(this, R.raw.as5, 1));
                    notes.add(soundPool.load(this, R.raw.b5, 1));
                }
                if (soundBank == 5) {
                    notes.add(soundPool.load(this, R.raw.c3, 1));
                    notes.add(soundPool.load(this, R.raw.cs3, 1));
                    notes.add(soundPool.load(this, R.raw.d3, 1));
                    notes.add(soundPool.load(this, R.raw.ds3, 1));
                    notes.add(soundPool.load(this, R.raw.e3, 1));
                    notes.add(soundPool.load(this, R.raw.f3, 1));
                    notes.add(soundPool.load(this, R.raw.fs3, 1));
                    notes.add(soundPool.load(this, R.raw.g3, 1));
                    notes.add(soundPool.load(this, R.raw.gs3, 1));
                    notes.add(soundPool.load(this, R.raw.a3, 1));
                    notes.add(soundPool.load(this, R.raw.as3, 1));
                    notes.add(soundPool.load(this, R.raw.b3, 1));
                }
                if (soundBank == 6) {
                    notes.add(soundPool.load(this, R.raw.hc2, 1));
                    notes.add(soundPool.load(this, R.raw.hcs2, 1));
                    notes.add(soundPool.load(this, R.raw.hd2, 1));
                    notes.add(soundPool.load(this, R.raw.hds2, 1));
                    notes.add(soundPool.load(this, R.raw.he2, 1));
                    notes.add(soundPool.load(this, R.raw.hf2, 1));
                    notes.add(soundPool.load(this, R.raw.hfs2, 1));
                    notes.add(soundPool.load(this, R.raw.hg2, 1));
                    notes.add(soundPool.load(this, R.raw.hgs2, 1));
                    notes.add(soundPool.load(this, R.raw.ha2, 1));
                    notes.add(soundPool.load(this, R.raw.has2, 1));
                    notes.add(soundPool.load(this, R.raw.hb2, 1));
                }
                if (soundBank == 7) {
                    notes.add(soundPool.load(this, R.raw.hc3, 1));
                    notes.add(soundPool.load(this, R.raw.hcs3, 1));
                    notes.add(soundPool.load(this, R.raw.hd3, 1));
                    notes.add(soundPool.load(this, R.raw.hds3, 1));
                    notes.add(soundPool.load(this, R.raw.he3, 1));
                    notes.add(soundPool.load(this, R.raw.hf3, 1));
                    notes.add(soundPool.load(this, R.raw.hfs3, 1));
                    notes.add(soundPool.load(this, R.raw.hg3, 1));
                    notes.add(soundPool.load(this, R.raw.hgs3, 1));
                    notes.add(soundPool.load(this, R.raw.ha3, 1));
                    notes.add(soundPool.load(this, R.raw.has3, 1));
                    notes.add(soundPool.load(this, R.raw.hb3, 1));
                }
                break;
            // Christmas bank 1 uses the x-prefixed samples; banks 2 and 3 reuse the sets ending in
            // 4 and 2.
            case SharedPrefUtils.THEME_XMAS:
                if (soundBank == 1) {
                    notes.add(soundPool.load(this, R.raw.xc2, 1));
                    notes.add(soundPool.load(this, R.raw.xcs2, 1));
                    notes.add(soundPool.load(this, R.raw.xd2, 1));
                    notes.add(soundPool.load(this, R.raw.xds2, 1));
                    notes.add(soundPool.load(this, R.raw.xe2, 1));
                    notes.add(soundPool.load(this, R.raw.xf2, 1));
                    notes.add(soundPool.load(this, R.raw.xfs2, 1));
                    notes.add(soundPool.load(this, R.raw.xg2, 1));
                    notes.add(soundPool.load(this, R.raw.xgs2, 1));
                    notes.add(soundPool.load(this, R.raw.xa2, 1));
                    notes.add(soundPool.load(this, R.raw.xas2, 1));
                    notes.add(soundPool.load(this, R.raw.xb2, 1));
                }
                if (soundBank == 2) {
                    notes.add(soundPool.load(this, R.raw.c4, 1));
                    notes.add(soundPool.load(this, R.raw.cs4, 1));
                    notes.add(soundPool.load(this, R.raw.d4, 1));
                    notes.add(soundPool.load(this, R.raw.ds4, 1));
                    notes.add(soundPool.load(this, R.raw.e4, 1));
                    notes.add(soundPool.load(this, R.raw.f4, 1));
                    notes.add(soundPool.load(this, R.raw.fs4, 1));
                    notes.add(soundPool.load(this, R.raw.g4, 1));
                    notes.add(soundPool.load(this, R.raw.gs4, 1));
                    notes.add(soundPool.load(this, R.raw.a4, 1));
                    notes.add(soundPool.load(this, R.raw.as4, 1));
                    notes.add(soundPool.load(this, R.raw.b4, 1));
                }
                if (soundBank == 3) {
                    notes.add(soundPool.load(this, R.raw.c2, 1));
                    notes.add(soundPool.load(this, R.raw.cs2, 1));
                    notes.add(soundPool.load(this, R.raw.d2, 1));
                    notes.add(soundPool.load(this, R.raw.ds2, 1));
                    notes.add(soundPool.load(this, R.raw.e2, 1));
                    notes.add(soundPool.load(this, R.raw.f2, 1));
                    notes.add(soundPool.load(this, R.raw.fs2, 1));
                    notes.add(soundPool.load(this, R.raw.g2, 1));
                    notes.add(soundPool.load(this, R.raw.gs2, 1));
                    notes.add(soundPool.load(this, R.raw.a2, 1));
                    notes.add(soundPool.load(this, R.raw.as2, 1));
                    notes.add(soundPool.load(this, R.raw.b2, 1));
                }
                break;
            // Easter bank 1 uses the e-prefixed samples; banks 2 and 3 reuse the sets ending in 4
            // and 2.
            case SharedPrefUtils.THEME_EASTER:
                if (soundBank == 1) {
                    notes.add(soundPool.load(this, R.raw.ec3, 1));
                    notes.add(soundPool.load(this, R.raw.ecs3, 1));
                    notes.add(soundPool.load(this, R.raw.ed3, 1));
                    notes.add(soundPool.load(this, R.raw.eds3, 1));
                    notes.add(soundPool.load(this, R.raw.ee3, 1));
                    notes.add(soundPool.load(this, R.raw.ef3, 1));
                    notes.add(soundPool.load(this, R.raw.efs3, 1));
                    notes.add(soundPool.load(this, R.raw.eg3, 1));
                    notes.add(soundPool.load(this, R.raw.egs3, 1));
                    notes.add(soundPool.load(this, R.raw.ea3, 1));
                    notes.add(soundPool.load(this, R.raw.eas3, 1));
                    notes.add(soundPool.load(this, R.raw.eb3, 1));
                }
                if (soundBank == 2) {
                    notes.add(soundPool.load(this, R.raw.c4, 1));
                    notes.add(soundPool.load(this, R.raw.cs4, 1));
                    notes.add(soundPool.load(this, R.raw.d4, 1));
                    notes.add(soundPool.load(this, R.raw.ds4, 1));
                    notes.add(soundPool.load(this, R.raw.e4, 1));
                    notes.add(soundPool.load(this, R.raw.f4, 1));
                    notes.add(soundPool.load(this, R.raw.fs4, 1));
                    notes.add(soundPool.load(this, R.raw.g4, 1));
                    notes.add(soundPool.load(this, R.raw.gs4, 1));
                    notes.add(soundPool.load(this, R.raw.a4, 1));
                    notes.add(soundPool.load(this, R.raw.as4, 1));
                    notes.add(soundPool.load(this, R.raw.b4, 1));
                }
                if (soundBank == 3) {
                    notes.add(soundPool.load(this, R.raw.c2, 1));
                    notes.add(soundPool.load(this, R.raw.cs2, 1));
                    notes.add(soundPool.load(this, R.raw.d2, 1));
                    notes.add(soundPool.load(this, R.raw.ds2, 1));
                    notes.add(soundPool.load(this, R.raw.e2, 1));
                    notes.add(soundPool.load(this, R.raw.f2, 1));
                    notes.add(soundPool.load(this, R.raw.fs2, 1));
                    notes.add(soundPool.load(this, R.raw.g2, 1));
                    notes.add(soundPool.load(this, R.raw.gs2, 1));
                    notes.add(soundPool.load(this, R.raw.a2, 1));
                    notes.add(soundPool.load(this, R.raw.as2, 1));
                    notes.add(soundPool.load(this, R.raw.b2, 1));
                }
                break;
        }
    }

    /**
     * Routes touches on the keyboard view to keys and sounds: the primary finger can slide across
     * keys and retrigger on each new one, while each further finger sounds only the key it lands
     * on.
     */
    void setTouchHandler() {
        pianoInterface.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match their
                // cases whichever finger caused them.
                final int action = event.getAction() & MotionEvent.ACTION_MASK;

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // ACTION_DOWN is the first finger of a gesture, found at index 0.
                        mActivePointerId = event.getPointerId(0);
                        // A new gesture starts without a move key, as the first one does.
                        moveKey = -1;
                        try {
                            float x = event.getX(mActivePointerId);
                            float y = event.getY(mActivePointerId);
                            // update returns the key index for this pointer's position, and -2
                            // when there is no key to play.
                            int key = pianoInterface.update(mActivePointerId,
                                    new PianoPoint(x, y));
                            if (key != -2) {
                                firstPlayed = key;
                                // Same gain left and right, priority 1, loop 0 (play once) and
                                // rate 1.0 (original pitch).
                                soundPool.play(notes.get(key), volume, volume, 1,
                                        0, 1f);
                            }
                        } catch (Exception e) {
                            // Any failure here, such as notes having no entry for key, releases
                            // every key so none stays held.
                            pianoInterface.releaseAllKeys();
                        }
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        try {
                            float x = event.getX(mActivePointerId);
                            float y = event.getY(mActivePointerId);

                            // Trace: DOWN on key 3 plays it with moveKey -1; the first MOVE on key
                            // 3 only stores moveKey 3; sliding to key 4 releases 3, plays 4 and
                            // stores 4; further moves on key 4 play nothing.
                            if (mActivePointerId != INVALID_POINTER_ID) {
                                pianoInterface.releaseAllKeysNotSecond();
                                int key = pianoInterface.update(mActivePointerId,
                                        new PianoPoint(x, y));
                                if (key != -2) {
                                    if (key != moveKey && moveKey != -1) {
                                        pianoInterface.releaseMoveKey(moveKey);
                                        moveKey = key;
                                        soundPool.play(notes.get(moveKey), volume,
                                                volume, 1, 0, 1f);
                                    }
                                    // The first move after ACTION_DOWN records the key without
                                    // playing it, since ACTION_DOWN already did.
                                    if (moveKey == -1)
                                        moveKey = key;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    break;

                    case MotionEvent.ACTION_UP: {
                        // Only the primary finger's key is released; mActivePointerId keeps its
                        // value until the next ACTION_DOWN.
                        if (mActivePointerId != INVALID_POINTER_ID) {
                            pianoInterface.releaseKey(mActivePointerId);
                        }
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        // The system cancelled the gesture, so every key is let go.
                        pianoInterface.releaseAllKeys();
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        for (int size = event.getPointerCount(), i = 0; i < size; i++) {
                            int id = event.getPointerId(i);
                            int pointerIndex = event.findPointerIndex(id);
                            float x = event.getX(pointerIndex);
                            float y = event.getY(pointerIndex);
                            // The primary pointer is skipped because its key is handled by
                            // ACTION_DOWN and ACTION_MOVE, and so is every pointer that was
                            // already down: only the one that just landed sounds.
                            if (id == mActivePointerId || i != event.getActionIndex())
                                continue;
                            // Each new finger gets its own key through update, tracked under its
                            // own pointer ID.
                            int key = pianoInterface.update(id, new PianoPoint(x,
                                    y));
                            if (key != -2) {
                                // A finger landing on the key ACTION_DOWN played does not replay
                                // it: with firstPlayed 5, a second finger on key 5 is silent and
                                // one on key 7 plays. Sliding never changes firstPlayed.
                                if (firstPlayed != key)
                                    soundPool.play(notes.get(key), volume, volume,
                                            1, 0, 1f);
                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_UP: {
                        // Same result as getActionIndex: for action 0x0106 the index is (0x0106 &
                        // 0xff00) >> 8 = 1, the second pointer.
                        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                        final int pointerId = event.getPointerId(pointerIndex);

                        // When the primary finger lifts, moveKey takes the key PianoInterface
                        // holds for it, after every key is released if its ID is 0.
                        if (pointerId == mActivePointerId) {
                            if (mActivePointerId == 0)
                                pianoInterface.releaseAllKeys();
                            moveKey = pianoInterface
                                    .getKey(mActivePointerId);
                        }

                        // Then the lifted finger's own key is released.
                        if (pointerId != INVALID_POINTER_ID)
                            pianoInterface.releaseKey(pointerId);

                        break;
                    }
                }

                // Consuming every event keeps the rest of the gesture coming to this listener;
                // returning false on ACTION_DOWN would stop later events for it.
                return true;
            }
        });
    }

    /**
     * Shows the shake hint while the stored preference is true; the OK button or an accepted shake
     * sets it to false.
     */
    void showAlert() {
        boolean showShakeMessage = SharedPrefUtils.getShakeDialog(this);
        if (showShakeMessage) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.alert_piano, null);
            TextView okButton = view.findViewById(R.id.okb);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPrefUtils.setShakeDialog(SoundGeneratorActivity.this, false);
                    // alert is assigned before show, so it is set by the time OK can be clicked.
                    alert.dismiss();
                }
            });
            alertBuilder.setView(view);
            // Not cancelable, so back and outside taps don't close it; only the OK button does,
            // which also stores that the hint was seen.
            alertBuilder.setCancelable(false);
            alert = alertBuilder.create();
            alert.show();
        }
    }
}
