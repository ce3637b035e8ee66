/*
 * Caps the verification code field at six characters by removing the character just before the
 * cursor whenever the text grows longer.
 */
package com.pa.manager.ui;

import android.text.Editable;
import android.text.TextWatcher;

class CodeTextWatcher implements TextWatcher{
  final BindingPhoneActivity activity;
  private CharSequence text;
  private int selectionEnd;

  CodeTextWatcher(BindingPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable) {
    selectionEnd = activity.verifyCodeEdit.getSelectionEnd();
    // Example: typing a seventh digit with the cursor at 7 deletes range 6 to 7; the deletion
    // fires the watcher again, now with six characters, and it stops.
    if (text.length() > 6) {
      int tempSe = selectionEnd;
      activity.verifyCodeEdit.setSelection(tempSe);
      editable.delete(selectionEnd - 1, selectionEnd);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    // afterTextChanged reads this, so onTextChanged must have run first.
    text = charSequence;
  }
}
