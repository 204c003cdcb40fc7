/*
 * Shows a consent dialog that cannot be cancelled, where the user picks analytics, crash reports,
 * and personalized, non-personalized or paid ads. instance stores four service flags in the
 * fragment arguments, and onCreate copies them into fields. onCreateDialog then uses the flags to
 * reveal one explanatory text and fills each control from the current GDPRManager and
 * SharedPrefsUtils values. The OK and link listeners receive this fragment, and the static getters
 * hand out the controls, which stay null until onCreateDialog has run.
 */
package com.tortavio.gdpr_lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class GDPR2DialogFragment extends DialogFragment {

  public static final String FRAGMENT_TAG = "GDPR2DialogFragment";
  private static final String KEY_ADMOB = "KEY_ADMOB";
  private static final String KEY_GOOGLE_ANALYTICS = "KEY_GOOGLE_ANALYTICS";
  private static final String KEY_FIREBASE = "KEY_FIREBASE";
  private static final String KEY_CRASHLYTICS = "KEY_CRASHLYTICS";
  public boolean admobEnabled;
  public boolean googleAnalyticsEnabled;
  public boolean firebaseEnabled;
  public boolean crashlyticsEnabled;
  public CheckBox analyticsCheckBox;
  public CheckBox crashReportCheckBox;
  public RadioButton personalizedAdsButton;
  public RadioButton nonPersonalizedAdsButton;
  public RadioButton paidVersionButton;

  /**
   * The flags go into the arguments Bundle rather than into fields because the framework restores
   * arguments when it recreates the fragment, while plain fields would reset to false.
   */
  public static GDPR2DialogFragment instance(boolean initAdmob, boolean initGoogleAnalytics,
      boolean initFirebase, boolean initCrashlytics) {
    GDPR2DialogFragment fragment = new GDPR2DialogFragment();
    Bundle arguments = new Bundle();
    arguments.putBoolean(KEY_ADMOB, initAdmob);
    arguments.putBoolean(KEY_GOOGLE_ANALYTICS, initGoogleAnalytics);
    arguments.putBoolean(KEY_FIREBASE, initFirebase);
    arguments.putBoolean(KEY_CRASHLYTICS, initCrashlytics);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reads the arguments set by instance. A fragment built some other way has no arguments, and
    // getArguments returns null here.
    admobEnabled = getArguments().getBoolean(KEY_ADMOB);
    googleAnalyticsEnabled = getArguments().getBoolean(KEY_GOOGLE_ANALYTICS);
    firebaseEnabled = getArguments().getBoolean(KEY_FIREBASE);
    crashlyticsEnabled = getArguments().getBoolean(KEY_CRASHLYTICS);
    // Together with the builder flag below, this stops back presses and outside taps from closing
    // the dialog.
    setCancelable(false);
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_gdpr2, null);
    TextView textView = null;
    // Picks at most one of six texts based on the flags, and shows none when admob is off.
    // Firebase is checked only when Google Analytics is off, so with admob, analytics and firebase
    // all on the result is still textAdmobGa or textAdmobGaCrashlytics. For example, admob on,
    // analytics off, firebase on and crashlytics off gives textAdmobFirebase.
    if (admobEnabled) {
      if (googleAnalyticsEnabled) {
        if (crashlyticsEnabled) {
          textView = view.findViewById(R.id.textAdmobGaCrashlytics);
        } else {
          textView = view.findViewById(R.id.textAdmobGa);
        }
      } else {
        if (firebaseEnabled) {
          if (crashlyticsEnabled) {
            textView = view.findViewById(R.id.textAdmobFirebaseCrashlytics);
          } else {
            textView = view.findViewById(R.id.textAdmobFirebase);
          }
        } else {
          if (crashlyticsEnabled) {
            textView = view.findViewById(R.id.textAdmobCrashlytics);
          } else {
            textView = view.findViewById(R.id.textAdmob);
          }
        }
      }
    }
    if (textView != null) {
      textView.setVisibility(View.VISIBLE);
      // LinkMovementMethod makes the links inside the chosen text clickable.
      textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    analyticsCheckBox = view.findViewById(R.id.analyticsCheckBox);
    crashReportCheckBox = view.findViewById(R.id.crashReportCheckBox);
    personalizedAdsButton = view.findViewById(R.id.personalizedAdsButton);
    nonPersonalizedAdsButton = view.findViewById(R.id.nonPersonalizedAdsButton);
    paidVersionButton = view.findViewById(R.id.paidVersionButton);
    analyticsCheckBox.setChecked(GDPRManager.instance()
        .isAnalyticsAllowed(getActivity().getApplicationContext()));
    crashReportCheckBox.setChecked(GDPRManager.instance()
        .isCrashReportsAllowed(getActivity().getApplicationContext()));
    // One stored value drives both buttons, so the personalized and non-personalized buttons
    // always start opposite to each other.
    boolean personalizedAds =
        GDPRManager.instance().isPersonalizedAds(getActivity().getApplicationContext());
    personalizedAdsButton.setChecked(personalizedAds);
    nonPersonalizedAdsButton.setChecked(!personalizedAds);
    paidVersionButton.setChecked(SharedPrefsUtils.isPaidVersion(getActivity().getApplicationContext()));
    // Both listeners get this fragment, and the static getters below return the controls from that
    // reference.
    view.findViewById(R.id.okButton).setOnClickListener(new GDPR2OkListener(this));
    view.findViewById(R.id.linkText).setOnClickListener(new GDPR2LinkListener(this));
    builder.setCancelable(false);
    builder.setView(view);
    return builder.create();
  }

  /**
   * Returns the control saved by onCreateDialog, or null before it has run.
   */
  public static RadioButton getPaidVersionButton(GDPR2DialogFragment instance) {
    return instance.paidVersionButton;
  }

  public static RadioButton getPersonalizedAdsButton(GDPR2DialogFragment instance) {
    return instance.personalizedAdsButton;
  }

  public static RadioButton getNonPersonalizedAdsButton(GDPR2DialogFragment instance) {
    return instance.nonPersonalizedAdsButton;
  }

  public static CheckBox getAnalyticsCheckBox(GDPR2DialogFragment instance) {
    return instance.analyticsCheckBox;
  }

  public static CheckBox getCrashReportCheckBox(GDPR2DialogFragment instance) {
    return instance.crashReportCheckBox;
  }
}
