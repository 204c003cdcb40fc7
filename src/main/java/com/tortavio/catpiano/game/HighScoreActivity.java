/*
 * Shows the five stored high scores, highest first, on a full-screen portrait screen with a banner
 * ad. onCreate reads the npa flag and theme from the launching intent, binds the views through
 * getViews, fills them through updateScore from the shared Database, and then starts ads. The npa
 * flag and theme stay in fields so they can be passed on: the back key opens FirstScreenActivity,
 * the back button opens GameSoundGeneratorActivity, and both finish this activity.
 */
package com.tortavio.catpiano.game;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.tortavio.catpiano.FirstScreenActivity;
import com.tortavio.catpiano.R;
import com.tortavio.catpiano.game.db.Database;
import com.tortavio.catpiano.game.db.ScoreRecord;
import com.tortavio.catpiano.game.soundgenerator.GameSoundGeneratorActivity;
import com.tortavio.catpiano.ui.ads.DbdBannerAd;
import com.tortavio.catpiano.utils.SharedPrefUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HighScoreActivity extends AppCompatActivity {

    /**
     * Obtained while the activity object is being constructed, so if no other caller created the
     * shared helper first, it keeps this activity as its context.
     */
    Database db = Database.getDB(this);
    List<ScoreRecord> scores = new ArrayList<>();
    TextView title;
    /**
     * Rows for ranks one to five, added in order by getViews; updateScore writes rank i into index
     * i.
     */
    List<TextView> scoreText = new ArrayList<>();
    TextView backButton;
    DbdBannerAd dbdBannerAd;
    /**
     * Stays 0 unless the intent supplies a theme, and is handed back to GameSoundGeneratorActivity
     * by the back button.
     */
    int theme = 0;
    Boolean npa = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        npa = intent.getBooleanExtra("npa", false);

        // Both window settings come before setContentView, which requestWindowFeature requires.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (intent != null) {
            theme = intent.getIntExtra("theme", SharedPrefUtils.THEME_DEFAULT);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.score);
        // getViews must run before updateScore, which writes into the text views it collects.
        getViews();

        updateScore();

        ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.show();
        }
        startAds();
    }


    private void startAds() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The npa flag from the intent is handed to the banner ad before the ad is shown in the
        // layout's ad view.
        dbdBannerAd = new DbdBannerAd(npa);
        AdManagerAdView adManagerAdView = findViewById(R.id.adManagerAdView);
        dbdBannerAd.showAd(adManagerAdView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_gdpr_compliance) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void updateScore() {
        // read, sort ascending and show from the highest score down
        scores = db.getScore();
        Collections.sort(scores);

        title.setText(getString(R.string.score_title));
        // i counts ranks from the top while j walks the ascending list down from index 4, so the
        // loop expects the five rows the table is seeded with. Example: sorted scores -1, -1, 3,
        // 7, 12 give rank 1 = 12, rank 2 = 7 and rank 3 = 3.
        for (int i = 0, j = 4; i < scores.size(); i++, j--) {
            ScoreRecord s = scores.get(j);
            String line = (i + 1) + ".          ";
            // Slots still holding -1 are skipped, so their rows keep the text set in the layout.
            if (s.score >= 0) {
                String score = "" + s.score;
                // Single-digit scores get two extra spaces, which keeps the date column roughly in
                // line with the one for longer scores.
                if (score.length() <= 1) {
                    score += "  ";
                }
                line += score + "          " + s.date;
                scoreText.get(i).setText(line);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getBaseContext(), FirstScreenActivity.class);
        // These extras tell the next screen it was reached from here and carry npa along; theme is
        // not passed on this path.
        intent.putExtra("fromKeyboard", true);
        intent.putExtra("npa", npa);
        startActivity(intent);
        finish();
    }

    void getViews() {
        title = findViewById(R.id.score);
        scoreText.add(findViewById(R.id.score1));
        scoreText.add(findViewById(R.id.score2));
        scoreText.add(findViewById(R.id.score3));
        scoreText.add(findViewById(R.id.score4));
        scoreText.add(findViewById(R.id.score5));

        // update back button
        backButton = findViewById(R.id.backb);
        // Unlike the back key, this path also passes the theme, so the sound generator screen
        // reopens with it.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), GameSoundGeneratorActivity.class);
                intent.putExtra("fromKeyboard", true);
                intent.putExtra("npa", npa);
                intent.putExtra("theme", theme);
                startActivity(intent);
                finish();
            }
        });
    }

}
