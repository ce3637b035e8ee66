/*
 * Shows a single-choice list of options for the category named in the "type" extra and sends the
 * picked option back to the calling screen. The option array depends on that name, and the
 * "item_name" extra marks the earlier choice in the adapter. For the reminder, duration and
 * participant-count lists, an entry whose mapped value is -2 opens a time or people-number picker
 * instead of returning at once. The result bundle and intent are then handed to that picker's
 * listener.
 */
package com.pa.manager.social;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pa.manager.application.BaseActivity;

public class AddTypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TypeListAdapter adapter;	
	private String typeName;
	private String itemName;
	private TextView titleView;
	/**
	 * Stays null when the type name matches none of the known labels; in that case no adapter is
	 * set and the list is empty.
	 */
	private String[] options;
	private Button backButton;
	private ListView listView;
	
	
	/**
	 * The half-built bundle and intent go to the listener so the picked time can complete the same
	 * result; the duration list uses this time picker too.
	 */
	private void showRemindPicker(Bundle bundle, Intent intent) {
		TimePickerDialogFragment timePickerDialogFragment = new TimePickerDialogFragment();
		timePickerDialogFragment.setListener(new AddTypeTimeListener(this, bundle, intent));
		timePickerDialogFragment.show(getSupportFragmentManager(), "address");

	}

	/**
	 * Works like showRemindPicker, but with the people-number picker and its own callback.
	 */
	private void showPeopleNumPicker(Bundle bundle, Intent intent) {
			PeopleNumPickerDialogFragment peopleNumPickerDialogFragment = new PeopleNumPickerDialogFragment();
			peopleNumPickerDialogFragment.setOnPeopleNumPickedListener(new AddTypeTimeCallback(this, bundle, intent));
			peopleNumPickerDialogFragment.show(getSupportFragmentManager(), "address");
		}

	/**
	 * Must run after onCreate has found the views, because both fields are assigned there.
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		
		listView.setOnItemClickListener(this);
	}

	/**
	 * Left empty; the layout is built in onCreate instead.
	 */
	@Override
	protected void initContent(Bundle savedInstanceState) {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The back button is the only view that registers this listener.
		case R.id.tv_add_type_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_type_layout);
		backButton = (Button) findViewById(R.id.tv_add_type_back);
		titleView = (TextView) findViewById(R.id.tv_add_type_title);
		listView = (ListView) findViewById(R.id.ll_add_type);
		
		//获取上一个页面传过来的类型名
		typeName = getIntent().getStringExtra("type");
		//获取之前的选择结果
		itemName = getIntent().getStringExtra("item_name");
		titleView.setText(typeName);
		
		if (!TextUtils.isEmpty(typeName)) {
			// The type name must match one of these literal labels exactly as the caller sends
			// them.
			if (typeName.equals("提醒")) {
				options = ReminderOffset.LABELS;
			} else if (typeName.equals("分类")) {
				options = EventCategory.getCategoryLabels();
			} else if (typeName.equals("循环周期")) {
				options = getResources().getStringArray(R.array.repeat_array);
			} else if (typeName.equals("持续时间")) {
				options = DurationFormatter.labels;
			} else if (typeName.equals("性别")) {
				options = getResources().getStringArray(R.array.sex_array);
			} else if (typeName.equals("参与人数")) {
				options = ParticipantLimit.LABELS;
			}
			
		}
		//设置自定义adapter
		if (options != null && options.length >= 1) {
			// When there is no earlier selection, the adapter gets "工作" as the current item.
			if (itemName == null) {
				itemName = "工作";
			}
			adapter = new TypeListAdapter(this,options, itemName,typeName);
			listView.setAdapter(adapter);
			listView.setTextFilterEnabled(true);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
		bindListeners();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The position indexes the same options array that fed the adapter, so the label and the
		// mapped value line up.
		bundle.putString("result", options[position]);
		bundle.putInt("position", position);
		bundle.putString("type", typeName);
			//处理"提醒"
		if ("提醒".equals(typeName)) {
			// -2 marks the custom entry
			if (ReminderOffset.offsetValueAt(position) == -2) {
				// Returns without finishing; the picker listener gets the bundle and intent to
				// finish the result.
				showRemindPicker(bundle, intent);
				return;
				} else {
					bundle.putInt("remind_type",
						ReminderOffset.offsetValueAt(position));
			}
		}
		//处理"持续时间"
		if ("持续时间".equals(typeName)) {
			// Example: if getMinutes(position) is 30, "last_time" is set to 30; if it is -2, the
			// time picker opens.
			if (DurationFormatter.getMinutes(position) == -2) {
				showRemindPicker(bundle, intent);
				return;
			} else {
				bundle.putInt("last_time", DurationFormatter.getMinutes(position));
			}
		}
		//处理"参与人数"
		if ("参与人数".equals(typeName)) {
			// Same pattern for the participant count, stored under "PeopleNum".
			if (ParticipantLimit.limitValueAt(position) == -2) {
				showPeopleNumPicker(bundle, intent);
				return;
			} else {
				bundle.putInt("PeopleNum", ParticipantLimit.limitValueAt(position));
			}
		}
		// Every result carries "result", "position" and "type", plus the matching value for lists
		// with numeric mappings.
		intent.putExtras(bundle);
		setResult(RESULT_CANCELED, intent);
		finish();
	}
	
}
