/*
 * Settings menu. Each row opens its own screen through openActivity and the back button finishes.
 * The exit button asks for confirmation in an AlertDialog whose buttons use LogoutConfirmListener
 * and LogoutCancelListener. The layout is set and every view is found by hand in initContent. That
 * must happen before bindListeners, because the fields start out null.
 */
package com.pa.manager.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.R;

public class MeSettingActivity extends BaseActivity implements View.OnClickListener{
	
	private Button backButton;	
	private RelativeLayout safetyLayout;
	private RelativeLayout versionLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout aboutLayout;

    private Button exitButton;

	private void bindListeners() {
		backButton.setOnClickListener(this);
		safetyLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
	}

    @Override
    protected void initContent(Bundle savedInstanceState) {
		// The layout is set here rather than by annotation, so every findView below depends on
		// this line running first.
		setContentView(R.layout.setting_activity);

		// The title bar views are looked up inside R.id.top, so their ids resolve within that
		// view.
		RelativeLayout topView = (RelativeLayout) findView(R.id.top);
		View topButtonLayout = topView.findViewById(R.id.ll_top_button);
		topButtonLayout.setVisibility(View.GONE);
		backButton = (Button) topView.findViewById(R.id.back);
		TextView titleView = (TextView) topView.findViewById(R.id.date_title);
		titleView.setText("设置");
		Button addButton = (Button) topView.findViewById(R.id.add);
		addButton.setVisibility(View.GONE);
		
		safetyLayout = (RelativeLayout) findView(R.id.reale_setting_safety);
		versionLayout = (RelativeLayout) findView(R.id.reale_setting_version);
		helpLayout = (RelativeLayout) findView(R.id.reale_setting_Help);
		aboutLayout = (RelativeLayout) findView(R.id.reale_setting_about);
		
		// 退出系统
		exitButton = (Button) findView(R.id.but_exit);
		// Runs last because it dereferences every field assigned above.
		bindListeners();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.reale_setting_safety:
			// 跳到账户和安全Activity
			openActivity(AccountAndSecurityActivity.class);
			break;
		case R.id.reale_setting_version:
			// 跳到版本信息Activity
			openActivity(UpdataversionActivity.class);
			break;
		case R.id.reale_setting_Help:
			//跳到帮助界面
            openActivity(MeSettingHelp.class);
			break;
		case R.id.reale_setting_about:
			// 跳到关于Activity
			openActivity(RegardingActivity.class);
			break;
        case R.id.but_exit:
            // Nothing happens until a dialog button is pressed; both listeners receive this
            // activity.
            new AlertDialog.Builder(this)
                    .setTitle("你确定要退出系统吗？")
                    .setPositiveButton("确定", new LogoutConfirmListener(this))
                    .setNegativeButton("取消", new LogoutCancelListener(this))
                    .create()
                    .show();
			break;
		default:
			break;
		}
	}

}
