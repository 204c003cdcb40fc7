/*
 * Robolectric tests of the first screen, each one built through TestSupport.firstScreen. They
 * cover the theme buttons that restart the screen with another layout and gradient, and a cat
 * picture picked with the document picker whose colour feeds the background and is kept for later
 * starts. They also cover the default cat after an unreadable picture or a long press, a tool tip
 * shown only on early starts, the share dialog and its stored choice, the buttons for other apps,
 * and the menu entries.
 */
package com.tortavio.catpiano;

import static com.tortavio.catpiano.TestSupport.click;
import static com.tortavio.catpiano.TestSupport.firstScreen;
import static com.tortavio.catpiano.TestSupport.idle;
import static com.tortavio.catpiano.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import com.tortavio.catpiano.ui.ConsentActivity;
import com.tortavio.catpiano.ui.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstScreenActivityTest {

    /** Clicks a theme button and starts the screen again as the button does. */
    private static FirstScreenActivity switchTheme(Activity activity, int button) throws Exception {
        // The button finishes this screen and hands back a restart intent, which is started by
        // hand to get the themed screen.
        Intent restart = click(activity, button);
        assertTrue(activity.isFinishing());
        return TestSupport.<FirstScreenActivity>start(restart).get();
    }

    /** Clicks the share image or icon and returns the share dialog that it opened. */
    private static DialogFragment openShare(FirstScreenActivity activity, int button) {
        activity.findViewById(button).performClick();
        idle(100);
        // The dialog is looked up by its tag only after idling, because a DialogFragment is shown
        // through a fragment transaction that runs on the main looper.
        return (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ShareDialogFragment");
    }

    private static int[] background(Activity activity) {
        Drawable drawable = activity.findViewById(R.id.backgroundLayout).getBackground();
        // Index 0 of the gradient's colours is its start colour and index 1 its end colour, and
        // the tests below compare them in that order.
        return ((GradientDrawable) drawable).getColors();
    }

    private static int catColour(Activity activity) {
        Bitmap cat = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.catImageView))
                .getDrawable()).getBitmap();
        // The centre pixel gives the cat's colour, because each test picture is filled with a
        // single colour.
        return cat.getPixel(cat.getWidth() / 2, cat.getHeight() / 2);
    }

    /** agnes at night, seymour by day */
    private static int defaultCatColour() {
        // The expected default colour depends on the hour. Hours 23 to 6 give the first colour and
        // hours 7 to 22 the second; at hour 22 both comparisons are false, so the second colour is
        // expected.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour > 22 || hour < 7 ? 0xFF3949AB : 0xFFFB8C00;
    }

    private static Uri picture(int colour) throws Exception {
        // Writes a 40 by 30 PNG filled with one colour to a temporary file and returns its file
        // URI, so that a picker result can point at a real image.
        File file = File.createTempFile("cat", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void themeButtonsSwitchTheLayoutAndColoursAndTheThemeIsKept() throws Exception {
        // The Halloween layout has no Halloween button but does have a default button, and its
        // gradient runs from halloween_dark to halloween.
        FirstScreenActivity halloween = switchTheme(firstScreen(false).get(), R.id.halloweenButton);
        assertNull(halloween.findViewById(R.id.halloweenButton));
        assertNotNull(halloween.findViewById(R.id.defaultButton));
        assertArrayEquals(new int[]{halloween.getColor(R.color.halloween_dark),
                halloween.getColor(R.color.halloween)}, background(halloween));
        // A fresh screen built from a plain intent still has the Halloween layout, so the chosen
        // theme is stored rather than carried in the intent.
        assertNull(firstScreen(false).recreate().get().findViewById(R.id.halloweenButton));

        FirstScreenActivity easter = switchTheme(firstScreen(false).get(), R.id.easterButton);
        assertNotNull(easter.findViewById(R.id.easterImg0));
        assertEquals(easter.getColor(R.color.easter_bg_start), background(easter)[0]);

        // Going back to the default theme brings the Easter button back and a dark grey start
        // colour.
        FirstScreenActivity plain = switchTheme(easter, R.id.defaultButton);
        assertNotNull(plain.findViewById(R.id.easterButton));
        assertEquals(Color.DKGRAY, background(plain)[0]);
    }

    @Test
    public void aPickedCatIsShownWithItsColourAndKept() throws Exception {
        FirstScreenActivity activity = firstScreen(false).get();
        // The cat image opens the document picker for any image type.
        Intent picker = click(activity, R.id.catImageView);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        Uri cat = picture(Color.RED);
        // The persistable grant flag lets the screen keep a lasting permission, which the check on
        // persisted permissions relies on.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(cat)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        // The picture loads off the main thread, so waitFor polls until the cat turns red.
        waitFor(() -> catColour(activity) == Color.RED);
        assertEquals(Color.RED, background(activity)[1]);
        assertEquals(cat, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        // A new screen shows the same picture, which shows that its URI is stored.
        FirstScreenActivity next = firstScreen(false).get();
        waitFor(() -> catColour(next) == Color.RED);
    }

    @Test
    public void anUnreadablePictureGivesAMessageAndTheDefaultCat() throws Exception {
        FirstScreenActivity activity = firstScreen(false).get();
        Intent picker = click(activity, R.id.catImageView);

        // A file URI for a path that does not exist makes loading fail.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/no/such/cat.png"))));

        // The message comes from the background load, so the test waits for a toast first.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.cannot_open_image), ShadowToast.getTextOfLatestToast());
        assertEquals(defaultCatColour(), catColour(activity));
    }

    @Test
    public void aLongPressGoesBackToTheDefaultCat() throws Exception {
        FirstScreenActivity activity = firstScreen(false).get();
        // A green picture is picked first, so the return to the default cat can be seen.
        shadowOf(activity).receiveResult(click(activity, R.id.catImageView), Activity.RESULT_OK,
                new Intent().setData(picture(Color.GREEN)));
        waitFor(() -> catColour(activity) == Color.GREEN);

        // A long press resets the cat at once, with no wait, and the reset still holds on the next
        // start.
        activity.findViewById(R.id.catImageView).performLongClick();

        assertEquals(defaultCatColour(), catColour(activity));
        FirstScreenActivity next = firstScreen(false).get();
        waitFor(() -> catColour(next) == defaultCatColour());
    }

    @Test
    public void theToolTipShowsOnTheFirstFourStartsOnly() {
        // All five starts in this test share stored state, so the count carries across them.
        // Starts 1 to 4 expect a showing popup and start 5 expects none, and each tip is dismissed
        // so that a stale one is not counted.
        for (int start = 1; start <= 5; start++) {
            firstScreen(false);
            PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertEquals(start <= 4, tip != null && tip.isShowing());
            if (tip != null) tip.dismiss();
        }
    }

    @Test
    public void sendSharesTheMessageWithTheStoreLink() {
        FirstScreenActivity activity = firstScreen(false).get();
        // The typed message and the store link both end up in the EXTRA_TEXT of the send intent.
        DialogFragment share = openShare(activity, R.id.shareAppImage0);
        ((EditText) share.getDialog().findViewById(R.id.messageEditText)).setText("Hear my cat");

        share.getDialog().findViewById(R.id.sendButton).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Hear my cat"));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.tortavio.catpiano"));
    }

    @Test
    public void theShareChoiceIsKeptAndDecidesWhichShareViewShows() {
        FirstScreenActivity activity = firstScreen(false).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shareAppImage0).getVisibility());
        DialogFragment share = openShare(activity, R.id.shareAppImage0);
        // Choosing the icon option and then cancelling still stores the choice.
        share.getDialog().findViewById(R.id.showIcon).performClick();
        share.getDialog().findViewById(R.id.cancelButton).performClick();
        idle(100);

        FirstScreenActivity next = firstScreen(false).get();
        // With the icon chosen, the image is gone and the icon shows, and the reopened dialog has
        // the icon option checked.
        assertEquals(View.GONE, next.findViewById(R.id.shareAppImage0).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.shareAppIcon0).getVisibility());
        DialogFragment again = openShare(next, R.id.shareAppIcon0);
        assertTrue(((RadioButton) again.getDialog().findViewById(R.id.showIcon)).isChecked());
    }

    @Test
    public void otherAppButtonsOpenTheAppOrElseItsStorePage() {
        FirstScreenActivity activity = firstScreen(false).get();
        // Each button is paired with a package. With none of them installed, each click opens a
        // market details page for its package.
        Object[][] apps = {
                {R.id.bombButton, "com.tortavio.catbomb"}, {R.id.catTapButton, "com.tortavio.cattap"},
                {R.id.catsWatchButton, "com.tortavio.cats_watch"},
                {R.id.gamebutton, "com.tortavio.catpianomemorygame"},
                {R.id.dogPianoButton, "com.tortavio.dogpiano"},
                {R.id.catchButton, "com.tortavio.ghostmicecatgame"},
                {R.id.calcButton, "com.tortavio.catcalculator"}, {R.id.meowButton, "com.tortavio.catmeow"},
                {R.id.soundsButton, "com.tortavio.sounds"}};
        for (Object[] app : apps) {
            Intent store = click(activity, (Integer) app[0]);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + app[1], store.getDataString());
        }

        // Registering a launcher activity for the dog piano package counts as having it installed,
        // so the button now starts that activity instead of the store page.
        ComponentName dogPiano = new ComponentName("com.tortavio.dogpiano", "com.tortavio.dogpiano.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(dogPiano);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(dogPiano, launcher);
        assertEquals(dogPiano, click(activity, R.id.dogPianoButton).getComponent());
    }

    @Test
    public void theMenuOpensThePrivacyPolicyAndTheConsentScreen() {
        FirstScreenActivity activity = firstScreen(false).get();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_privacy_policy));
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The consent entry sets resetConsent, which makes ConsentActivity show the dialog again
        // even when a choice is already stored.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_gdpr_compliance));
        Intent consent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsentActivity.class.getName(), consent.getComponent().getClassName());
        assertTrue(consent.getBooleanExtra("resetConsent", false));
    }
}
