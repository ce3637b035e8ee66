/*
 * Shows a list of preset durations for a type named in the intent, plus one custom row, and marks
 * the duration passed in as "item_name" (in minutes). initDurationList builds the rows from
 * DurationFormatter.labels and appends a "-1" custom row. selectCurrent then checks the matching
 * row before the adapter is created. Taps go to DurationItemClickListener, and showPicker opens a
 * day/hour/minute picker whose result goes to DurationResultCallback with the given recurType.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.DurationFormatter;
import com.pa.manager.social.OnItemClickListener;
import com.pa.manager.social.R;
import com.pa.manager.social.DurationTypeAdapter;
import com.pa.manager.social.SelectableText;
import com.pa.manager.social.TimeUnits;
import com.pa.manager.view.ItemPickerDialog;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_duration_type)
public class DurationTypeActivity extends BaseActivity {
	String typeName = "";
	/**
	 * Holds SelectableText rows whose title is the minute count as a string and whose content is
	 * the label. The adapter gets this same list.
	 */
	List durations = new ArrayList();
	@ViewInject(R.id.duration_list_view)
	private RecyclerView durationList = null;
	DurationTypeAdapter adapter = null;

	private OnItemClickListener itemListener = new DurationItemClickListener(
			this);

	/**
	 * The view's id is passed along with the listener, and currentValue is handed to the picker
	 * together with the three option lists.
	 */
	void showPicker(int recurType, View view, String currentValue) {
		ItemPickerDialog picker = new ItemPickerDialog(
				this);
		picker.setListener(new DurationResultCallback(this,
				recurType), view.getId());

		picker.showWithItems(TimeUnits.dayOptions(),
				TimeUnits.hourOptions(), TimeUnits.minuteOptions(),
				currentValue);
	}

	@OnClick(R.id.back)
	private void titleEvent(View view) {
		finish();
	}

	/**
	 * Minutes from the "item_name" extra; -1 when the extra is absent.
	 */
	private int itemName;
	/**
	 * Set only when no preset row matches and the custom row takes the value.
	 */
	String selectedId;

	/**
	 * Stops at the first hit, and since the "-1" row is last, presets are tried first. Example:
	 * item_name 30 with a preset titled "30" checks that row; item_name 45 with no such preset
	 * reaches the custom row, which is checked, retitled "45" and given formatDuration(45) as
	 * content. If item_name was missing (-1), the custom row matches the first branch and is
	 * checked with its content left empty.
	 */
	private void selectCurrent() {
		if (durations == null) {
			return;
		}

		String currentId = String.valueOf(itemName);
		for (int i = 0; i < durations.size(); i++) {
			SelectableText t = (SelectableText) durations.get(i);
			if (currentId.equals(t.getTitle())) {
				t.setChecked(true);
				break;
			} else if ("-1".equals(t.getTitle())) {
				t.setChecked(true);
				t.setContent(DurationFormatter
						.formatDuration(itemName));
				selectedId = currentId;
				t.setTitle(selectedId);
				break;
			}
		}
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		initDurationList();
	}

	String label = "";

	private void initDurationList() {
		findViewById(R.id.add).setVisibility(View.INVISIBLE);
		TextView title = (TextView) findViewById(R.id.date_title);
		Intent intent = this.getIntent();
		if (intent != null) {
			typeName = intent.getStringExtra("type");
			itemName = intent.getIntExtra("item_name", -1);
		}
		title.setText(typeName);

		// Label index i is paired with getMinutes(i). The custom row is appended only when labels
		// is non-null.
		String[] labels = DurationFormatter.labels;
		if (labels != null) {
			for (int i = 0; i < labels.length; i++) {
				String string = labels[i];
				int minutes = DurationFormatter.getMinutes(i);
				durations.add(new SelectableText(String
						.valueOf(minutes), string));
			}
			durations.add(new SelectableText("-1", ""));
		}

		// Runs before the adapter is built, so the first render already shows the checked row.
		selectCurrent();
		durationList.setLayoutManager(new LinearLayoutManager(this));
		durationList.setItemAnimator(new DefaultItemAnimator());

		adapter = new DurationTypeAdapter(
				this, durations);
		adapter.setOnItemClickListener(itemListener);
		durationList.setAdapter(adapter);
	}

}
