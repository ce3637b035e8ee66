/*
 * The result is built in one place, finishWith. It bundles the picked row text, a rule (null for
 * presets), the type title from the incoming intent and the current end text, then finishes. A
 * preset tap finishes at once. The custom row and the end row each start a sub-activity, and
 * onActivityResult tells their answers apart by request code. endRepeat is read from the
 * preferences in initContent and replaced, in memory and on disk, whenever the end screen answers,
 * so any later pick carries the newest end.
 */
package com.pa.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.CustomRepeatActivity;
import com.pa.manager.social.R;
import com.pa.manager.social.TypeListAdapter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Picks the repeat cycle of a schedule item ("type" 循环周期) and when the repeat ends. The end
 * ("永不" or a date) is kept in the "RepeatResult" preferences under "end_repeatresult" and comes
 * back as "endrepeat" ("永不" or yyyy年MM月dd日) with the picked "result", result code 0.
 * "自定义" opens CustomRepeatActivity; its answer comes back as the "rule" Recurrence.parse reads.
 */
@ContentView(R.layout.activity_repeat_cycle)
public class RepeatCycleActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Request codes that let onActivityResult tell the end screen's answer from the custom
	 * screen's.
	 */
	private static final int REQUEST_END_REPEAT = 1;
	private static final int REQUEST_CUSTOM_REPEAT = 2;

	@ViewInject(R.id.add) private Button addButton;
	@ViewInject(R.id.date_title) private TextView titleText;
	@ViewInject(R.id.ll_top_button) private View topButtonLayout;
	@ViewInject(R.id.repeat_list) private ListView listView;
	@ViewInject(R.id.endrepeat_text) private TextView endRepeatText;

	/**
	 * The rows in list order; onItemClick indexes this array directly by position, so it must stay
	 * in step with what the adapter was given.
	 */
	private String[] options;
	private String typeName;
	private String startTime;
	/**
	 * The end text as shown: it starts from the stored value, is replaced by onActivityResult and
	 * is sent back by finishWith.
	 */
	private String endRepeat;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		topButtonLayout.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);
		typeName = getIntent().getStringExtra("type");
		startTime = getIntent().getStringExtra("start_time");
		String itemName = getIntent().getStringExtra("item_name");
		titleText.setText(typeName);

		// The six presets, as AddTypeActivity lists them, and the custom rule.
		String[] presets = getResources().getStringArray(R.array.repeat_array);
		// One extra slot is left after the presets for the custom entry, so with six presets there
		// are seven rows and the custom row sits at index 6.
		options = Arrays.copyOf(presets, presets.length + 1);
		options[presets.length] = "自定义";
		listView.setAdapter(new TypeListAdapter(this, options, itemName, typeName));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);

		// Falls back to "永不" when nothing has been stored yet.
		endRepeat = getSharedPreferences("RepeatResult", Activity.MODE_PRIVATE)
				.getString("end_repeatresult", "永不");
		endRepeatText.setText(endRepeat);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Matched by text, not by position, so the check still holds if the preset array changes
		// length.
		if ("自定义".equals(options[position])) {
			Intent custom = new Intent(this, CustomRepeatActivity.class);
			// The custom screen always opens with these fixed starting values, never with an
			// earlier custom rule.
			custom.putExtra("frequency", "每天");
			custom.putExtra("date", "1天");
			startActivityForResult(custom, REQUEST_CUSTOM_REPEAT);
			return;
		}
		// A preset has no rule, so "rule" goes back as null.
		finishWith(options[position], null);
	}

	private void finishWith(String result, String rule) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		bundle.putString("rule", rule);
		bundle.putString("type", typeName);
		// Carries whatever end was last shown, so an end picked before the cycle goes back
		// together with it.
		bundle.putString("endrepeat", endRepeat);
		intent.putExtras(bundle);
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK answer counts; a cancelled custom screen leaves this screen open. The result
		// text is 每 followed by the answer's date (e.g. "1天") and then its repeat string.
		if (requestCode == REQUEST_CUSTOM_REPEAT && resultCode == RESULT_OK) {
			Bundle answer = data.getExtras();
			finishWith("每" + answer.getString("date") + answer.getString("repeat"), answer.getString("rule"));
		}
		// The end screen's answer is taken whatever its result code, as long as it has data and
		// carries the extra.
		if (requestCode == REQUEST_END_REPEAT && data != null) {
			String end = data.getStringExtra("end_repeatresult");
			if (end != null) {
				// Converted before storing, so both the preferences and the label always hold the
				// display form.
				endRepeat = toDisplayDate(end);
				getSharedPreferences("RepeatResult", Activity.MODE_PRIVATE).edit()
						.putString("end_repeatresult", endRepeat).commit();
				endRepeatText.setText(endRepeat);
			}
		}
	}

	/**
	 * EndRepeatActivity gives "永不" or yyyy-MM-dd HH:mm:ss; the caller reads yyyy年MM月dd日.
	 */
	private static String toDisplayDate(String end) {
		// Text already in display form, or 永不, comes back unchanged, so storing it a second time
		// never reformats it.
		if ("永不".equals(end) || end.contains("年")) {
			return end;
		}
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end);
			return new SimpleDateFormat("yyyy年MM月dd日").format(date);
		} catch (Exception e) {
			return end;
		}
	}

	@OnClick({ R.id.back, R.id.rela_endrepeat })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rela_endrepeat:
			Intent intent = new Intent(this, EndRepeatActivity.class);
			// Hands the current end text and the schedule's start time to the end screen.
			intent.putExtra("item_name", endRepeat);
			intent.putExtra("start_time", startTime);
			startActivityForResult(intent, REQUEST_END_REPEAT);
			break;
		}
	}
}
