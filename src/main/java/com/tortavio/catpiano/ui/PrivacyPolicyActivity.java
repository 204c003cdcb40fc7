/*
 * Shows a privacy policy page in a WebView that fills the activity. The page text comes from an
 * asset file chosen by the device language. A fixed stats-id line is removed before the text is
 * loaded as HTML data. If the asset cannot be read, the WebView loads a bundled English HTML asset
 * instead. loadAssetTextAsString does the reading and signals failure by returning null.
 */
package com.tortavio.catpiano.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private static final String TAG = "PrivacyPolicyActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webview = new WebView(this);
        webview.getSettings().setJavaScriptEnabled(true);
        String ppString;
        // Only the language code is compared, so any region of Hindi or German matches. Every
        // other language gets the English file.
        if (Locale.getDefault().getLanguage().equals("hi")) {
            ppString = loadAssetTextAsString(this, "index.txt");
        } else if (Locale.getDefault().getLanguage().equals("de")) {
            ppString = loadAssetTextAsString(this, "index_de.txt");
        } else {
            ppString = loadAssetTextAsString(this, "index_en.txt");
        }
        // Null means opening or reading the asset threw an IOException, which
        // loadAssetTextAsString has already logged.
        if (ppString == null) {
            // Fall back to the bundled English page
            webview.loadUrl("file:///android_asset/index_en.html");
        }
        else {
            // Strip the stats id line in every supported language
            ppString = ppString.replace("Your stats id: STATS_ID", "");
            ppString = ppString.replace("\u0906\u092a\u0915\u0947 \u0906\u0902\u0915\u0921\u093c\u0947 \u0906\u0908.\u0921\u0940.: STATS_ID", "");
            ppString = ppString.replace("Ihre Statistik-ID: STATS_ID", "");
            // The text is passed straight in as data with no base URL and no history URL.
            webview.loadDataWithBaseURL(null, ppString, "text/HTML", "UTF-8", null);
        }
        setContentView(webview);
    }

    /**
     * Reads the named asset line by line and joins the lines with '\n' without a trailing newline.
     * For example, the lines "a" and "b" give "a\nb", and an empty file gives "". readLine strips
     * "\r\n" endings, so they come back as '\n'. Returns null only after an IOException is logged.
     */
    private String loadAssetTextAsString(Context context, String name) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(name);
            in = new BufferedReader(new InputStreamReader(is));

            String str;
            boolean isFirst = true;
            while ((str = in.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            Log.e("","",e);
        } finally {
            // in stays null if open() threw, so there is nothing to close. Closing the
            // BufferedReader also closes the wrapped asset stream.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("","",e);
                }
            }
        }
        return null;
    }

}
