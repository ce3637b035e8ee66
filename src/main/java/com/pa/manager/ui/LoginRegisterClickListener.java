/*
 * Opens the registration verification screen and passes the trimmed username field under
 * "tel_number", so a number typed on the login screen carries over.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginRegisterClickListener(LoginActivity paramActivity) {
        activity = paramActivity;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent(activity, RegisterVerifyActivity.class);
        localIntent.putExtra("tel_number", activity.usernameInput.getText().toString().trim());
        activity.startActivity(localIntent);
    }
}
