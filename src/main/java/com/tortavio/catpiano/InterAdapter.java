/*
 * Holds one shared interstitial ad. getInstance creates the adapter lazily, init creates and loads
 * the ad or reloads it when nothing is loaded, and show displays a loaded ad and then starts the
 * next load. Every load asks GDPRManager for the consent choice, and when personalized ads are off
 * it adds the npa=1 extra that requests non-personalized ads from AdMob. init must run before
 * show, because show reads the interstitial that init creates.
 */
package com.tortavio.catpiano;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tortavio.gdpr_lib.GDPRManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterAdapter {
  public static InterAdapter instance;
  public static String INTERSTITIAL_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public InterstitialAd interstitial;

  public static InterstitialAd getInterstitial(InterAdapter adapter) {
    return adapter.interstitial;
  }

  /**
   * Creates the adapter on the first call and returns that same object on every later call, so
   * every caller shares one interstitial field.
   */
  public static InterAdapter getInstance() {
    if (instance == null) {
      instance = new InterAdapter();
    }
    return instance;
  }

  public void init(final Context context) {
    Log.d("InterAdapter", "init: interstitial : " + interstitial);
    // The ad object is built only once. Later calls keep its unit id and listener and request a
    // new ad only when none is loaded.
    if (interstitial == null) {
      interstitial = new InterstitialAd(context);
      interstitial.setAdUnitId(INTERSTITIAL_UNIT_ID);
      interstitial.setAdListener(new InterAdListener(this, context));
      AdRequest adRequest;
      if (GDPRManager.instance().isPersonalizedAds(context.getApplicationContext())) {
        adRequest = new AdRequest.Builder().build();
      } else {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        adRequest = new AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
            .build();
      }
      interstitial.loadAd(adRequest);
    } else {
      Log.d("InterAdapter", "init: interstitial.isLoaded : " + interstitial.isLoaded());
      // Skips the request when an ad is already waiting, so a loaded ad is not thrown away.
      if (!interstitial.isLoaded()) {
        AdRequest adRequest;
        if (GDPRManager.instance().isPersonalizedAds(context.getApplicationContext())) {
          adRequest = new AdRequest.Builder().build();
        } else {
          Bundle extras = new Bundle();
          extras.putString("npa", "1");
          adRequest = new AdRequest.Builder()
              .addNetworkExtrasBundle(AdMobAdapter.class, extras)
              .build();
        }
        interstitial.loadAd(adRequest);
      }
    }
  }

  public void show(Context context) {
    Log.d("InterAdapter", "show: interstitial.isLoaded : " + interstitial.isLoaded());
    // Shows only if already loaded, then starts the next load so a later call has an ad ready,
    // unless a load is still pending.
    if (interstitial.isLoaded()) interstitial.show();
    // Returning here avoids sending a second request while one is still in flight. Otherwise a
    // fresh request goes out, including right after an ad was shown.
    if (interstitial.isLoading()) return;
    // Begin loading your interstitial.
    AdRequest adRequest;
    if (GDPRManager.instance().isPersonalizedAds(context)) {
      adRequest = new AdRequest.Builder().build();
    } else {
      Bundle extras = new Bundle();
      extras.putString("npa", "1");
      adRequest = new AdRequest.Builder()
          .addNetworkExtrasBundle(AdMobAdapter.class, extras)
          .build();
    }
    interstitial.loadAd(adRequest);
  }
}
