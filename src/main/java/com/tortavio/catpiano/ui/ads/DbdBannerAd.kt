/*
 * Builds AdMob ad requests and loads banners with them. The npa flag given to DbdBannerAd's
 * constructor decides, for every banner it loads, whether adRequest attaches an extras bundle that
 * asks for non-personalised ads.
 */
package com.tortavio.catpiano.ui.ads

import android.app.Activity
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Loads banners; with npa every request asks AdMob for non-personalised ads.
 */
class DbdBannerAd(private val npa: Boolean) {

    fun showAd(adView: AdManagerAdView) {
        adView.loadAd(adRequest(npa))
    }

    fun showAdProgrammatically(activity: Activity, unitId: String, adSize: AdSize): AdManagerAdView {
        val adView = AdManagerAdView(activity)
        adView.setAdUnitId(unitId)
        // The unit id and sizes are set before showAd loads the request, because a banner view
        // needs both in order to load.
        adView.setAdSizes(adSize)
        showAd(adView)
        return adView
    }
}

/**
 * "npa" = "1" in the AdMob extras asks for non-personalised ads.
 */
internal fun adRequest(npa: Boolean): AdRequest {
    val builder = AdRequest.Builder()
    if (npa) {
        val extras = Bundle()
        extras.putString("npa", "1")
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
    }
    return builder.build()
}
