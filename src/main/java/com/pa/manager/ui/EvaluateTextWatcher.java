/*
 * Warns when the comment reaches its length limit. onTextChanged records the new text, and
 * afterTextChanged, which Android calls after it, checks that text's length.
 */
package com.pa.manager.ui;

import android.text.Editable;
import android.text.TextWatcher;

class EvaluateTextWatcher implements TextWatcher {
    private CharSequence lastText;
    private int cursorPosition;
    final EvaluateActivity activity;

    EvaluateTextWatcher(EvaluateActivity paramEvaluateActivity) {
        this.activity = paramEvaluateActivity;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
        this.cursorPosition = this.activity.commentEdit.getSelectionEnd();
        // The toast shows only when the length is exactly 200; the selection is set back to its
        // current end, so the cursor stays where it was.
        if (this.lastText.length() == 200) {
            this.activity.showToast("字数上限");
            this.activity.commentEdit.setSelection(this.cursorPosition);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        this.lastText = paramCharSequence;
    }
}
