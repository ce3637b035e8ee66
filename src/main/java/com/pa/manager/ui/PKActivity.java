/*
 * Lets the user pick a friend to challenge in a PK. Session friends become ContactItems that get a
 * sort letter from the pinyin of their account, are sorted with PinyinComparator and are shown in
 * a list with a letter side bar. With no friends the screen opens AddFriendsActivity and closes.
 * The confirm button needs selectedFriend to be set and then submits the contact id with the
 * current range to Api.submitCreatePk.
 */
package com.pa.manager.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.Friend;
import com.pa.manager.social.PkCycle;
import com.pa.manager.social.R;
import com.pa.manager.social.Api;
import com.pa.manager.social.UiUtils;
import com.pa.manager.social.UserSession;
import com.pa.manager.social.StringUtils;
import com.pa.manager.sortlistview.CharacterParser;
import com.pa.manager.sortlistview.ContactAdapter;
import com.pa.manager.sortlistview.ContactItem;
import com.pa.manager.sortlistview.PinyinComparator;
import com.pa.manager.sortlistview.SideBar;
import com.pa.manager.ui.widget.BaseListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ContentView(R.layout.pk_layout)
public class PKActivity extends BaseActivity {

	@ViewInject(R.id.ll_top_button)
	private View ll_top_button;
	@ViewInject(R.id.add)
	private Button addButton;
	@ViewInject(R.id.date_title)
	private TextView date_title;
	@ViewInject(R.id.pkuser)
	BaseListView pkuser;
	@ViewInject(R.id.sidrbar)
	private SideBar sideBar;
	ContactAdapter adapter;

	/**
	 * Raw list of ContactItem built by filledData and shared with the adapter.
	 */
	List SourceDateList;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Static, so a launch without "Range" keeps the range from an earlier launch, or day if never
	 * set.
	 */
	private static PkCycle range = PkCycle.day;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(
				this));
		ll_top_button.setVisibility(View.GONE);
		date_title.setText("PK一下");
		addButton.setText("确定");
		addButton.setBackgroundDrawable(null);
		// Loading runs before the adapter is built, so the adapter gets the sorted list. If
		// loading finishes the activity because there are no friends, the list is still set up
		// before the screen closes.
		loadFriends();
		setupFriendList();
		// The extra is a PkCycle ordinal. For example, 1 selects PkCycle.values()[1], while the
		// default -1 leaves the static range as it was.
		int range_index = getIntent().getIntExtra("Range",
				-1);
		if (range_index >= 0) {
			range = PkCycle.values()[range_index];
		}

	}

	private void setupFriendList() {
		adapter = new ContactAdapter(this, SourceDateList, true);
		pkuser.setAdapter(adapter);
		pkuser.setSelector(R.drawable.listview_items_selector);
		pkuser.setOnItemClickListener(new ContactItemClickListener(this));

	}

	private void loadFriends() {
		SourceDateList = filledData(UserSession.getInstance().getFriends());
		// An empty friend list hides the side bar, sends the user to add friends and ends this
		// screen.
		if (SourceDateList != null && SourceDateList.size() > 0) {
			sideBar.setVisibility(View.VISIBLE);
			Collections.sort(SourceDateList, pinyinComparator);
		} else {
			sideBar.setVisibility(View.GONE);
			openActivity(AddFriendsActivity.class);
			finish();
		}
	}

	private List filledData(List friends) {
		List mSortList = new ArrayList<ContactItem>();

		for (int i = 0; i < friends.size(); i++) {
			ContactItem sortModel = new ContactItem();
			sortModel.setContactId(((Friend) friends.get(i)).id);
			String pinyin = characterParser.getSelling(
					((Friend) friends.get(i)).getUser().getAccount());
			// The sort letter is the uppercase first pinyin character, or "#". For example,
			// "zhang" gives "Z", while a pinyin starting with "1", or an empty one, falls to "#"
			// through the A-Z check.
			String sortString = StringUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetter(sortString.toUpperCase());
			} else {
				sortModel.setSortLetter("#");
			}
			mSortList.add(sortModel);

		}
		return mSortList;
	}

	/**
	 * Package-visible and null until assigned from outside these methods; while it is null the
	 * confirm button only shows an alert.
	 */
	ContactItem selectedFriend;

	@OnClick({ R.id.add, R.id.back })
	public void setListeren(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add:

			if (selectedFriend == null) {
				UiUtils.showAlert(PKActivity.this, "请选择好友进行PK", null);
			} else {
				showLoading();
				// Sends the chosen contact id together with the static range, so the range left by
				// an earlier launch applies when this launch gave none.
				Api
						.submitCreatePk(selectedFriend.getContactId(),
								range, new PkSubmitCallback(this));
			}
			break;
		}
	}
}
