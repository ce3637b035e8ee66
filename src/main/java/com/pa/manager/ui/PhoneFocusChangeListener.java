/*
 * Checks the number when the phone field loses focus, unless the screen is finishing; on gaining
 * focus, the field switches to phone input and hides the earlier check result.
 */
package com.pa.manager.ui;

import android.text.InputType;
import android.view.View;

class PhoneFocusChangeListener implements View.OnFocusChangeListener {
  final BindingPhoneActivity activity;

  PhoneFocusChangeListener(BindingPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean b) {
    if (!b) {
      if (!activity.isFinishing()) {
        activity.checkUsername();
      }
    } else {
      activity.nicknameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
      activity.verifyIcon.setVisibility(View.INVISIBLE);
      activity.phoneVerifyText.setVisibility(View.GONE);
    }
  }
}
