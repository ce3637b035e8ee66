/*
 * Calls requestVerifyCode after every edit that leaves the phone field with 11 or more characters;
 * onTextChanged records the text first, since the platform calls it before afterTextChanged.
 * Typing the 11th digit fires a request, and so does any later edit that keeps 11 or more
 * characters.
 */
package com.pa.manager.ui;

import android.text.Editable;
import android.text.TextWatcher;

class VerifyPhoneTextWatcher implements TextWatcher {
    private int cursorPos;
    private CharSequence lastText;
    private final RegisterVerifyActivity activity;

    VerifyPhoneTextWatcher(RegisterVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        cursorPos = activity.phoneEdit.getSelectionEnd();
        if (lastText.length() >= 11) {
            activity.requestVerifyCode();
            // Puts the cursor back at the position saved before requestVerifyCode ran.
            activity.phoneEdit.setSelection(cursorPos);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int num1, int num2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int num1, int num2) {
        lastText = s;
    }
}
