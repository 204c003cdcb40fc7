/*
 * A click handler that starts PrivacyPolicyActivity through the given dialog fragment. The intent
 * is built with the clicked view's context and launched with the fragment's startActivity.
 */
package com.tortavio.gdpr_lib;

import android.content.Intent;
import android.view.View;

import com.tortavio.catpiano.ui.PrivacyPolicyActivity;

/**
 * Opens the app's privacy policy over the consent dialog.
 */
public class GDPR2LinkListener implements View.OnClickListener {

  private final GDPR2DialogFragment fragment;

  public GDPR2LinkListener(GDPR2DialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    fragment.startActivity(new Intent(view.getContext(), PrivacyPolicyActivity.class));
  }
}
