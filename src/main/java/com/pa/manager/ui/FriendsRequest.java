/*
 * Lists the session's friend requests and keeps the list current while the screen is visible.
 * onResume reloads and registers the two broadcast actions, onPause unregisters them, and each
 * broadcast reloads again. The first onLoaded creates the adapter, and later calls re-read the
 * sorted requests and notify it. Swipe-menu taps, item clicks and swipe state go to listener
 * objects that are given this activity.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.FriendRequest;
import com.pa.manager.social.R;
import com.pa.manager.social.UserSession;
import com.pa.manager.swipemenulistview.SwipeMenuListView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.friendsrequest_activity)
public class FriendsRequest extends BaseActivity {
	/**
	 * Broadcast actions listened for only between onResume and onPause.
	 */
	private static final List actionFilters=Arrays.asList(new String[]{"com.pa.manager.ACTION_FRIEND_REQUEST_UPDATE","com.pa.manager.ACTION_FRIEND_DELETE"});
	@ViewInject(R.id.listView)
	private SwipeMenuListView listView;
	@ViewInject(R.id.ll_top_button)
	private View topButtons;
	@ViewInject(R.id.date_title)
	private TextView titleView;
	@ViewInject(R.id.add)
	private Button addButton;
	/**
	 * Replaced by a fresh sorted list on each reload, not edited in place.
	 */
	List<FriendRequest> requests;
	FriendsRequestAdapter adapter;
	RequestViewHolder requestReceiver;
	HashMap<Integer,RequestViewHolder> requestMap=new HashMap<Integer,RequestViewHolder>();
	/**
	 * Only refreshes the request list from the session.
	 */
	final void loadRequests(){
		requests=UserSession.getInstance().getSortedFriendRequests();
	}
	@Override
	protected void initContent(Bundle savedInstanceState) {
		// The title bar's extra buttons and its add button are hidden, leaving back as the only
		// handled click.
		topButtons.setVisibility(View.GONE);
		titleView.setText("好友请求");
		addButton.setVisibility(View.GONE);
		loadRequests();
		DeleteMenuCreator creator = new DeleteMenuCreator(this);
		listView.setSelector(R.drawable.listview_items_selector);
		listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new DeleteMenuItemListener(this));
		listView.setOnItemClickListener(new FriendItemClickListener(this));
		listView.setOnSwipeListener(new SwipeStateListener(this));
	}
	@Override
	protected void onBroadcastReceived(final String action,final Intent intent) {
		super.onBroadcastReceived(action, intent);
		onLoaded();
	}
	@Override
	protected void onLoaded() {
		super.onLoaded();
		// requests was already set by initContent, so the first pass only creates and attaches the
		// adapter.
		if(adapter==null){
			adapter = new FriendsRequestAdapter(this);
			listView.setAdapter(adapter);
		}
			else{
				requests=UserSession.getInstance().getSortedFriendRequests();
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		unregisterActions(actionFilters);
	}
	@Override
	protected void onResume() {
		super.onResume();
		onLoaded();
		// Reloading before registering means the list is current before any broadcast can arrive.
		listenFor(actionFilters);
	}
	@OnClick(R.id.back)
	public void setListener(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		default:
			break;
		}
	}
}
