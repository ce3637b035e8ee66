/*
 * Lets the user change the password. The complete button ignores double clicks and checks the new
 * password through AppHelper.validatePassword, going on only when that returns non-null. It also
 * requires a non-empty old password. It then shows a loading indicator and submits both passwords
 * through Api, and UpdatePasswordCallback handles the reply.
 */
package com.pa.manager.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.Api;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.R;

@ContentView(value = R.layout.updatapassword_activity)
public class UpdatePasswordActivity extends BaseActivity {
	@ViewInject(R.id.add)
	private Button add;

	@ViewInject(R.id.date_title)
	private TextView dateTitle;
	@ViewInject(R.id.ll_top_button)
	private View ll_top_button;

	@ViewInject(R.id.edtNewPassword)
	private EditText edtNewPassword;

	@ViewInject(R.id.edtOldPassword)
	private EditText edtOldPassword;

	@ViewInject(R.id.butcomplete)
	private Button btnComplete;

	@OnClick(value = { R.id.back, R.id.butcomplete })
	public void setListener(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.butcomplete:
			btnComplete();

			break;
		default:
			break;
		}
	}

	private void btnComplete() {
		// isDoubleClick receives the button itself, so a repeat tap that it reports as a double
		// click does nothing.
		if (!AppHelper.isDoubleClick(btnComplete)) {
			String newPassword = AppHelper.validatePassword(this, edtNewPassword);
			if (newPassword != null) {
				String oldPassword = edtOldPassword.getText().toString();
				// The old password is only checked for being non-empty; it is neither trimmed nor
				// validated.
				if (oldPassword.length() == 0) {
					showToast("旧密码不能为空");
				} else {
					showLoading();
					// The callback receives this activity so that it can act on the result once
					// the request finishes.
					Api.submitModifyPassword(oldPassword, newPassword, new UpdatePasswordCallback(this));
				}
			}
		}
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		ll_top_button.setVisibility(View.GONE);
		dateTitle.setText(" 更换密码");
		add.setVisibility(View.INVISIBLE);
	}

}
