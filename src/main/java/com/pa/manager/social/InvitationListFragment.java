/*
 * Shows the user's invitations from the session cache in a list, filtered by a status chosen in a
 * full-screen popup, with an optional header about pending evaluations. Each resume, each
 * registered broadcast and each successful refresh request rebuilds the list through
 * onFragmentCreate. That rebuild recreates the adapter and reapplies the status shown in
 * filterText. The popup and scroll listeners write back into the shared fields items, filterText,
 * popupWindow and scrollPosition. The actions are registered on resume and unregistered on pause.
 */
package com.pa.manager.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pa.manager.application.BaseFragment;
import com.pa.manager.application.NotificationState;
import com.pa.manager.application.Notifier;
import com.pa.manager.ui.AddincitaionActivity;
import com.pa.manager.ui.LoginActivity;
import com.pa.manager.ui.NewEvaluateActivity;
import com.pa.manager.ui.widget.BaseListView;

import java.util.Arrays;
import java.util.List;

public class InvitationListFragment extends BaseFragment implements View.OnClickListener {
 
	private View rootView;
	/**
	 * Package-visible so the item click listener can offset positions by the header count.
	 */
	@ViewInject(R.id.ii_listview)
	BaseListView listView;
	
	@ViewInject(R.id.list_null_image)
	private RelativeLayout emptyView;
	
	@ViewInject(R.id.remind_invltalon)
    private LinearLayout remindLayout;
	
	@ViewInject(R.id.text_remind_invltalon)
    private TextView remindText;
	
	/**
	 * Inflated once and reused; added to the list only while evaluations are pending.
	 */
	private View headerView;
	/**
	 * Replaced by a new window each time the filter popup opens; the popup listeners dismiss
	 * through this field.
	 */
	PopupWindow popupWindow;
	
	InvitationListAdapter adapter;

	@ViewInject(R.id.add)
	private Button addButton;
	
	/**
	 * The back button shows the current status filter, which onFragmentCreate reads back to
	 * reapply it.
	 */
	@ViewInject(R.id.back)
	TextView filterText;
	
	@ViewInject(R.id.date_title)
	private TextView titleText;

	/**
	 * Reassigned in onFragmentCreate, then cleared and refilled by filterByStatus before the
	 * adapter receives it.
	 */
	List items = com.google.common.collect.Lists.newArrayList();

	/**
	 * First visible row, written by the scroll listener, restored after each rebuild and reset to
	 * 0 when the view is destroyed.
	 */
	int scrollPosition = 0;

	/**
	 * Sends the filter, add and reminder clicks to onClick, and item taps to the details opener.
	 */
	public void ensureReceiver() {
		filterText.setOnClickListener(this);
		addButton.setOnClickListener(this);
		remindLayout.setOnClickListener(this);
		listView.setOnItemClickListener(createItemClickListener());
		listView.setSelector(R.drawable.listview_items_selector);
	}

	private AdapterView.OnItemClickListener createItemClickListener() {
		return new InvitationItemClickListener(InvitationListFragment.this);
	}
	private void showFilterPopup() {
		// A new popup is built on every call; each button gets its own PopupButtonClickListener,
		// which tells cancel apart by id.
		popupWindow = new PopupWindow();
		View popWindow = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_incitaion_fragment, null);
		// 点击一下pop消失
		LinearLayout itemLayout = (LinearLayout) popWindow
				.findViewById(R.id.pop_layout);
		Button cancel = (Button) popWindow.findViewById(R.id.but_text);
		Button btnNotAccepted = (Button) popWindow.findViewById(R.id.btn_all);
		Button btnPending = (Button) popWindow.findViewById(R.id.btn_accept);
		Button btnAccepted = (Button) popWindow.findViewById(R.id.btn_edit);
		Button btnRemoved = (Button) popWindow
				.findViewById(R.id.btn_share_wechat);
		Button btnAll = (Button) popWindow
				.findViewById(R.id.btn_share_friend);
		Button btnCancel = (Button) popWindow.findViewById(R.id.btn_cancel);

		btnNotAccepted.setOnClickListener(createPopupClickListener());
		btnPending.setOnClickListener(createPopupClickListener());
		btnAccepted.setOnClickListener(createPopupClickListener());
		btnRemoved.setOnClickListener(createPopupClickListener());
		btnAll.setOnClickListener(createPopupClickListener());
		btnCancel.setOnClickListener(createPopupClickListener());

		popupWindow.setContentView(popWindow);
		// Full-screen size lets the touch listener see taps above the button panel.
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// Semi-transparent black backdrop behind the panel.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		popupWindow.setBackgroundDrawable(dw);

		popWindow.setOnTouchListener(new PopupTouchListener(InvitationListFragment.this, itemLayout));

		popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	private View.OnClickListener createPopupClickListener() {
		return new PopupButtonClickListener(InvitationListFragment.this);
	}

