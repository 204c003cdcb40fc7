/*
 * Reads and writes small app settings in three different preference stores. Build flag, image URI,
 * tooltip count and theme live in Activity.getPreferences, a file private to the calling
 * activity's class. Different activity classes therefore do not share these values. Share-image
 * uses a file named by KEY_THEME's value, and shake-dialog uses a file named "game". Both take any
 * Context, so they are shared across the app. Each getter supplies its own default when a key is
 * absent. Every setter writes a single key, and only setTheme writes synchronously.
 */
package com.tortavio.catpiano.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

@SuppressWarnings("unused")
public class SharedPrefUtils {

    private static final String KEY_BUILD = "build";
    private static final String KEY_IMAGE_URI = "imageUri";
    private static final String KEY_TOOL_TIP = "toolTip";
    private static final String KEY_SHAKE_DIALOG = "shakeDialog";
    private static final String KEY_SHARE_IMAGE = "shareImage";

    /**
     * Also used as a preferences file name by the share-image methods, separate from the theme key
     * in the activity store.
     */
    public static final String KEY_THEME = "theme";
    /**
     * Values meant for KEY_THEME; setTheme stores any int without checking it against these.
     */
    public static final int THEME_DEFAULT = 0;
    public static final int THEME_HALLOWEEN = 1;
    public static final int THEME_XMAS = 2;
    public static final int THEME_EASTER = 3;

    public SharedPrefUtils() {
    }

    public static boolean isBuild(Activity activity) {
        SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
        // Defaults to true when nothing has been stored yet.
        return sp.getBoolean(KEY_BUILD, true);
    }

    public static void setBuild(Activity activity, boolean on) {
        SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_BUILD, on);
        editor.apply();
    }

    public static Uri getImageUri(Activity activity) {
        SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
        String imageUriString = sp.getString(KEY_IMAGE_URI, null);
        // A missing key and an empty stored string are treated alike, returning null instead of
        // parsing.
        if (TextUtils.isEmpty(imageUriString)) return null;
        return Uri.parse(imageUriString);
    }

    public static void setImageUri(Activity activity, Uri uri) {
        String imageUri;
        // Writing null through putString removes the key, so a later getImageUri returns null.
        if (uri == null) imageUri = null; else imageUri = uri.toString();
        SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_IMAGE_URI, imageUri);
        editor.apply();
    }

    public static int getToolTip(Activity activity) {
        SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
        // Defaults to 0 until a value is stored.
        return sp.getInt(KEY_TOOL_TIP, 0);
    }

    public static void setToolTip(Activity activity, int toolTip) {
        SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_TOOL_TIP, toolTip);
        editor.apply();
    }

    public static int getTheme(Activity activity) {
        SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
        return sp.getInt(KEY_THEME, THEME_DEFAULT);
    }

    public static void setTheme(Activity activity, int theme) {
        SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_THEME, theme);
        // commit writes to disk before returning, while the other setters use apply, which writes
        // in the background; the returned success flag is ignored.
        editor.commit();
    }

    public static boolean getShareImage(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_THEME, Context.MODE_PRIVATE);
        // Defaults to true when unset.
        return sp.getBoolean(KEY_SHARE_IMAGE, true);
    }

    public static void setShareImage(Context context, boolean shareImage) {
        SharedPreferences sp = context.getSharedPreferences(KEY_THEME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_SHARE_IMAGE, shareImage);
        editor.apply();
    }

    public static boolean getShakeDialog(Context context) {
        SharedPreferences sp = context.getSharedPreferences("game", Context.MODE_PRIVATE);
        // Defaults to true until it has been set.
        return sp.getBoolean(KEY_SHAKE_DIALOG, true);
    }

    public static void setShakeDialog(Context context, boolean shakeDialog) {
        SharedPreferences sp = context.getSharedPreferences("game", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_SHAKE_DIALOG, shakeDialog);
        editor.apply();
    }

}
