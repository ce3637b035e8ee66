/*
 * About screen: it hides the top buttons and the add button and sets a fixed title. It fills
 * versionText with the application name followed by this package's versionName from the
 * PackageManager, and back closes it.
 */
package com.pa.manager.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.R;

/**
 * "About" screen: the application name and version.
 */
@ContentView(R.layout.regarding_activity)
public class RegardingActivity extends BaseActivity {

	@ViewInject(R.id.add) private Button addButton;
	@ViewInject(R.id.date_title) private TextView titleText;
	@ViewInject(R.id.ll_top_button) private View topButtonLayout;
	@ViewInject(R.id.version_id) private TextView versionText;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		topButtonLayout.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);
		titleText.setText("关于");
		String version = "";
		try {
			// Any exception leaves version empty, and a null versionName is turned into "" below.
			// So versionName "2.1" shows as the name, a space and 2.1, and a missing one shows the
			// name with a trailing space.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			// no version to show
		}
		versionText.setText(getString(R.string.app_name) + " " + (version != null ? version : ""));
	}

	@OnClick(R.id.back)
	public void onClick(View v) {
		finish();
	}
}
