/*
 * Shows the consent dialog that cannot be cancelled, with analytics and crash report check boxes
 * and personalized, non-personalized and paid ad choices, but without the service-specific text of
 * the other dialog variant. onCreateDialog fills each control from the stored GDPRManager and
 * SharedPrefsUtils values and passes this fragment to the OK and link listeners. The static
 * getters return those controls, which are null until the dialog has been created.
 */
package com.tortavio.gdpr_lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class GDPRDialogFragment extends DialogFragment {

  public static final String FRAGMENT_TAG = "GDPRDialogFragment";

  public CheckBox analyticsCheckBox;
  public CheckBox crashReportCheckBox;
  public RadioButton personalizedAdsButton;
  public RadioButton nonPersonalizedAdsButton;
  public RadioButton paidVersionButton;

  public static GDPRDialogFragment instance() {
    GDPRDialogFragment fragment = new GDPRDialogFragment();
    // Sets an empty arguments Bundle because this variant takes no options.
    fragment.setArguments(new Bundle());
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Together with the builder flag below, this stops back presses and outside taps from closing
    // the dialog.
    setCancelable(false);
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_gdpr, null);
    analyticsCheckBox = view.findViewById(R.id.analyticsCheckBox);
    crashReportCheckBox = view.findViewById(R.id.crashReportCheckBox);
    personalizedAdsButton = view.findViewById(R.id.personalizedAdsButton);
    nonPersonalizedAdsButton = view.findViewById(R.id.nonPersonalizedAdsButton);
    paidVersionButton = view.findViewById(R.id.paidVersionButton);
    analyticsCheckBox.setChecked(GDPRManager.instance()
        .isAnalyticsAllowed(getActivity().getApplicationContext()));
    crashReportCheckBox.setChecked(GDPRManager.instance()
        .isCrashReportsAllowed(getActivity().getApplicationContext()));
    // One stored value sets both buttons, so personalized and non-personalized start opposite to
    // each other.
    boolean personalizedAds =
        GDPRManager.instance().isPersonalizedAds(getActivity().getApplicationContext());
    personalizedAdsButton.setChecked(personalizedAds);
    nonPersonalizedAdsButton.setChecked(!personalizedAds);
    // The paid state comes from SharedPrefsUtils, not from GDPRManager.
    paidVersionButton.setChecked(SharedPrefsUtils.isPaidVersion(getActivity().getApplicationContext()));
    view.findViewById(R.id.okButton).setOnClickListener(new GDPROkListener(this));
    view.findViewById(R.id.linkText).setOnClickListener(new GDPRLinkListener(this));
    builder.setCancelable(false);
    builder.setView(view);
    return builder.create();
  }

  /**
   * Returns the control saved by onCreateDialog, or null before it has run.
   */
  public static RadioButton getPaidVersionButton(GDPRDialogFragment instance) {
    return instance.paidVersionButton;
  }

  public static RadioButton getPersonalizedAdsButton(GDPRDialogFragment instance) {
    return instance.personalizedAdsButton;
  }

  public static RadioButton getNonPersonalizedAdsButton(GDPRDialogFragment instance) {
    return instance.nonPersonalizedAdsButton;
  }

  public static CheckBox getAnalyticsCheckBox(GDPRDialogFragment instance) {
    return instance.analyticsCheckBox;
  }

  public static CheckBox getCrashReportCheckBox(GDPRDialogFragment instance) {
    return instance.crashReportCheckBox;
  }
}
