/*
 * On any editor action, hides the keyboard for both the phone and code fields and then validates
 * the entered code; returning false keeps the default action handling.
 */
package com.pa.manager.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pa.manager.social.UiUtils;

class SubmitEditorActionListener implements TextView.OnEditorActionListener{
  final BindingPhoneActivity activity;

  SubmitEditorActionListener(BindingPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    UiUtils.hideInputMethod(activity.nicknameEdit, activity);
    UiUtils.hideInputMethod(activity.verifyCodeEdit, activity);
    activity.validateVerifyCode();

    return false;
  }
}
