/*
 * Robolectric tests of the privacy policy screen and of the image helper. The policy test loads
 * the screen under several default locales and reads the HTML the WebView was given. The image
 * test checks the intent that openImage starts.
 */
package com.tortavio.catpiano.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.tortavio.catpiano.ui.utils.ImageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    /**
     * The default locale is saved here so the test can change it and put it back after.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void thePolicyShowsInTheDevicesLanguageWithoutTheStatsId() {
        String[][] texts = {{"en", "Privacy policy"}, {"de", "Datenschutzerkl\u00e4rung"},
                {"hi", "\u0917\u094b\u092a\u0928\u0940\u092f\u0924\u093e"}};
        // For each locale a new activity is built, and its WebView's last loaded data must hold
        // that language's title and no STATS_ID text.
        for (String[] text : texts) {
            Locale.setDefault(new Locale(text[0]));
            Activity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
            // The WebView is taken as the content view's first child.
            WebView view = (WebView) ((android.view.ViewGroup)
                    activity.findViewById(android.R.id.content)).getChildAt(0);
            String shown = shadowOf(view).getLastLoadDataWithBaseURL().data;
            assertTrue(shown.contains(text[1]));
            assertFalse(shown.contains("STATS_ID"));
        }
    }

    @Test
    public void openImageStartsAViewerForThePicture() {
        // A plain Activity is enough as the context from which the viewer is started.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri picture = Uri.parse("content://com.tortavio.catpiano/cat.png");

        new ImageUtils().openImage(picture, activity);

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertTrue(Intent.ACTION_VIEW.equals(viewer.getAction()));
        assertTrue(picture.equals(viewer.getData()) && "image/*".equals(viewer.getType()));
    }
}
