/*
 * Robolectric tests of the consent screen the launcher opens. The activity is started with the
 * app's launch intent, and the consent dialog is answered by clicking its controls and OK. Tests
 * check that the screen goes on to the first screen with the npa extra matching the ad choice.
 * They also check that a stored choice skips the dialog, that the resetConsent extra asks again
 * with the stored choices, and that the link opens the privacy policy.
 */
package com.tortavio.catpiano.ui;

import static com.tortavio.catpiano.TestSupport.idle;
import static com.tortavio.catpiano.TestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.tortavio.catpiano.FirstScreenActivity;
import com.tortavio.gdpr_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    /** Starts the app as its launcher does. */
    private Activity launch(Intent extras) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (extras != null) intent.putExtras(extras);
        // setup runs the full create-to-resume lifecycle; the short idle then runs whatever the
        // activity has posted, such as showing the dialog.
        Activity activity = Robolectric.buildActivity(ConsentActivity.class, intent).setup().get();
        idle(100);
        return activity;
    }

    private static void choose(Dialog dialog, int... ids) {
        // Clicks run in the order given, so for radio buttons the last id wins.
        for (int id : ids) dialog.findViewById(id).performClick();
        dialog.findViewById(R.id.okButton).performClick();
        idle(100);
    }

    private static boolean checked(Dialog dialog, int id) {
        return ((CompoundButton) dialog.findViewById(id)).isChecked();
    }

    private static void assertWentOnToTheFirstScreen(Activity consent, boolean npa) {
        Intent next = shadowOf(consent).getNextStartedActivity();
        assertEquals(FirstScreenActivity.class.getName(), next.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing extra fails the check.
        assertEquals(npa, next.getBooleanExtra("npa", !npa));
        assertTrue(consent.isFinishing());
    }

    @Test
    public void firstStartAsksAndNonPersonalisedAdsStartTheFirstScreenWithNpa() {
        Activity consent = launch(null);
        Dialog dialog = shownDialog();
        assertTrue(dialog.findViewById(R.id.textAdmobFirebase).isShown());

        // Personalised is chosen first and then replaced, so the stored answer is
        // non-personalised.
        choose(dialog, R.id.personalizedAdsButton, R.id.nonPersonalizedAdsButton);

        assertWentOnToTheFirstScreen(consent, true);
    }

    @Test
    public void aStoredChoiceGoesStraightToTheFirstScreen() {
        launch(null);
        // This first launch stores a personalised choice; the dialogs are then cleared so the next
        // launch can be checked for none.
        choose(shownDialog(), R.id.personalizedAdsButton);
        ShadowDialog.reset();

        Activity consent = launch(null);

        assertNull(shownDialog());
        assertWentOnToTheFirstScreen(consent, false);
    }

    @Test
    public void resetConsentAsksAgainWithTheStoredChoices() {
        launch(null);
        choose(shownDialog(), R.id.analyticsCheckBox, R.id.personalizedAdsButton);
        // The same launch intent, with resetConsent added.
        Intent reset = new Intent().putExtra("resetConsent", true);

        Activity consent = launch(reset);

        Dialog dialog = shownDialog();
        assertTrue(checked(dialog, R.id.analyticsCheckBox));
        assertFalse(checked(dialog, R.id.crashReportCheckBox));
        assertTrue(checked(dialog, R.id.personalizedAdsButton));
        assertFalse(checked(dialog, R.id.nonPersonalizedAdsButton));
        // The screen waits for a new answer instead of going straight on.
        assertFalse(consent.isFinishing());
    }

    @Test
    public void theLinkOpensThePrivacyPolicy() {
        Activity consent = launch(null);

        shownDialog().findViewById(R.id.linkText).performClick();

        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
    }
}
