/*
 * Lets the user pick friends for a new group or for an existing one. loadContacts turns the
 * session's friends into pinyin-sorted contact items and ticks those already in the group or
 * passed in through the userid extra. It also seeds the selected list with the current user.
 * initAdapters then shows the selected list beside the full contact list. The done button sends
 * the selected ids to group creation when the isnewgroup extra is true, or otherwise to adding
 * members to the joined group. A result code of 1242 merges every member of a chosen group into
 * the selection.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.AppHelper;
import com.pa.manager.social.Api;
import com.pa.manager.social.Contact;
import com.pa.manager.social.DataCenter;
import com.pa.manager.social.Friend;
import com.pa.manager.social.GroupMember;
import com.pa.manager.social.Group;
import com.pa.manager.social.Privacy;
import com.pa.manager.social.R;
import com.pa.manager.social.SelectedUserAdapter;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.UserProfile;
import com.pa.manager.social.UserSession;
import com.pa.manager.sortlistview.CharacterParser;
import com.pa.manager.sortlistview.ContactAdapter;
import com.pa.manager.sortlistview.ContactItem;
import com.pa.manager.sortlistview.PinyinComparator;
import com.pa.manager.sortlistview.SideBar;
import com.pa.manager.ui.widget.BaseListView;
import com.pa.manager.ui.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ContentView(R.layout.activity_addpersonnel)
public class AddPartivipant extends BaseActivity {

	@ViewInject(R.id.ll_top_button)
	private View ll_top_button;
	@ViewInject(R.id.date_title)
	private TextView date_title;
	@ViewInject(R.id.add)
	private Button add;
	@ViewInject(R.id.relative_group)
	private RelativeLayout relative_group;
	@ViewInject(R.id.add_personnel)
	HorizontalListView add_personnel;
	@ViewInject(R.id.add_personn_all)
	BaseListView add_personn_all;
	@ViewInject(R.id.sidrbar)
	private SideBar sideBar;
	@ViewInject(R.id.dialog)
	private TextView dialog;

	SelectedUserAdapter memberAdapter;
	ContactAdapter contactAdapter;
	List sortedContacts;
	/**
	 * Shared by reference with memberAdapter; its first entry is the current user, added in
	 * loadContacts.
	 */
	List selectedMembers = new ArrayList<>();
	Group group;
	private boolean isNewGroup;
	private List addedUserIds = Lists.newArrayList();
	private List existingMembers = Lists.newArrayList();
	private CharacterParser characterParser;


	private PinyinComparator pinyinComparator;
	private Intent intent;

	/**
	 * Builds one item per contact. The sort letter comes from the pinyin of the remark, or of the
	 * name when the remark is empty; anything not A to Z sorts under "#". An empty pinyin string
	 * also sorts under "#".
	 */
	private List buildContactItems(List contactList) {
		List contactItemList = new ArrayList<>();
		for (int i = 0; i < contactList.size(); i++) {
			ContactItem contactItem = new ContactItem();
			// Each element is read both as a Contact and as a Friend, so the list must hold
			// objects of a type that is both.
			contactItem.setContactId(((Contact) contactList.get(i)).id);
			String pinyin = null;
			if (StringUtils.isEmpty(((Friend) contactList.get(i)).getRemarks())) {
				pinyin = characterParser.toPinyin(((Contact) contactList.get(i))
						.getDisplayName());
			} else {
				pinyin = characterParser.toPinyin(((Friend) contactList.get(i))
						.getRemarks());
			}
			// For example, a pinyin of "zhang" gives "Z", while a leading digit or symbol fails
			// the A to Z test below.
			String sortString = StringUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]")) {
				contactItem.setSortLetter(sortString.toUpperCase());
			} else {
				contactItem.setSortLetter("#");
			}
			contactItemList.add(contactItem);
		}
		return contactItemList;
	}



	private void submitMembers() {
		List memberUids = new ArrayList<>();
		for (Object selected : selectedMembers) {
			// Each selected member, including the current user at the front, becomes a decimal id
			// string.
			memberUids.add("" + ((UserProfile) selected).id);
		}

		// The current user is always in the list, so a size of one means no friend was picked.
		if (memberUids.size() <= 1) {
			showToast("请先添加好友");
			return;
		}

		if (isNewGroup) {
			// For a new group, the ids, the current user's among them, go to group.addMembers
			// before the create request.
			group.addMembers(memberUids);
			showLoading();
			Api.submitCreateGroup(group, new AddParticipantCallback(this));
		} else {
			showLoading();
			// For an existing group, the same id list, again including the current user, goes to
			// the add-members request.
			Api.submitAddGroupMembers(group, memberUids,
					new GroupDetailsCallback(this));
		}
	}

	private void initAdapters() {
		// 左侧--已添加人员
		memberAdapter = new SelectedUserAdapter(this, selectedMembers);
		add_personnel.setAdapter(memberAdapter);

		// 右侧--联系人列表
		contactAdapter = new ContactAdapter(this, sortedContacts, true);
		add_personn_all.setAdapter(contactAdapter);

		add_personn_all.setOnItemClickListener(new ContactSelectListener(this));
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {

		intent = getIntent();
		isNewGroup = intent.getBooleanExtra("isnewgroup", false);

		ll_top_button.setVisibility(View.GONE);
		relative_group.setVisibility(View.GONE);
		add.setText("完成");
		// Clearing the background leaves the button showing only its text.
		add.setBackgroundDrawable(null);
		date_title.setText("添加人员");

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		dialog.setVisibility(View.GONE);
		sideBar.setOnTouchingLetterChangedListener(new LetterSelectListener(
				this));

		// intent must be set before loadContacts reads its extras. loadContacts must run before
		// initAdapters, which hands sortedContacts and selectedMembers to the adapters.
		loadContacts();
		initAdapters();
	}

	public void loadContacts() {

		/** 右侧--构造联系人列表 */
		sortedContacts = buildContactItems(UserSession.getInstance()
				.getFriends());

		Bundle bundle = intent.getExtras();

		Bundle newgroup = intent.getBundleExtra("newgroup");
		// A newgroup bundle means a group is being created; privacy is OPEN when IsModifyPrivacy
		// is true and PRIVATE otherwise.
		if (newgroup != null) {
			group = Group.ofCurrentUser();
			group.privacy = newgroup.getBoolean("IsModifyPrivacy", false) ? Privacy.OPEN
					: Privacy.PRIVATE;
			group.name = newgroup.getString("group_name");
			group.remarks = newgroup.getString("group_remarks");
			group.setNickname(newgroup.getString("group_nickname"));
		} else {
			Object userid = bundle.get("userid");
			// -1 is the default when no grouplist_id is present. Otherwise the joined group's
			// members are copied, and each friend whose id matches a member is ticked.
			long id = bundle.getLong("grouplist_id", -1);
			if (id != -1) {
				group = UserSession.getInstance().getJoinedGroup(id);
				existingMembers.addAll(group.getMembers());
				for (ContactItem item : (List<ContactItem>) sortedContacts) {
					for (int i = 0; i < existingMembers.size(); i++) {
						if (item.getContactId() == ((GroupMember) existingMembers
								.get(i)).id) {
							item.setChecked(true);
						}
					}
				}

			}
			// The userid extra must be an ArrayList of numeric strings; for example, "42" ticks
			// the contact whose id is 42.
			if (userid instanceof ArrayList) {
				addedUserIds.addAll((ArrayList) userid);
				for (ContactItem item : (List<ContactItem>) sortedContacts) {
					for (int i = 0; i < addedUserIds.size(); i++) {
						if (item.getContactId() == Long.valueOf((String)addedUserIds
								.get(i))) {
							item.setChecked(true);
						}
					}
				}

			}
		}
		// The sort runs after items are built and ticked, in the order PinyinComparator defines.
		Collections.sort(sortedContacts, pinyinComparator);

		/** 左侧--构造已添加人员列表 */
		selectedMembers.add(UserSession.getInstance());

	}

	// 回调 选项的展示
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1242 is handled, whatever the request code; the returned group id is
		// looked up in DataCenter.groupCache.
		if (resultCode == 1242) {
			long grouplist_id = data.getLongExtra("grouplist_id", -1);

			List members = ((Group) DataCenter.groupCache.get(grouplist_id))
					.getMembers();
			for (int i = 0; i < members.size(); i++) {
				// Membership is tested with contains on the cached user object, so a member
				// already selected is not added twice. Only newly added members mark their contact
				// items selectable.
				if (!selectedMembers.contains(DataCenter.userCache
						.get(((GroupMember) members.get(i)).id))) {
					selectedMembers.add(DataCenter.userCache
							.get(((GroupMember) members.get(i)).id));
					for (int j = 0; j < sortedContacts.size(); j++) {
						if (((ContactItem) sortedContacts.get(j)).getContactId() == ((GroupMember) members
								.get(i)).id) {
							((ContactItem) sortedContacts.get(j))
									.setSelectable(true);
						}
					}
				}
			}
			memberAdapter.setData(selectedMembers);
			memberAdapter.notifyDataSetChanged(); // 左侧
			contactAdapter.notifyDataSetChanged(); // 右侧
		}
	}

	@OnClick({ R.id.back, R.id.relative_group, R.id.add })
	public void setOnclick(View v) {
		if (!AppHelper.isDoubleClick(v)) {// 防止快速连续点击
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.relative_group:// 进入群组列表
				// The launching intent is reused, so its original extras travel to GroupActivity
				// along with isaddGroupMember; request code 2222 tags this call.
				intent.setClass(getApplication(), GroupActivity.class);
				intent.putExtra("isaddGroupMember", true);
				startActivityForResult(intent, 2222);
				break;
			case R.id.add:
				submitMembers();
				break;

			}
		}
	}
}
