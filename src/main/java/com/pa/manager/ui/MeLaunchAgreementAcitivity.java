/*
 * Lists the appointments the current user created, read from UserSession.getOwnedEvents, and shows
 * an empty view when there are none. onLoaded is the single refresh path. It runs on every
 * onResume and on each broadcast of the two actions in actionList. Those actions are registered in
 * onResume and unregistered in onPause, so updates arrive only while the screen is in front.
 * Tapping a row goes to AppointmentItemClickListener, and the back button finishes the activity.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.InvitationListAdapter;
import com.pa.manager.social.R;
import com.pa.manager.social.UserSession;

import java.util.Arrays;
import java.util.List;

@ContentView(R.layout.layout_melauch_activity)
public class MeLaunchAgreementAcitivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Broadcast actions that trigger a reload, passed to listenFor and unregisterActions as a
	 * pair.
	 */
	private static final List actionList = Arrays.asList("com.pa.manager.ACTION_APPOINTMENT_UPDATE",
			"com.pa.manager.ACTION_APPOINTMENT_LEAVE");

    @ViewInject(R.id.ii_listview)
    private ListView listView;
    @ViewInject(R.id.list_null_image)
    private RelativeLayout emptyView;
    @ViewInject(R.id.add)
    private Button addButton;
    @ViewInject(R.id.back)
    private Button backButton;
    @ViewInject(R.id.date_title)
    private TextView titleView;

    private InvitationListAdapter listAdapter;

    /**
     * The latest list from the session, replaced on each onLoaded call.
     */
    List appointments;
    

    /**
     * Only wires the click listeners.
     */
    private void bindListeners() {
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(createItemClickListener());
	}

    private AdapterView.OnItemClickListener createItemClickListener() {
        return new AppointmentItemClickListener(this);
    }

	@Override
    protected void initContent(Bundle savedInstanceState) {
    	titleView.setText("我发起的约");
		addButton.setVisibility(View.GONE);
		listView.setSelector(R.drawable.listview_items_selector);
		listView.setTextFilterEnabled(true);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		bindListeners();
		setPageName("我发起的邀约");
    }

	
	@Override
	protected void onBroadcastReceived(String action, Intent intent) {
		super.onBroadcastReceived(action, intent);
		// Any of the subscribed actions reloads the whole list from the session.
		onLoaded();
	}
	
	@Override
	protected void onLoaded() {
		appointments = UserSession.getInstance().getOwnedEvents();
		// A null list and an empty list both show the empty view and hide the list.
		if (appointments != null && appointments.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		// The adapter is created once, attached and then filled. Later loads swap its contents
		// with replaceAll instead of building a new adapter.
		if (listAdapter == null) {
			listAdapter = new InvitationListAdapter(this);
			listView.setAdapter(listAdapter);
			listAdapter.addAll(appointments);
		}
		else {
			listAdapter.replaceAll(appointments);
		}
	}


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
			case R.id.add:
				Intent intent = new Intent();
                intent.setClass(MeLaunchAgreementAcitivity.this, addNewIncitaionActivity.class);
                startActivity(intent);
				break;
            default:
                break;
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		unregisterActions(actionList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads before subscribing, so changes made while the screen was paused show up even
		// without a broadcast.
		onLoaded();
		listenFor(actionList);
	}

}
