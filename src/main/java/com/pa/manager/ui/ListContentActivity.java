/*
 * Lists the users invited by the person named in the "name" intent extra. The ids come from the
 * "nameListId" string list extra, and each is looked up in DataCenter.userCache. The results fill
 * the list that ListContentAdapter was given, and the adapter is then told to update. The side
 * bar, add and top buttons are hidden, and back closes the screen.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.DataCenter;
import com.pa.manager.social.R;
import com.pa.manager.social.UserProfile;
import com.pa.manager.sortlistview.CharacterParser;
import com.pa.manager.sortlistview.PinyinComparator;
import com.pa.manager.sortlistview.SideBar;
import com.pa.manager.ui.widget.BaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：邀约的人列表
 */
@ContentView(R.layout.pk_layout)
public class ListContentActivity extends BaseActivity {

	@ViewInject(R.id.sidrbar)
	private SideBar sideBar;
	@ViewInject(R.id.add)
	private Button addButton;
	@ViewInject(R.id.pkuser)
	private BaseListView listView;
	@ViewInject(R.id.date_title)
	private TextView titleText;
	@ViewInject(R.id.ll_top_button)
	private View topButtons;

	private ArrayList nameIds;
	private CharacterParser sorter;
	private PinyinComparator comparator;
	private ListContentAdapter adapter;
	private Intent intent;
	/**
	 * The adapter is built with this same list; loadFriends clears and refills it, then passes it
	 * to updateItems.
	 */
	private List friends = Lists.newArrayList();
	
	
	private void loadFriends() {
		nameIds = intent.getStringArrayListExtra("nameListId");
		// A missing or empty id list leaves the list empty and the adapter is not updated.
		if (nameIds != null && nameIds.size() > 0) {
			friends.clear();
			for (int i = 0; i < nameIds.size(); i++) {
				// Each id must be a numeric string; otherwise Long.valueOf throws and loading
				// stops. Users are added in the same order as the ids.
				final long uid = Long.valueOf((String) nameIds.get(i));
				final UserProfile friend = (UserProfile) DataCenter.userCache.get(uid);
				friends.add(friend);
			}
		    adapter.updateItems(friends);
		}
	}
	@Override
	protected void initContent(Bundle savedInstanceState) {
		// The intent must be stored before loadFriends runs, since loadFriends reads the field.
		intent = getIntent();
		String name = intent.getStringExtra("name");
		this.topButtons.setVisibility(View.GONE);
		titleText.setText(name+"邀约的人");
		this.addButton.setVisibility(View.GONE);
		sorter = CharacterParser.getInstance();
		comparator = new PinyinComparator();
		this.sideBar.setVisibility(View.GONE);
		this.adapter = new ListContentAdapter(this, this, friends);
		
		this.listView.setAdapter(adapter);
		loadFriends();
	}

	@OnClick(R.id.back)
	public void setListeren(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		}
	}
}
