package com.tortavio.catpiano;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tortavio.catpiano";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final int VERSION_CODE = 63;
  public static final String VERSION_NAME = "4.0.4";
  public static final boolean IS_ADS = true;
  public static final boolean IS_RATE = true;
  public static final String APP_STORE_LINK = "market://details?id=";
  public static final boolean IS_ANALYTICS = true;
}
