/*
 * Caps the group name being typed: onTextChanged remembers the changed text, and afterTextChanged
 * measures its byte length against the activity's maxLength.
 */
package com.pa.manager.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.pa.manager.social.StringUtils;

class GroupNameLengthWatcher implements TextWatcher {
    private CharSequence previousText;
    private int cursorPosition;
    final GroupModifyActivity activity;

    GroupNameLengthWatcher(GroupModifyActivity paramActivity) {
        activity = paramActivity;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
        this.cursorPosition = activity.editText.getSelectionEnd();

        int i = StringUtils.getByteLength(this.previousText.toString());
        // Only more than one byte over maxLength trips this: with maxLength 20 a 22-byte text is
        // cut while 21 bytes is kept. Submission is then disabled, and the delete below fires this
        // watcher again, which re-measures the shortened text.
        if (i > activity.maxLength + 1) {
            activity.inputEnabled = false;

            // over the limit: drop the character just typed before the cursor
            int j = this.cursorPosition;
            activity.editText.setSelection(j);
            paramEditable.delete(cursorPosition - 1, cursorPosition);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence,
                                  int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence,
                              int paramInt1, int paramInt2, int paramInt3) {
        this.previousText = paramCharSequence;
    }
}
