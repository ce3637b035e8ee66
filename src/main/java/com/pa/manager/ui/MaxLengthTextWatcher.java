/*
 * Caps the validation message at 40 as measured by StringUtils.getByteLength: after each edit it
 * measures the text cached by onTextChanged and, when that is over the cap, toasts a limit notice
 * and deletes the character just before the cursor.
 */
package com.pa.manager.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.pa.manager.social.StringUtils;

class MaxLengthTextWatcher implements TextWatcher {
    private CharSequence text;
    private int selectionEnd;

    final FriendsValidationActivity activity;

    MaxLengthTextWatcher(FriendsValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionEnd = activity.messageEdit.getSelectionEnd();

        if (StringUtils.getByteLength(text.toString()) > 40) {
            activity.showToast("字数上限");
            int tempSelection = selectionEnd;
            activity.messageEdit.setSelection(tempSelection);
            // Deleting from the editable here calls this watcher again, so each pass removes one
            // more character until the length is back within 40.
            s.delete(selectionEnd - 1, selectionEnd);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        text = s;
    }
}
