/*
 * Shows the signed-in user's groups, or a grid of six sample circles when there are none, and
 * opens group creation from the add button. initContent requests the group list from the server.
 * onResume, onLoaded and both group broadcasts rebuild the view from the session's sorted groups.
 * onActivityResult removes from the shown list a group whose id comes back under request code
 * 1000. Broadcast listening is registered in onResume and removed in onPause.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.DataCenter;
import com.pa.manager.social.GroupListAdapter;
import com.pa.manager.social.R;
import com.pa.manager.social.Api;
import com.pa.manager.social.UserSession;
import com.pa.manager.ui.widget.BaseListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.group_activity)
public class GroupActivity extends BaseActivity {
	private static final List actionFilters=Arrays.asList(new String[]{"com.pa.manager.ACTION_GROUP_UPDATE","com.pa.manager.ACTION_GROUP_LEAVE"});
	@ViewInject(R.id.group_list)
	private BaseListView groupList;
	@ViewInject(R.id.group_gridView_list)
	private GridView gridView;
	@ViewInject(R.id.date_title)
	private TextView titleView;
	@ViewInject(R.id.add)
	private Button addButton;
	@ViewInject(R.id.ll_top_button)
	private View topButtons;
	Intent intent;
	/**
	 * Read from the "isaddGroupMember" extra; here it only clears the add button's background.
	 */
	boolean addMemberMode;
	/**
	 * Rebuilt as a new list on every loadGroups call, so edits to the previous list are dropped.
	 */
	List groups;
	private GroupListAdapter adapter;
	@SuppressWarnings("unchecked")
	private void loadGroups(){
		intent = getIntent();
		addMemberMode = intent.getBooleanExtra("isaddGroupMember", false);
		if (addMemberMode) {
			addButton.setBackgroundDrawable(null);
		}
		groups=new ArrayList();
		// Copies the session's groups into this list, so removing entries here leaves the list the
		// session returned unchanged.
		groups.addAll(UserSession.getInstance().getSortedGroups());
		// without groups, show sample circles instead of the list
		if (groups.size() <= 0) {
			// images and titles are parallel arrays of equal length; the loop pairs entry i of
			// each, e.g. index 0 gives the first drawable with the first title.
			int images[] = { R.drawable.group1, R.drawable.group2,R.drawable.group3, R.drawable.group4, R.drawable.group5,R.drawable.group6 };
			String[] titles = {"同事圈", "徒步圈", "集邮圈", "火锅圈","斗地主","宠物圈"};
			groupList.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < images.length; i++) {
				Map<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("image", images[i]);
				hashMap.put("title", titles[i]);
				data.add(hashMap);
			}
			// The "image" and "title" keys map to griditem_pic and griditem_title in each grid
			// cell.
			SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,
					R.layout.group_null_girdview,new String[] { "image", "title" },
					new int[] { R.id.griditem_pic, R.id.griditem_title });
            gridView.setAdapter(simpleAdapter);
		} else {
			gridView.setVisibility(View.GONE);
			groupList.setVisibility(View.VISIBLE);
			// A new adapter is made on every non-empty reload; in the empty case the adapter field
			// keeps whatever it last held.
			adapter = new GroupListAdapter(this, groups);
			groupList.setAdapter(adapter);
			groupList.setSelector(R.drawable.listview_items_selector);
			groupList.setOnItemClickListener(new GroupItemClickListener(this));
		}
	}
	@Override
	protected void initContent(Bundle savedInstanceState) {
		topButtons.setVisibility(View.GONE);
		titleView.setText("圈子");
		setPageName("圈子");
		Api.submitGroupListRequest(new GroupRefreshCallback(this));
	}
	@Override
	protected void onBroadcastReceived(final String action,final Intent intent) {
		// Either action triggers a full reload.
		onLoaded();
	}
	@Override
	protected void onLoaded() {
		loadGroups();
	}
	@Override
	protected void onActivityResult(int request, final int result, final Intent data) {
		super.onActivityResult(request, result, data);
		if(request==1000){
			if(result!=RESULT_CANCELED){
				// The cached group object is looked up by the returned id (default -1) so
				// List.remove can find that same instance; the adapter notified is the one from
				// the last non-empty load.
				groups.remove(DataCenter.groupCache.get(Long.valueOf(data.getLongExtra("grouplist_id", -1))));
				adapter.notifyDataSetChanged();
			}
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
		listenFor(actionFilters);
	}
	@OnClick({R.id.add, R.id.back })
	public void setlistener(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.add:
			Intent intent=new Intent();
			// Group creation is started without a result; coming back here runs onResume, which
			// reloads from the session.
			intent.setClass(GroupActivity.this, NewGroupActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
