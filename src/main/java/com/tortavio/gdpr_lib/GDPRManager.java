/*
 * Reads and writes the consent choices in the preferences file from SharedPrefsUtils, through a
 * single instance made on first use. Consent counts as set once the personalised-ads key exists,
 * and in this class only setConsent writes that key. Each getter returns false when its key is
 * absent.
 */
package com.tortavio.gdpr_lib;

import android.content.Context;

/**
 * The user's consent choices. Until a choice is stored, nothing is allowed and ads are not
 * personalised.
 */
public class GDPRManager {

  private static final String KEY_ANALYTICS = "analytics";
  private static final String KEY_CRASH_REPORTS = "crashReports";
  private static final String KEY_PERSONALIZED_ADS = "personalizedAds";
  private static GDPRManager instance;

  public static GDPRManager instance() {
    if (instance == null) {
      instance = new GDPRManager();
    }
    return instance;
  }

  public boolean isConsentSet(Context context) {
    return SharedPrefsUtils.prefs(context).contains(KEY_PERSONALIZED_ADS);
  }

  public boolean isAnalyticsAllowed(Context context) {
    return SharedPrefsUtils.prefs(context).getBoolean(KEY_ANALYTICS, false);
  }

  public boolean isCrashReportsAllowed(Context context) {
    return SharedPrefsUtils.prefs(context).getBoolean(KEY_CRASH_REPORTS, false);
  }

  public boolean isPersonalizedAds(Context context) {
    return SharedPrefsUtils.prefs(context).getBoolean(KEY_PERSONALIZED_ADS, false);
  }

  public void setConsent(Context context, boolean analytics, boolean crashReports,
      boolean personalizedAds, boolean paidVersion) {
    // commit writes synchronously, so a read right after setConsent sees all four values together,
    // including the paid-version key that SharedPrefsUtils.isPaidVersion reads.
    SharedPrefsUtils.prefs(context).edit()
        .putBoolean(KEY_ANALYTICS, analytics)
        .putBoolean(KEY_CRASH_REPORTS, crashReports)
        .putBoolean(KEY_PERSONALIZED_ADS, personalizedAds)
        .putBoolean(SharedPrefsUtils.KEY_PAID_VERSION, paidVersion)
        .commit();
  }
}
