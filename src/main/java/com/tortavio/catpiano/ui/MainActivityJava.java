/*
 * Sets the layout, then starts ads and Firebase analytics using the "npa" flag read from the
 * launching intent. The flag must be read before startAds, because both the banner and the
 * interstitial wrappers take it when they are built. startAds also finds views by id, so it runs
 * after setContentView. The interstitial is loaded once at creation and is only shown when the
 * button is clicked.
 */
package com.tortavio.catpiano.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tortavio.catpiano.R;
import com.tortavio.catpiano.ui.ads.DbdBannerAd;
import com.tortavio.catpiano.ui.ads.DbdInterAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MainActivityJava extends AppCompatActivity {

    /**
     * Filled from the launching intent's "npa" extra, which defaults to false, and fixed for both
     * ad objects once they are constructed.
     */
    Boolean npa = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    DbdBannerAd dbdBannerAd;
    DbdInterAd dbdInterAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        npa = getIntent().getBooleanExtra("npa", false);

        setContentView(R.layout.activity_main_java);
        // Order matters: npa is already set and the layout is inflated, so the ad wrappers get the
        // right flag and findViewById can find the views.
        startAds();
        startFirebase();
    }

    private void startAds(){
        // The initialization callback is empty, so the banner and interstitial requests below go
        // ahead without waiting for it.
        MobileAds.initialize(this, initializationStatus -> {});

        dbdBannerAd = new DbdBannerAd(npa);
        AdManagerAdView adView = findViewById(R.id.adManagerAdView);
        dbdBannerAd.showAd(adView);

        dbdInterAd = new DbdInterAd("ca-app-pub-0000000000000000/0000000000", npa);
        // Loaded once here; each click of interButton only asks the same object to show it.
        dbdInterAd.loadInterstitial(this);
        findViewById(R.id.interButton).setOnClickListener(v -> {
            dbdInterAd.showInterstitial(this, () -> null);
        });


    }

    private void startFirebase(){
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setUserProperty("favorite_food", "pizza");
    }

    private void privacyPolicyActivity() {
        startActivity(new Intent(getBaseContext(), PrivacyPolicyActivity.class));
    }

    private void consentActivity() {
        Intent intent = new Intent(this, ConsentActivity.class);
        intent.putExtra("resetConsent", true);
        startActivity(intent);
    }

}
