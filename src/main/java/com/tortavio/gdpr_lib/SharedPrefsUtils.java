package com.tortavio.gdpr_lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The consent choices are kept in one preferences file of their own.
 */
public class SharedPrefsUtils {

  static final String PREFS_NAME = "gdpr";
  /**
   * Written by GDPRManager.setConsent in the same commit as the consent keys.
   */
  static final String KEY_PAID_VERSION = "paidVersion";

  static SharedPreferences prefs(Context context) {
    // MODE_PRIVATE keeps this file readable by this app only.
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Whether the paid-version option was chosen in the consent dialog.
   */
  public static boolean isPaidVersion(Context context) {
    return prefs(context).getBoolean(KEY_PAID_VERSION, false);
  }
}
