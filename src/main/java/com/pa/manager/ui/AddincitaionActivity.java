/*
 * Screen for adding an appointment. Typing in the filter box drives a search whose results fill an
 * expandable list, and two buttons lead to creating a new appointment or scanning a code.
 * searchInvitations empties both result lists, makes the list visible, shows loading and calls
 * Api.submitSearch, whose SearchCallback receives the results. The list is hidden on each resume,
 * and the listeners are bound again every time.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.Analytics;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.Api;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.MipcaActivityCapture;
import com.pa.manager.social.R;
import com.pa.manager.sortlistview.ClearEditText;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.layout_addincitaion)
public class AddincitaionActivity extends BaseActivity{


	@ViewInject(R.id.add) private Button addButton;
	@ViewInject(R.id.date_title) private TextView titleText;
	@ViewInject(R.id.ll_top_button) private View topButtonLayout;

	@ViewInject(R.id.filter_edit) ClearEditText filterEdit;
	@ViewInject(R.id.filter_view) ExpandableListView resultList;

	AppointmentSearchAdapter resultAdapter;

	/**
	 * Both lists are cleared at the start of every search so that results from different keywords
	 * do not mix.
	 */
	List invitations = new ArrayList();
	List filteredInvitations = new ArrayList();

	final void searchInvitations(String keyword) {
		invitations.clear();
		filteredInvitations.clear();
		resultList.setVisibility(View.VISIBLE);
		showLoading();
		// Passes the keyword along with the fixed type argument "3".
		Api.submitSearch(keyword, "3", new SearchCallback(this));
	}

	private void bindListeners() {
		resultList.setOnChildClickListener(new AppointmentChildClickListener(this));

		filterEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		filterEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		topButtonLayout.setVisibility(View.GONE);

		resultAdapter = new AppointmentSearchAdapter(this);
		resultList.setAdapter(resultAdapter);
		titleText.setText("添加邀约");
		addButton.setVisibility(View.GONE);
		// Removing the group indicator and dividers leaves the adapter's own rows to draw the
		// list.
		resultList.setGroupIndicator(null);
		resultList.setDivider(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Results stay hidden after every resume until the next search makes them visible.
		resultList.setVisibility(View.GONE);
		// Listeners are bound here rather than in initContent, so they are set again on each
		// resume.
		bindListeners();
	}


	@OnClick({R.id.back,R.id.addincitaion_contact,R.id.addincitaion_richScan})
	public void setOnclick(View v) {
		Intent intent = new Intent();
		// A repeated tap is ignored before any branch runs, so no second screen or analytics event
		// is produced.
		if(AppHelper.isDoubleClick(v)){
			return;
		}
		switch(v.getId()) {
		case R.id.back:
			//返回
			finish();
			break;
		case R.id.addincitaion_contact:
			//添加邀约
			intent.setClass(this, addNewIncitaionActivity.class);
			startActivity(intent);
			// The screen closes after launching, so going back from the new screen does not return
			// here.
			finish();
			Analytics.onEvent("新建邀约");
			break;
		case R.id.addincitaion_richScan:
			//扫一扫
			intent.setClass(this, MipcaActivityCapture.class);
			startActivity(intent);
			finish();
			Analytics.onEvent("扫一扫");
			break;
		}
	}
}