	private void loadInvitations() {
		Api.submitAppointmentListRequest(new InvitationRefreshCallback(
				InvitationListFragment.this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept across calls and detached from any earlier parent, since a
		// view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_invitaion_inglist_layout,
					null);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		ViewInjector.inject(this, rootView);
		
		// Inflated separately from the root layout, so it needs its own injection to bind the
		// views it contains.
		if (headerView == null) {
			headerView = LayoutInflater.from(getActivity()).inflate(R.layout.invitaion_header, null);
		}
		ViewInjector.inject(this,headerView);
		
		this.setPageName("约");
		return rootView;
	}

	/**
	 * Broadcasts that trigger a rebuild; registered on resume and removed on pause, so updates
	 * arrive only while the fragment is resumed.
	 */
	private static final List ACTIONS = Arrays.asList(
			"com.pa.manager.ACTION_APPOINTMENT_UPDATE",
			"com.pa.manager.ACTION_APPOINTMENT_LEAVE",
			"com.pa.manager.ACTION_APPOINTMENT_EVALUATION_UPDATE");
	@Override
	protected void onFragmentPause() {
		super.onFragmentPause();
		unregisterActions(ACTIONS);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Without a login the login page is launched; the fragment still attaches.
		if (!UserSession.getInstance().isLoggedIn()) {
			launchPage(LoginActivity.class);
		}
	}

	@Override
	protected void onActionReceived(String action, Intent data) {
		onFragmentCreate();
	}

	@Override
	protected void onFragmentResume() {
		super.onFragmentResume();
		onFragmentCreate();
		registerActions(ACTIONS);
	}
	
	/**
	 * Matches the button label exactly (joined, refused, pending, cancelled, all); an unknown
	 * label leaves the list empty, and the adapter receives the result in every case.
	 */
	public void filterByStatus(String status) {
		items.clear();
		if (status.equals("已加入")) {
			items.addAll(UserSession.getInstance().getEventsByMyStatus(
					ResponseState.ACCEPT));
		} else if (status.equals("已拒绝")) {
			items.addAll(UserSession.getInstance().getEventsByMyStatus(
					ResponseState.REFUSE));
		} else if (status.equals("待处理")) {
			items.addAll(UserSession.getInstance().getEventsByMyStatus(
					ResponseState.PENDING));
		} else if (status.equals("已撤销")) {
			items.addAll(UserSession.getInstance().getCancelledEvents());
		} else if (status.equals("全部")) {
			items.addAll(UserSession.getInstance().getEvents());
		}
		adapter.replaceAll(items);
	}
	
 
	@Override
	protected void onFragmentCreate() {
		int evaluateSize = NotificationState.getEvaluations().size();
		// The header and adapter are removed so the header can be re-added before the new adapter
		// is set, or left out when nothing is pending.
		listView.removeHeaderView(headerView);
		listView.setAdapter(null);

		if (evaluateSize > 0) {
			// E.g. 3 pending evaluations put 3 into the reminder text and add the header as a
			// non-selectable row.
			remindText.setText(getString(R.string.evaluate_size,
					new Object[]{evaluateSize}));
			listView.addHeaderView(headerView, null, false);
		}

		items = UserSession.getInstance().getEvents();

		// Visibility follows the unfiltered event list, so a filter that matches nothing still
		// shows the list rather than the empty view.
		if (items != null && items.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

		adapter = new InvitationListAdapter(getActivity());
		listView.setAdapter(adapter);

		// Reapplies the status currently shown in the filter text, then restores the saved scroll
		// row.
		filterByStatus(filterText.getText().toString().trim());
		listView.setSelection(scrollPosition);

		// Image loading pauses during scroll and fling; the wrapped listener still records the
		// first visible row.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true, new InvitationScrollListener(InvitationListFragment.this)));
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleText.setText(R.string.app_home_incitaion);

		listView.setSelector(R.drawable.listview_items_selector);
		listView.setTextFilterEnabled(true);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		ensureReceiver();
		
		// A successful response rebuilds the list through its callback.
		loadInvitations();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		NotificationState.clearAppointmentFlag();
		Notifier.notifyAction("com.pa.manager.social.hot");

		// The next created view starts at the top.
		scrollPosition = 0;
	}

	@Override
	public void onClick(View v) {
		// Returns early when AppHelper reports a double click on this view.
		if (AppHelper.isDoubleClick(v)) {
            return;
        }

		Intent intent = new Intent();
		switch (v.getId()) {
		// The back button doubles as the status filter control.
		case R.id.back:
		 
			showFilterPopup();
			break;
		case R.id.add:
			intent.setClass(getActivity(), AddincitaionActivity.class);
			startActivity(intent);
			break;
		case R.id.remind_invltalon:
            if (!NetworkChecker.checkNetwork(getActivity())) {
                intent.setClass(getActivity(), NewEvaluateActivity.class);
                startActivity(intent);
            }
		    break;
		}
		 
	}

	 
}
