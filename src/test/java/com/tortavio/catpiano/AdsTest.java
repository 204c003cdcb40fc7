/*
 * Robolectric tests of the app's ads. They check that the first screen's banner follows the npa
 * extra, and that a new dialog shows when the user comes back from the piano screen or presses the
 * interstitial button. They also check that DbdInterAd calls its callback at once when nothing is
 * loaded, calls it only on closing once an ad is loaded, and has the next ad ready after a show.
 */
package com.tortavio.catpiano;

import static com.tortavio.catpiano.TestSupport.click;
import static com.tortavio.catpiano.TestSupport.firstScreen;
import static com.tortavio.catpiano.TestSupport.idle;
import static com.tortavio.catpiano.TestSupport.shownDialog;
import static com.tortavio.catpiano.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavio.catpiano.soundgenerator.SoundGeneratorActivity;
import com.tortavio.catpiano.ui.MainActivityJava;
import com.tortavio.catpiano.ui.ads.DbdInterAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

    @Test
    public void theFirstScreenBannerAsksForNonPersonalisedAdsWithNpa() {
        FirstScreenActivity activity = firstScreen(true).get();

        ViewGroup banner = activity.findViewById(R.id.adManagerAdView);

        // The label in the banner's first child names the kind of ad that was loaded.
        assertEquals("Ad (non-personalised)", ((TextView) banner.getChildAt(0)).getText());
    }

    @Test
    public void comingBackFromThePianoShowsAnInterstitial() throws Exception {
        FirstScreenActivity first = firstScreen(false).get();
        Intent toPiano = click(first, R.id.sbutton);
        SoundGeneratorActivity piano = TestSupport.<SoundGeneratorActivity>start(toPiano).get();
        // Going back from the piano first shows the shakeHint dialog. It is kept so that the later
        // check can tell the next dialog apart from it.
        piano.onBackPressed();
        Dialog shakeHint = shownDialog();

        // The piano's result is handed back to the first screen by hand, because Robolectric does
        // not pass results between activities on its own.
        shadowOf(first).receiveResult(toPiano, shadowOf(piano).getResultCode(),
                shadowOf(piano).getResultIntent());

        assertTrue(piano.isFinishing());
        assertTrue(shownDialog() != null && shownDialog() != shakeHint);
    }

    @Test
    public void mainActivityJavaButtonShowsAnInterstitial() {
        MainActivityJava activity = Robolectric.buildActivity(MainActivityJava.class).setup().get();
        idle(100);

        activity.findViewById(R.id.interButton).performClick();

        assertTrue(shownDialog() != null);
    }

    @Test
    public void anInterstitialIsShownOnlyWhenLoadedAndReportsItsClosing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DbdInterAd interAd = new DbdInterAd("unit", true);
        int[] done = {0};

        // Nothing is loaded yet, so onDone runs at once and the count goes from 0 to 1.
        interAd.showInterstitial(activity, () -> { done[0]++; return null; });
        assertEquals(1, done[0]);

        interAd.loadInterstitial(activity);
        idle(100);
        // After a load and 100 ms of idling, the show holds back onDone. The count stays at 1
        // until the dialog is dismissed, then becomes 2.
        interAd.showInterstitial(activity, () -> { done[0]++; return null; });
        assertEquals(1, done[0]);
        assertTrue(shownDialog() != null);

        shownDialog().dismiss();
        idle(100);
        assertEquals(2, done[0]);
        // The previous show started the next load, so this third show finds an ad again without an
        // explicit load.
        interAd.showInterstitial(activity, () -> { done[0]++; return null; });
        assertTrue(shownDialog() != null);
    }
}
