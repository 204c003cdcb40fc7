/*
 * Home screen of the app: it inflates one of four seasonal layouts based on the stored theme,
 * wires buttons that open the keyboard and game screens or launch related apps (or their store
 * pages), and shows a cat picture whose tint colors the background gradient. onCreate sets the
 * layout and theme switches, then calls getViews, which ends by starting a background task. That
 * task loads the saved picture URI, or falls back to a time-of-day default, and then shows a
 * tooltip. A new picture goes through openFileSelection, onActivityResult and
 * UpdateImageAsyncTask, which saves its URI for later launches. Interstitials are requested on
 * each resume, on results from the keyboard screens, and on every third picture change or reset.
 */
package com.tortavio.catpiano;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.tortavio.catpiano.game.soundgenerator.GameSoundGeneratorActivity;
import com.tortavio.catpiano.soundgenerator.SoundGeneratorActivity;
import com.tortavio.catpiano.ui.ConsentActivity;
import com.tortavio.catpiano.ui.PrivacyPolicyActivity;
import com.tortavio.catpiano.ui.ads.DbdBannerAd;
import com.tortavio.catpiano.ui.ads.DbdInterAd;
import com.tortavio.catpiano.utils.GraphicsUtils;
import com.tortavio.catpiano.utils.SharedPrefUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as its own click, long-click and share-dialog listener: the share views and the cat image
 * go through onClick and onLongClick, while most buttons get their own anonymous listeners in
 * getViews.
 */
public class FirstScreenActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnLongClickListener, ShareDialogFragment.ShareDialogFragmentListener {
    boolean            loaded = false;
    ScrollView backgroundLayout;
    Button bombButton;
    private Bitmap catBitmap;
    ImageView catImageView;
    Button catTapButton;
    Button catchButton;
    Button catsWatchButton;
    DbdBannerAd dbdBannerAd;
    Button dogPianoButton;
    View easterButton;
    /**
     * Holds the last fromKeyboard flag seen, whether from the launch intent or from a
     * keyboard-screen result.
     */
    private AtomicBoolean fromPianoActivity;
    Button gameButton;
    View memoryGameButton;
    /**
     * The tooltip popup, null until the first tooltip is shown; back press, cat taps, long
     * presses, a tap on the popup and a timer all dismiss it only if it is showing.
     */
    private PopupWindow popupWindow;
    View shareAppIcon;
    View shareAppImage;
    Button soundsButton;
    View startButton;
    View themeButton;
    View xmasButton;
    DbdInterAd dbdInterAd;

    /**
     * Request codes that onActivityResult tells apart; the keyboard screen and the memory-game
     * screen both use KEYBOARD_CODE.
     */
    private static final int SELECT_PHOTO_INTENT = 834;
    private static final int KEYBOARD_CODE = 888;

    /**
     * Counts picture changes and resets since the last image-triggered interstitial;
     * showImageInter steps it 1, 2, 3, and the third step resets it to 0.
     */
    private int counter;

    /**
     * One of the SharedPrefUtils THEME_ constants, read once in onCreate; it picks the layout and
     * background gradient and is forwarded to the keyboard screens.
     */
    private int theme = 0;

    /**
     * Launch extra, false when absent, handed to both ad wrappers and forwarded to the keyboard
     * screens.
     */
    Boolean npa = false;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        npa = getIntent().getBooleanExtra("npa", false);

        // This applies only on a fresh start. After recreation, loaded keeps its initializer.
        if (savedInstanceState == null)
            loaded = false;
        theme = SharedPrefUtils.getTheme(this);

