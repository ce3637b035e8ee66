/*
 * Hides the keyboard on any editor action from the code field; returning false lets the default
 * action handling still run.
 */
package com.pa.manager.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pa.manager.social.UiUtils;

class KeyboardHideEditorActionListener implements TextView.OnEditorActionListener{
  final BindingPhoneActivity activity;

  KeyboardHideEditorActionListener(BindingPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    UiUtils.hideInputMethod(activity.verifyCodeEdit,activity);
    return false;
  }

}
