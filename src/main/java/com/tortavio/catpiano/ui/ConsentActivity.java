package com.tortavio.catpiano.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tortavio.catpiano.BuildConfig;
import com.tortavio.catpiano.FirstScreenActivity;
import com.tortavio.gdpr_lib.GDPR2DialogFragment;
import com.tortavio.gdpr_lib.GDPRManager;

/**
 * The app's start. The consent dialog shows when no choice is stored yet or when resetConsent
 * asks for it again; otherwise the first screen starts at once.
 */
public class ConsentActivity extends AppCompatActivity {

    /**
     * A stored choice skips the dialog. The resetConsent extra, which the first screen's menu
     * sets, shows the dialog again over a stored choice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GDPRManager.instance().isConsentSet(this)
                && !getIntent().getBooleanExtra("resetConsent", false)) {
            startFirstScreen();
            return;
        }
        // The dialog's OK button stores the choice and dismisses it; the app goes on from there.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                        // Detaching also happens when this activity is finished or recreated on
                        // rotation. Only a dismissed dialog should move on to the first screen.
                        if (!isFinishing() && !isChangingConfigurations())
                            startFirstScreen();
                    }
                }, false);
        // After a rotation the fragment manager restores the dialog itself, so showing it again
        // would stack a second one.
        if (savedInstanceState == null)
            GDPR2DialogFragment.instance(BuildConfig.IS_ADS, false, BuildConfig.IS_ANALYTICS, false)
                    .show(getSupportFragmentManager(), GDPR2DialogFragment.FRAGMENT_TAG);
    }

    /**
     * A first screen already running is replaced, so that it takes the new ad choice.
     */
    private void startFirstScreen() {
        Intent intent = new Intent(this, FirstScreenActivity.class);
        // This is the inverse of the stored choice, so with no stored choice npa is true.
        intent.putExtra("npa", !GDPRManager.instance().isPersonalizedAds(this));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing keeps this screen off the back stack, so Back from the first screen does not
        // return to consent.
        finish();
    }
}
