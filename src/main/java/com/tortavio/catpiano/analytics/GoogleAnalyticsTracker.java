/*
 * Sends analytics events to Google Analytics, but only when GDPRManager reports that analytics are
 * allowed. Each event goes to two trackers taken from the application: the app tracker gets the
 * category, action and label as given, and the global tracker gets the same values with a _global
 * suffix. The boolean and int overloads turn their value into the label string and pass it to the
 * string version. The constants name the categories, actions and labels that callers pass in.
 */
package com.tortavio.catpiano.analytics;

import android.app.Activity;

import com.tortavio.catpiano.CatPianoApplication;
import com.tortavio.gdpr_lib.GDPRManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsTracker {

  public static final String CATEGORY_FIRST_SCREEN = "first screen";
  public static final String CATEGORY_OPEN_PIANO = "open piano";
  public static final String CATEGORY_BACK_FROM_PIANO = "back from piano";
  public static final String CATEGORY_CAT_IMAGE = "cat image";
  public static final String CATEGORY_OTHER_APPS = "other cat apps";
  public static final String CATEGORY_BUILD = "build";
  public static final String CATEGORY_RATE = "rate";
  public static final String CATEGORY_CHANGE_SOUND = "change sound";
  public static final String CATEGORY_OPEN_GAME = "game open piano";
  public static final String CATEGORY_GAME_PLAY = "game play";
  public static final String CATEGORY_GAME_FINISHED = "game finished";
  public static final String CATEGORY_GAME_BACK_FROM_PIANO = "game back from piano";
  public static final String CATEGORY_GAME_HIGH_SCORE = "game high score";
  public static final String CATEGORY_GAME_BACK_FROM_HIGH_SCORE =
      "game back from high score";

  public static final String EVENT_BUTTON_CLICK = "button click";
  public static final String EVENT_SHAKE = "shake";
  public static final String EVENT_IMAGE_RESET = "image reset";
  public static final String EVENT_IMAGE_SELECTED = "image selected";
  public static final String EVENT_SOUNDS = "sounds";
  public static final String EVENT_MEMORY_GAME = "memory game";
  public static final String EVENT_GAME_SCORE = "game score";
  public static final String EVENT_CATS_WATCH = "cats watch";
  public static final String EVENT_DOG_PIANO = "dog piano";
  public static final String EVENT_MICE_CATCH = "mice catch";
  public static final String EVENT_THEME = "theme";
  public static final String EVENT_SHARE_APP = "share app";
  public static final String EVENT_CAT_TAP = "cat tap";
  public static final String EVENT_CAT_BOMB = "cat bomb";
  public static final String EVENT_CAT_MEOW = "cat meow";
  public static final String EVENT_CAT_CALCULATOR = "cat calculator";

  public static final String LABEL_DEFAULT = "default";
  public static final String LABEL_EASTER = "easter";
  public static final String LABEL_HALLOWEEN = "halloween";
  public static final String LABEL_XMAS = "xmas";

  public static final String LABEL_BUTTON_CLICK = "button click";
  public static final String LABEL_SHAKE = "shake";

  /**
   * Cached user id string, read from GDPRManager on the first allowed event and reused by every
   * later call.
   */
  public static String userId;

  /**
   * The label becomes "true" or "false".
   */
  public static void trackEvent(Activity activity, String category, String action, boolean state) {
    trackEvent(activity, category, action, String.valueOf(state));
  }

  /**
   * The label is the decimal count, so 3 becomes "3".
   */
  public static void trackEvent(Activity activity, String category, String action, int count) {
    trackEvent(activity, category, action, String.valueOf(count));
  }

  public static void trackEvent(Activity activity, String category, String action, String label) {
    // When analytics are not allowed, nothing is sent and the user id is not read.
    if (!GDPRManager.instance().isAnalyticsAllowed(activity.getApplicationContext())) return;
    if (userId == null) {
      userId = GDPRManager.instance().getUserId(activity.getApplicationContext()).toString();
    }
    // The activity's application must be a CatPianoApplication, or this cast throws
    // ClassCastException.
    Tracker appTracker = ((CatPianoApplication) activity.getApplication()).getTracker(
        CatPianoApplication.TrackerName.APP_TRACKER);
    // On every call, both trackers are set up with the user id, IP anonymizing and advertising id
    // collection before anything is sent.
    appTracker.set("&uid", userId);
    appTracker.setAnonymizeIp(true);
    appTracker.enableAdvertisingIdCollection(true);
    HitBuilders.EventBuilder eventBuilder =
        new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label);
    appTracker.send(eventBuilder.build());
    Tracker globalTracker = ((CatPianoApplication) activity.getApplication()).getTracker(
        CatPianoApplication.TrackerName.GLOBAL_TRACKER);
    globalTracker.set("&uid", userId);
    globalTracker.setAnonymizeIp(true);
    globalTracker.enableAdvertisingIdCollection(true);
    // For category "rate", action "button click" and label "true", the global hit is
    // "rate_global", "button click_global" and "true_global". A null label becomes "null_global"
    // through string concatenation.
    eventBuilder = new HitBuilders.EventBuilder().setCategory(category + "_global")
        .setAction(action + "_global")
        .setLabel(label + "_global");
    globalTracker.send(eventBuilder.build());
  }
}
