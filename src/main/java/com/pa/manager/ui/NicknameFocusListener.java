/*
 * Checks the nickname field when it loses focus: an empty trimmed value shows the nickname prompt,
 * and a value whose StringUtils byte length is over 14 shows the length warning.
 */
package com.pa.manager.ui;

import android.text.TextUtils;
import android.view.View;

import com.pa.manager.social.R;
import com.pa.manager.social.StringUtils;

class NicknameFocusListener implements View.OnFocusChangeListener {
    private final RegisterActivity activity;

    NicknameFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Skipped while the activity is finishing, so no toast appears as the screen closes.
        if (!hasFocus && !activity.isFinishing()) {
            String nickname = activity.nicknameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                activity.showToastRes(R.string.usernikename);
            } else if (StringUtils.getByteLength(nickname) > 14) {
                activity.showToast("请检查你的长度");
            }
        }
    }
}
