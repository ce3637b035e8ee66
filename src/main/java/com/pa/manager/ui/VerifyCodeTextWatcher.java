/*
 * Keeps the verification code field to at most 6 characters by deleting the character just before
 * the cursor whenever an edit makes the text longer than 6.
 */
package com.pa.manager.ui;

import android.text.Editable;
import android.text.TextWatcher;

class VerifyCodeTextWatcher implements TextWatcher {
    private int cursorPos;
    private CharSequence lastText;
    private final RegisterVerifyActivity activity;

    VerifyCodeTextWatcher(RegisterVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        cursorPos = activity.verifyCodeEdit.getSelectionEnd();
        if (lastText.length() > 6) {
            activity.verifyCodeEdit.setSelection(cursorPos);
            // Typing a 7th digit leaves the cursor at 7, so delete(6, 7) removes that digit. The
            // delete fires this watcher again, so a paste with extra characters is trimmed one
            // character per pass until 6 remain.
            editable.delete(cursorPos - 1, cursorPos);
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
