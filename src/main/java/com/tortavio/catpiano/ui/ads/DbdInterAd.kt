package com.tortavio.catpiano.ui.ads

import android.app.Activity
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Keeps at most one loaded interstitial. Showing it starts loading the next one.
 */
class DbdInterAd(private val unitId: String, private val npa: Boolean) {

    private var interstitialAd: InterstitialAd? = null

    fun loadInterstitial(activity: Activity) {
        // A failed load is not handled and leaves the field unchanged.
        InterstitialAd.load(activity, unitId, adRequest(npa), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                this@DbdInterAd.interstitialAd = interstitialAd
            }
        })
    }

    /**
     * onDone runs when the interstitial closes, or at once when none was loaded.
     */
    fun showInterstitial(activity: Activity, onDone: () -> Unit) {
        val ad = interstitialAd
        if (ad == null) {
            onDone()
            return
        }
        // Cleared before showing, so a second call while this ad is open runs onDone at once
        // instead of showing it twice.
        interstitialAd = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                onDone()
            }
        })
        ad.show(activity)
        // The next ad loads while this one is on screen, so a later call can show it.
        loadInterstitial(activity)
    }
}
