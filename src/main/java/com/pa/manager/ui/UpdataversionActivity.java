/*
 * Shows the app version screen. The xUtils annotations bind the layout and views. initContent
 * hides the header's extra buttons, sets the title and shows a fixed version string prefixed with
 * v, and the back button closes the screen.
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

@ContentView(value = R.layout.version_layout)
public class UpdataversionActivity extends BaseActivity {

	@ViewInject(R.id.version_id)
	private TextView versionId;

	@ViewInject(R.id.add)
	private Button add;

	@ViewInject(R.id.date_title)
	private TextView dateTitle;
	@ViewInject(R.id.ll_top_button)
	private View ll_top_button;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		ll_top_button.setVisibility(View.GONE);
		add.setVisibility(View.GONE);
		dateTitle.setText("版本");
		String versionName = "1.3.0.1";
		versionId.setText(String.format("v%s", versionName));
	}

	@OnClick(value = R.id.back)
	public void myonclick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

}
