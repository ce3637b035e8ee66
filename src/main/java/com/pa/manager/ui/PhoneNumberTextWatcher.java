/*
 * Runs the number check each time the phone field's text changes while it holds eleven or more
 * characters.
 */
package com.pa.manager.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneNumberTextWatcher implements TextWatcher {
  final BindingPhoneActivity activity;
  private CharSequence text;
  private int selectionEnd;

  PhoneNumberTextWatcher(BindingPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable) {

    selectionEnd = activity.nicknameEdit.getSelectionEnd();
    // Every edit at that length checks again, so a twelfth character triggers another request;
    // setSelection puts the cursor back where it was read.
    if (text.length() >= 11) {
      activity.checkUsername();
      int tempSe = selectionEnd;
      activity.nicknameEdit.setSelection(tempSe);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    // Stored for afterTextChanged, which needs onTextChanged to have run first.
    text = charSequence;
  }
}
