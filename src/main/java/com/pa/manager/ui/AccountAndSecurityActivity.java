/*
 * Shows the account and security screen with the title bar's top button and add button hidden.
 * Each time the screen resumes it reads the session account. With no account, the change-password
 * row is hidden and the phone-binding row opens the binding screen. With an account, the password
 * row is shown and the binding row gets no listener. Back closes the screen.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.R;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.UserSession;

@ContentView(R.layout.accountandsecurity_activity)
public class AccountAndSecurityActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.back)
	private Button back;
	@ViewInject(R.id.ll_top_button)
	private View ll_top_button;
	@ViewInject(R.id.date_title)
	private TextView date_title;
	@ViewInject(R.id.add)
	private Button add;
	@ViewInject(R.id.TvChangPassword)
	private RelativeLayout TvChangPasswordl;
	@ViewInject(R.id.tvaccountands)
	private TextView tvaccountands;
	@ViewInject(R.id.relat_accountands)
	private RelativeLayout rela;

	@Override
	protected void initContent(Bundle savedInstanceState) {

		ll_top_button.setVisibility(View.GONE);
		date_title.setText("账号与安全");
		add.setVisibility(View.GONE);

	}



	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.back:
			finish();
			break;
		case R.id.TvChangPassword:
			openActivity(UpdatePasswordActivity.class);// 修改
			break;
		case R.id.relat_accountands:// 绑定
			Intent intent1 = new Intent(this, BindingPhoneActivity.class);
			startActivityForResult(intent1, 100);

			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		String account = UserSession.getInstance().account;
		if (StringUtils.isEmpty(account)) {
			this.TvChangPasswordl.setVisibility(View.GONE);
			rela.setOnClickListener(this);
		} else {
			this.TvChangPasswordl.setVisibility(View.VISIBLE);
			rela.setOnClickListener(null);
		}
		// An empty account leaves the text blank, so the hint set next prompts the user to bind a
		// phone number.
		tvaccountands.setText(account);
		tvaccountands.setHint("请绑定手机号码");
		// Listeners are attached here rather than in initContent, so they are set again on every
		// resume; setting the same listener again only replaces it.
		bindListeners();
	}

	private void bindListeners() {
		back.setOnClickListener(this);
		TvChangPasswordl.setOnClickListener(this);
	}
}
