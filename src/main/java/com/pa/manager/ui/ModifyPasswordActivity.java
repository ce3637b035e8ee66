/*
 * Password change form. The new password is checked by AppHelper.validatePassword and the old one
 * for emptiness. Then Api.submitModifyPassword sends both with a PasswordChangeCallback bound to
 * this activity. PasswordEditorActionListener is attached to the keyboard action of the
 * new-password field.
 */
package com.pa.manager.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.R;
import com.pa.manager.social.Api;

public class ModifyPasswordActivity extends BaseActivity {
    EditText oldPasswordEdit;
    EditText newPasswordEdit;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_password);

        oldPasswordEdit = (EditText) findView(R.id.oldpwd);
        newPasswordEdit = (EditText) findView(R.id.userpwd);
        newPasswordEdit.setOnEditorActionListener(new PasswordEditorActionListener(this));
    }

    public void onOkClicked(View view) {
        // validatePassword returns null when the new password is not accepted, and then nothing
        // else happens here.
        String newPassword = AppHelper.validatePassword(this, newPasswordEdit);
        if (newPassword != null) {
            String oldPassword = oldPasswordEdit.getText().toString();
            // Only emptiness is checked for the old password.
            if (oldPassword.length() == 0) {
                showToastRes(R.string.err_passwd_empty);
            } else {
                // The loading indicator is shown before the request goes out.
                // PasswordChangeCallback gets this activity to act on the result.
                showLoading();
                Api.submitModifyPassword(oldPassword, newPassword, new PasswordChangeCallback(this));
            }
        }
    }

    @OnClick(R.id.back)
    public void setonclick(View view){
        // Back goes through onBackPressed rather than finish, so any override of it applies.
        this.onBackPressed();
    }
}