        // pull extras
        fromPianoActivity = new AtomicBoolean(false);
        final Intent intent = getIntent();
        // Reads fromKeyboard once and then clears it in the stored intent, because the theme
        // buttons restart this activity with getIntent(); without the reset the restarted instance
        // would pick up the old flag again.
        if (intent != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("fromKeyboard")) {
                fromPianoActivity.set(extras.getBoolean("fromKeyboard"));
                intent.putExtra("fromKeyboard", false);
                setIntent(intent);
            }
        }

        // Window flags and orientation are set before setContentView so the first layout pass
        // already uses them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Every findViewById below needs the layout set here, so theme has to be one of these four
        // constants.
        switch (theme) {
            case SharedPrefUtils.THEME_HALLOWEEN -> setContentView(R.layout.first_screen_halloween);
            case SharedPrefUtils.THEME_XMAS -> setContentView(R.layout.first_screen_xmas);
            case SharedPrefUtils.THEME_EASTER -> setContentView(R.layout.first_screen_easter);
            case SharedPrefUtils.THEME_DEFAULT -> setContentView(R.layout.first_screen);
        }

        shareAppImage = findViewById(R.id.shareAppImage0);
        shareAppIcon = findViewById(R.id.shareAppIcon0);
        toggleShareImage();

        shareAppImage.setOnClickListener(this);
        shareAppIcon.setOnClickListener(this);

        // Each layout has either a themed switch button or defaultButton. When the themed one is
        // missing, the slot falls back to defaultButton, whose listener returns to the default
        // theme. The xmas and easter blocks can reattach a listener to that same view, and the
        // last one set wins; all of them set THEME_DEFAULT.
        themeButton = findViewById(R.id.halloweenButton);
        if (themeButton != null) {
            themeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPrefUtils.setTheme(FirstScreenActivity.this, SharedPrefUtils.THEME_HALLOWEEN);
                    final Intent intent = getIntent();
                    // The theme is saved first, then the activity restarts with its current intent
                    // so the new onCreate reads the new theme and inflates its layout; npa is
                    // kept, and fromKeyboard has already been cleared.
                    finish();
                    startActivity(intent);
                }
            });
        } else {
            themeButton = findViewById(R.id.defaultButton);
            if (themeButton != null) {
                themeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPrefUtils.setTheme(FirstScreenActivity.this, SharedPrefUtils.THEME_DEFAULT);
                        final Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                });
            }
        }
        xmasButton = findViewById(R.id.xmasButton);
        if (xmasButton != null) {
            xmasButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPrefUtils.setTheme(FirstScreenActivity.this, SharedPrefUtils.THEME_XMAS);
                    final Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });
        } else {
            xmasButton = findViewById(R.id.defaultButton);
            if (xmasButton != null) {
                xmasButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPrefUtils.setTheme(FirstScreenActivity.this, SharedPrefUtils.THEME_DEFAULT);
                        final Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                });
            }

        }
        easterButton = findViewById(R.id.easterButton);
        if (easterButton != null) {
            easterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPrefUtils.setTheme(FirstScreenActivity.this, SharedPrefUtils.THEME_EASTER);
                    final Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });
        } else {
            easterButton = findViewById(R.id.defaultButton);
            if (easterButton != null) {
                easterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPrefUtils.setTheme(FirstScreenActivity.this, SharedPrefUtils.THEME_DEFAULT);
                        final Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                });
            }

        }
        // Must run after setContentView, since it looks up views in the chosen layout and starts
        // the image load.
        getViews();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.show();

        startAds();

        startFirebase();
    }

    /**
     * The initialize callback is empty, so the banner request and interstitial load start
     * immediately instead of waiting for initialization to finish.
     */
    private void startAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Show ads
        dbdBannerAd = new DbdBannerAd(npa);
        AdManagerAdView adView = findViewById(R.id.adManagerAdView);
        dbdBannerAd.showAd(adView);

        // The interstitial is loaded here so that later showInter calls, starting with the first
        // onResume, can have an ad ready.
        dbdInterAd = new DbdInterAd("ca-app-pub-0000000000000000/0000000000", npa);
        dbdInterAd.loadInterstitial(this);
    }

    /**
     * Gets the analytics instance and sets a single user property on it.
     */
    private void startFirebase() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setUserProperty("favorite_food", "pizza");
    }

    /**
     * Every interstitial request in this class goes through here with a do-nothing completion
     * callback; whether an ad actually appears is decided inside DbdInterAd.
     */
    private void showInter() {
        dbdInterAd.showInterstitial(this, () -> null);
    }

    /**
     * Only a layout with easterImg0 gets a picture, so other themes return at once. nextInt(5) + 1
     * gives 1 to 5, one value per drawable. Because onResume calls this, the picture is rerolled
     * each time the screen comes back.
     */
    private void setEasterImage() {
        if (findViewById(R.id.easterImg0) == null)
            return;
        final int pick = new Random().nextInt(5) + 1;
        int easterIcon = R.drawable.easter1;
        switch (pick) {
            case 1:
                easterIcon = R.drawable.easter1;
                break;
            case 2:
                easterIcon = R.drawable.easter2;
                break;
            case 3:
                easterIcon = R.drawable.easter3;
                break;
            case 4:
                easterIcon = R.drawable.easter4;
                break;
            case 5:
                easterIcon = R.drawable.easter5;
                break;
        }
        ((ImageView) findViewById(R.id.easterImg0)).setImageResource(easterIcon);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The privacy policy item opens its screen; the consent item opens the consent screen with
        // resetConsent set to true.
        if (id == R.id.action_privacy_policy) {
            Intent intent = new Intent(getBaseContext(),
                    PrivacyPolicyActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_gdpr_compliance) {
            Intent intent = new Intent(this, ConsentActivity.class);
            intent.putExtra("resetConsent", true);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests an interstitial on every resume, including the first one right after onCreate, and
     * then rerolls the easter picture.
     */
    @Override
    public void onResume() {
        showInter();
        super.onResume();
        setEasterImage();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds the shared text as a leading newline, then the title and a blank line when the title
     * is non-empty, then the store link and a blank line. For example, a title of "Hi" gives
     * "\nHi\n\n<link>\n\n", and an empty or null title gives "\n<link>\n\n".
     */
    @Override
    public void onShareSelected(String title) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");

        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        if (!TextUtils.isEmpty(title))
            sb.append(title).append("\n\n");

        sb.append("https://play.google.com/store/apps/details?id=com.tortavio.catpiano").append(
                "\n\n");

        i.putExtra(Intent.EXTRA_TEXT, sb.toString());
        startActivity(i);

    }

    /**
     * Called when the share dialog closes: the dialog's isIcon value is saved as the share-image
     * preference, and the two share views are switched to match.
     */
    @Override
    public void onShareDismissed(boolean isIcon) {
        SharedPrefUtils.setShareImage(getApplicationContext(), isIcon);
        toggleShareImage();
    }

    /**
     * Exactly one of the two share views is visible at a time: shareAppImage when the stored
     * preference is true, shareAppIcon otherwise.
     */
    private void toggleShareImage() {
        if (SharedPrefUtils.getShareImage(getApplicationContext())) {
            shareAppImage.setVisibility(View.VISIBLE);
            shareAppIcon.setVisibility(View.GONE);
        } else {
            shareAppImage.setVisibility(View.GONE);
            shareAppIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the other app if it is installed; otherwise it opens that app's store page through a
     * market URI, and if no app can handle that URI the exception is swallowed and nothing
     * happens. The get methods below follow the same pattern with different package names.
     */
    void getCatTap() {
        final String catTapPackage = "com.tortavio.cattap";
        Intent launchIntent = this.getPackageManager()
                .getLaunchIntentForPackage(catTapPackage);
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + catTapPackage)));
            } catch (Exception e) {
                // ignore
            }
        }
    }

    void getCatsWatch() {
        final String catsWatchPackage = "com.tortavio.cats_watch";
        Intent launchIntent = this.getPackageManager()
                .getLaunchIntentForPackage(catsWatchPackage);
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + catsWatchPackage)));
            } catch (Exception e) {
                // ignore
            }
        }
    }

    void getGame() {
        final String gamePackage = "com.tortavio.catpianomemorygame";
        Intent launchIntent = this.getPackageManager()
                .getLaunchIntentForPackage(gamePackage);
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + gamePackage)));
            } catch (Exception e) {
                // ignore
            }
        }
    }

    void getDogPiano() {
        final String dogPianoPackage = "com.tortavio.dogpiano";
        Intent launchIntent = this.getPackageManager()
                .getLaunchIntentForPackage(dogPianoPackage);
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + dogPianoPackage)));
            } catch (Exception e) {
                // ignore
            }
        }
    }

    void getBomb() {
        final String bombPackage = "com.tortavio.catbomb";
        Intent launchIntent = this.getPackageManager()
                .getLaunchIntentForPackage(bombPackage);
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + bombPackage)));
            } catch (Exception e) {
                // ignore
            }
        }
    }

    void getCatch() {
        final String catchPackage = "com.tortavio.ghostmicecatgame";
        Intent launchIntent = this.getPackageManager()
                .getLaunchIntentForPackage(catchPackage);
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + catchPackage)));
            } catch (Exception e) {
                // ignore
            }
        }
    }

    void getCalc() {
        final String calcPackage = "com.tortavio.catcalculator";
        Intent launchIntent = this.getPackageManager()
                .getLaunchIntentForPackage(calcPackage);
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + calcPackage)));
            } catch (Exception e) {
                // ignore
            }
        }
    }

    void getSounds() {
        final String soundsPackage = "com.tortavio.sounds";
        Intent launchIntent = this.getPackageManager()
                .getLaunchIntentForPackage(soundsPackage);
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + soundsPackage)));
            } catch (Exception e) {
                // ignore
            }
        }
    }

    void getMeow() {
        final String meowPackage = "com.tortavio.catmeow";
        Intent launchIntent = this.getPackageManager()
                .getLaunchIntentForPackage(meowPackage);
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + meowPackage)));
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Unlike the launchers above, a missing store app is reported with a toast instead of being
     * ignored silently.
     */
    void getRate() {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("market://details?id=com.tortavio.catpiano"));
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_app_store, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * A showing tooltip takes the first back press; only when no tooltip is showing does back go
     * to the default handling and leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                // ignore
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * This method is used to load the views for the public application menu
     */
    void getViews() {
        /* Start button */
        startButton = findViewById(R.id.sbutton);
        // Both the keyboard and the memory-game screens are started for a result under
        // KEYBOARD_CODE, with the current theme and npa, so onActivityResult handles their
        // fromKeyboard results in the same way.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirstScreenActivity.this,
                        SoundGeneratorActivity.class);
                intent.putExtra("theme", theme);
                intent.putExtra("npa", npa);
                startActivityForResult(intent, KEYBOARD_CODE);
            }
        });
        /* game button */
        memoryGameButton = findViewById(R.id.gamesbutton);
        memoryGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirstScreenActivity.this,
                        GameSoundGeneratorActivity.class);
                intent.putExtra("theme", theme);
                intent.putExtra("npa", npa);
                startActivityForResult(intent, KEYBOARD_CODE);
            }
        });

        // These buttons are used without a null check, so every theme layout must contain them;
        // soundsButton below is the only optional one.
        bombButton = findViewById(R.id.bombButton);
        bombButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getBomb();

            }
        });
        catTapButton = findViewById(R.id.catTapButton);
        catTapButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCatTap();
            }
        });

        catsWatchButton = findViewById(R.id.catsWatchButton);
        catsWatchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCatsWatch();
            }
        });
        gameButton = findViewById(R.id.gamebutton);
        gameButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getGame();
            }
        });

        dogPianoButton = findViewById(R.id.dogPianoButton);
        dogPianoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDogPiano();
            }
        });

        catchButton = findViewById(R.id.catchButton);
        catchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCatch();
            }
        });

        Button calcButton = findViewById(R.id.calcButton);
        calcButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCalc();
            }
        });

        Button meowButton = findViewById(R.id.meowButton);
        meowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getMeow();
            }
        });

        soundsButton = findViewById(R.id.soundsButton);
        if (soundsButton != null) {
            soundsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getSounds();
                }
            });
        }

        // The other-apps block is made visible from code, whatever its visibility is in the
        // layout.
        findViewById(R.id.appsButtons).setVisibility(View.VISIBLE);
        findViewById(R.id.otherAppsTextView).setVisibility(View.VISIBLE);

        // cat image
        catImageView = findViewById(R.id.catImageView);
        catImageView.setOnClickListener(this);
        catImageView.setOnLongClickListener(this);
        backgroundLayout = findViewById(R.id.backgroundLayout);

        // Runs last because the background task's result writes to catImageView and
        // backgroundLayout, which are assigned just above.
        setCatImageAndBackground();

    }

    @Override
    public void onClick(View v) {
        // The share views open the dialog. A tap on the cat closes any open tooltip first, so it
        // does not stay over the picker, and then opens the picker.
        final int id = v.getId();
        if (id == R.id.shareAppImage0 || id == R.id.shareAppIcon0) {
            openShareDialog();
            return;
        }
        // cat image
        if (id == R.id.catImageView) {
            //noinspection ConstantConditions
            if (popupWindow != null && popupWindow.isShowing()) {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                    // ignore
                }
            }
            openFileSelection();
        }
    }

    /**
     * Any exception while showing the dialog is ignored, so a failed show leaves the screen as it
     * was.
     */
    private void openShareDialog() {
        try {
            ShareDialogFragment.getInstance().show(getSupportFragmentManager(),
                    "ShareDialogFragment");
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // cat image
        final int id = v.getId();
        // Clearing the stored URI means later launches also start with the default picture.
        // Returning true consumes the long press, so the click listener does not also open the
        // picker.
        if (id == R.id.catImageView) {
            //noinspection ConstantConditions
            if (popupWindow != null && popupWindow.isShowing()) {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                    // ignore
                }
            }
            SharedPrefUtils.setImageUri(this, null);
            setDefaultCatImage();
            showImageInter();
            return true;
        }
        return false;
    }

    /**
     * The interstitial fires on every third call. From 0, the calls give 1, then 2, then 3, which
     * is above 2, so the counter resets to 0 and showInter runs.
     */
    private void showImageInter() {
        counter++;
        if (counter > 2) {
            counter = 0;
            showInter();
        }
    }

    /**
     * Asks for any openable image document; if no app can handle the request, a toast is shown
     * instead.
     */
    private void openFileSelection() {
        try {
            final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, SELECT_PHOTO_INTENT);
        } catch (Exception e) {
            Toast.makeText(this, R.string.no_such_activity,
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled picker returns something other than RESULT_OK and leaves the current picture
        // unchanged.
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case SELECT_PHOTO_INTENT:
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        final Uri selectedImage = intent.getData();
                        // The picker's read grant is kept, so the stored URI opens after a restart.
                        if ((intent.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0)
                            getContentResolver().takePersistableUriPermission(selectedImage,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The load is asynchronous. Setting the tooltip count to 11 puts it above
                        // the limit of 4 in displayCatImageToolTip, so the tooltip stops appearing
                        // once a picture has been picked, even if that picture then fails to load.
                        updateCatImage(selectedImage);
                        SharedPrefUtils.setToolTip(this, 11);
                    } else {
                        Toast.makeText(this, R.string.cannot_open_image,
                                Toast.LENGTH_SHORT).show();
                        setDefaultCatImage();
                    }
                }
                break;
            // Results from both keyboard-style screens land here; only a result that carries
            // fromKeyboard records the flag and requests an interstitial.
            case KEYBOARD_CODE:
                final Bundle extras = (intent != null) ? intent.getExtras() : null;
                if (extras != null && extras.containsKey("fromKeyboard")) {
                    fromPianoActivity.set(extras.getBoolean("fromKeyboard"));
                    showInter();
                }
                break;
        }

    }

    private void setCatImageAndBackground() {
        new setImageAsyncTask().execute();
    }

    /**
     * Loads the picture saved in an earlier session off the main thread. A missing URI is returned
     * as an exception, so onPostExecute takes the default-image path, just as it does for a read
     * or decode failure.
     */
    private class setImageAsyncTask extends AsyncTask<Void, Void, Exception> {

        /**
         * Stays white unless a dominant color is computed; setBackgroundColor treats white as a
         * signal to keep the current background.
         */
        int backgroundColor = Color.WHITE;

        @Override
        protected Exception doInBackground(Void... params) {
            try {
                final Uri selectedImage = SharedPrefUtils.getImageUri(FirstScreenActivity.this);
                if (selectedImage == null)
                    return new Exception("no image");
                byte[] bytes = GraphicsUtils.bytesFromInputStream(getContentResolver()
                        .openInputStream(selectedImage));
                Bitmap immutableCatBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // catBitmap is an outer-class field that is written here on the worker thread and
                // read in onPostExecute on the main thread after doInBackground returns. The
                // maximum size is passed to getResizedBitmap as 1280 by 1280.
                catBitmap = GraphicsUtils.getResizedBitmap(immutableCatBitmap, 1280, 1280);
                backgroundColor = GraphicsUtils.getDominantColor(catBitmap);
            } catch (Exception e) {
                return e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Exception e) {
            if (e == null) {
                catImageView.setImageBitmap(catBitmap);
                setBackgroundColor(backgroundColor);
                catImageView.setVisibility(View.VISIBLE);
            } else
                setDefaultCatImage();
            // In both branches the tooltip is scheduled 300 ms after the picture is set, and any
            // exception raised while showing it is ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        displayCatImageToolTip();
                    } catch (Exception er) {
                        // ignore
                    }
                }
            }, 300);

        }
    }

    /**
     * Loads a newly picked picture. Unlike the startup task, it saves the URI, shows a toast on
     * failure, counts toward the image interstitial, and shows no tooltip.
     */
    private class UpdateImageAsyncTask extends AsyncTask<Uri, Void, Exception> {

        int backgroundColor = Color.WHITE;

        @Override
        protected Exception doInBackground(Uri... params) {
            try {
                byte[] bytes = GraphicsUtils.bytesFromInputStream(getContentResolver()
                        .openInputStream(params[0]));
                Bitmap immutableCatBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                catBitmap = GraphicsUtils.getResizedBitmap(immutableCatBitmap, 1280, 1280);
                backgroundColor = GraphicsUtils.getDominantColor(catBitmap);
                // The URI is stored only after reading, decoding and color extraction have all
                // succeeded, so a picture that fails to load is not remembered.
                SharedPrefUtils.setImageUri(FirstScreenActivity.this, params[0]);
            } catch (Exception e) {
                return e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Exception e) {
            if (e == null) {
                catImageView.setImageBitmap(catBitmap);
                setBackgroundColor(backgroundColor);
                catImageView.setVisibility(View.VISIBLE);
                // count the new image towards the next interstitial
                showImageInter();
            } else {
                Toast.makeText(FirstScreenActivity.this, R.string.cannot_open_image,
                        Toast.LENGTH_SHORT).show();
                setDefaultCatImage();
            }
        }
    }

    /**
     * White is a skip value that leaves the current background in place. Only the default theme
     * uses the passed color, in a gradient from dark gray at top right to that color at bottom
     * left. The seasonal themes use their fixed theme colors whenever the argument is not white.
     */
    private void setBackgroundColor(int backgroundColor) {
        if (backgroundColor == Color.WHITE)
            return;
        GradientDrawable bgGradient = null;
        switch (theme) {
            case SharedPrefUtils.THEME_HALLOWEEN -> bgGradient = new GradientDrawable(
                    GradientDrawable.Orientation.TR_BL,
                    new int[]{
                            getResources().getColor(R.color.halloween_dark),
                            getResources().getColor(R.color.halloween)});
            case SharedPrefUtils.THEME_XMAS -> bgGradient = new GradientDrawable(
                    GradientDrawable.Orientation.TR_BL,
                    new int[]{
                            getResources().getColor(R.color.xmas),
                            getResources().getColor(R.color.xmas_green)});
            case SharedPrefUtils.THEME_EASTER -> {
                bgGradient = new GradientDrawable(
                        GradientDrawable.Orientation.TR_BL,
                        new int[]{
                                getResources().getColor(R.color.easter_bg_start),
                                getResources().getColor(R.color.easter_bg_center),
                                getResources().getColor(R.color.easter_bg_end)});

                backgroundLayout.setBackground(bgGradient);
            }
            case SharedPrefUtils.THEME_DEFAULT -> bgGradient = new GradientDrawable(
                    GradientDrawable.Orientation.TR_BL,
                    new int[]{
                            Color.DKGRAY,
                            backgroundColor});
        }
        // If theme matched none of the cases, bgGradient is still null here and the background is
        // cleared.
        backgroundLayout.setBackground(bgGradient);
    }

    private void setDefaultCatImage() {
        // Hours 23 through 6 select the night picture, and hours 7 through 22 select the day
        // picture; for example, hour 22 is day, 23 is night, 6 is night and 7 is day. Each picture
        // comes with its own fixed non-white color, so the gradient is always applied.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour > 22 || hour < 7) {
            catImageView.setImageResource(R.drawable.agnes);
            setBackgroundColor(0xFF537BA9);
        } else {
            catImageView.setImageResource(R.drawable.seymour);
            setBackgroundColor(0xFFE1D3C8);
        }
        catImageView.setVisibility(View.VISIBLE);
    }

    private void updateCatImage(Uri selectedImage) {
        new UpdateImageAsyncTask().execute(selectedImage);
    }

    // tool tip popup window
    private void displayCatImageToolTip() {
        // The tooltip only appears while the stored count is below 4, which means four showings
        // starting from 0 across launches. The count is raised and saved before the popup is
        // shown, and a picked picture ends the showings by setting the count to 11.
        int toolTipCount = SharedPrefUtils.getToolTip(this);
        if (toolTipCount < 4) {
            toolTipCount++;
            SharedPrefUtils.setToolTip(this, toolTipCount);
            final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.popup_tool_tip, null);
            // Tapping the popup dismisses it early.
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        try {
                            popupWindow.dismiss();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
            });
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setElevation(5);
            popupWindow.setAnimationStyle(-1);
            // Measuring with 0 (unspecified) for both dimensions gives the popup its natural size
            // before it is shown. The x offset then centers it under the cat: a 600-pixel-wide
            // image and a 200-pixel-wide popup give 300 − 100 = 200.
            popupView.measure(0, 0);
            popupWindow.showAsDropDown(catImageView, catImageView.getWidth() / 2 - popupView.getMeasuredWidth() / 2, (int) getResources().getDimension(R.dimen.tool_tip_offset));
            // Auto-dismisses after 4000 ms. The isShowing check covers a popup that a tap or the
            // back key has already closed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        try {
                            popupWindow.dismiss();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
            }, 4000);
        }
    }

}
