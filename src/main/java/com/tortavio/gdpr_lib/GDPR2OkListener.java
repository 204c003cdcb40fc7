/*
 * A click handler that passes the checked states of the dialog's analytics, crash-report,
 * personalised-ads and paid-version buttons to GDPRManager.setConsent, then dismisses the
 * fragment.
 */
package com.tortavio.gdpr_lib;

import android.view.View;

/**
 * Stores what the consent dialog shows and closes it.
 */
public class GDPR2OkListener implements View.OnClickListener {

  private final GDPR2DialogFragment fragment;

  public GDPR2OkListener(GDPR2DialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    GDPRManager.instance().setConsent(view.getContext().getApplicationContext(),
        GDPR2DialogFragment.getAnalyticsCheckBox(fragment).isChecked(),
        GDPR2DialogFragment.getCrashReportCheckBox(fragment).isChecked(),
        GDPR2DialogFragment.getPersonalizedAdsButton(fragment).isChecked(),
        GDPR2DialogFragment.getPaidVersionButton(fragment).isChecked());
    // Dismissal comes after the write, so anything that reacts to the fragment leaving reads the
    // new choice.
    fragment.dismiss();
  }
}
