/*
 * Lets the user choose how a repeat ends: "永不" or a date. onCreate reads "item_name" and
 * "start_time" and shows the matching check mark, and initContent hides the top button bar and the
 * add button. onClick handles three views. The date row opens a date-time picker whose result goes
 * to EndRepeatPickerListener. The "永不" row returns that value with position 0 and finishes. Back
 * just finishes.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.R;
import com.pa.manager.social.TimeUtil;
import com.pa.manager.widget.PickerDialogs;

/**
 * 结束重复
 */
@ContentView(R.layout.endrepeat_layout)
public class EndRepeatActivity extends BaseActivity {
	@ViewInject(R.id.add)
	private Button addButton;

	@ViewInject(R.id.date_title)
	private TextView titleView;

	@ViewInject(R.id.ll_top_button)
	private View topButtonBar;

	@ViewInject(R.id.img_checked_no)
	private ImageView imageno;

	@ViewInject(R.id.img_checked_date)
	private ImageView imagedate;

	private String itemName;
	String startTime;
	String pickedDate;
	@Override
	protected void initContent(Bundle savedInstanceState) {
		topButtonBar.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);
		addButton.setBackgroundDrawable(null);
		titleView.setText("结束重复");
	}

	/**
	 * Exactly "永不" shows the no-end mark, and any value containing "年" is taken as a date and
	 * shows the date mark. Any other value leaves both marks as they are.
	 */
	public void showSelectedMark() {
		if (itemName.equals("永不")) {
			imageno.setVisibility(View.VISIBLE);
		} else if (itemName.contains("年")) {
			imagedate.setVisibility(View.VISIBLE);
		}
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_date:
			  showEndDatePicker("");
			// The marks switch to the date row as soon as the picker opens, before any date is
			// chosen.
			imageno.setVisibility(View.INVISIBLE);
			imagedate.setVisibility(View.VISIBLE);
			break;
		case R.id.rela_foreverno:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The result code is RESULT_CANCELED, so a caller filtering on RESULT_CANCELED
			// will ignore this result.
			bundle.putString("end_repeatresult", "永不");
			bundle.putInt("position", 0);
			
			intent.putExtras(bundle);
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	
	 private void showEndDatePicker(String t) {
         PickerDialogs.showDateTimeDialog(this, new EndRepeatPickerListener(this),TimeUtil.parseDateTime(t));

 }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// itemName must be read before showSelectedMark runs, because that method compares it
		// directly.
		itemName = intent.getStringExtra("item_name");
		startTime = getIntent().getStringExtra("start_time");
		
		showSelectedMark();
	}
}
