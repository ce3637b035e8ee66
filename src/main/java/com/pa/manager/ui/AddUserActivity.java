/*
 * Lets the user pick people to add to an existing event or to a group being built. loadContacts
 * turns the session's friends into sorted contact items, ticks those already taking part, and
 * records their ids in existingIds. The people already taking part come from a cached group id, a
 * list of id strings, or an event id, depending on the intent extras. setupAdapters then binds the
 * contact list and the strip of picked users. Picking a group through GroupActivity comes back in
 * onActivityResult, which appends that group's members to selectedUsers. submit merges picked and
 * existing ids, keeps only the new ones, and then either sends an add request for the event or
 * forwards the id lists to ParticipantActivity.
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
import com.pa.manager.social.Contact;
import com.pa.manager.social.DataCenter;
import com.pa.manager.social.Friend;
import com.pa.manager.social.Group;
import com.pa.manager.social.GroupMember;
import com.pa.manager.social.Api;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.Participant;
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
public class AddUserActivity extends BaseActivity{

	@ViewInject (R.id.add) Button addButton;
	@ViewInject(R.id.date_title) private TextView titleText;
	@ViewInject(R.id.ll_top_button) private View topButtonLayout;
	@ViewInject(R.id.add_personnel) HorizontalListView selectedList;
	@ViewInject(R.id.sidrbar) private SideBar sideBar;
	@ViewInject(R.id.dialog) private TextView dialogText;
	@ViewInject(R.id.add_personn_all) BaseListView contactList;

	ContactAdapter contactAdapter;
	SelectedUserAdapter selectedAdapter;

	List<ContactItem> sortModels;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	/**
	 * Every entry is cast to UserProfile in submit to read its id; loadContacts puts the session
	 * user in first and onActivityResult appends users from DataCenter.userCache.
	 */
	List selectedUsers = new ArrayList(); // all users might be selected
	Intent intent;
	/**
	 * Set only when the "userid" extra is a Long; a non-null value makes submit send an add
	 * request instead of opening ParticipantActivity.
	 */
	Invitation group;
	/**
	 * Read from the "detailsUI" extra, false when absent.
	 */
	boolean detailsMode;

	/**
	 * Participants of the event (Long "userid" case); groupUsers holds members of a cached group
	 * ("grouplist_id" case) and selectedUserIds holds id strings (ArrayList "userid" case).
	 */
	private List groupMembers;
	private List groupUsers;
	private List selectedUserIds;

	private List<String> userIds = new ArrayList<String>();  // selected users, all in String form
	/**
	 * Taken from the "deluserId" extra and handed on unchanged to ParticipantActivity.
	 */
	private List<String> deletedUserIds;
	List<String> newUserIds = new ArrayList<String>();  // selected users, excluding old users

	/**
	 * Kept as strings so contains() can match entries of userIds directly.
	 */
	@SuppressWarnings("unchecked")
	private List<String> existingIds = new ArrayList<String>();  // ids of old selected users

	/**
	 * One ContactItem per friend, keyed by id, with its sort letter taken from the first pinyin
	 * character of the display name. Anything outside A-Z, such as a digit or a symbol, falls
	 * under "#". An empty pinyin string also falls under "#".
	 */
	private List buildSortModels(List friends) {
		List result = new ArrayList();
		for (int i=0;i<friends.size();i++) {
			ContactItem item = new ContactItem();
			item.setContactId(((Friend) friends.get(i)).id);
			String pinyin = characterParser.toPinyin(((Friend) friends.get(i)).getDisplayName());
			String letter = StringUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
			// The letter is upper-cased before the test, so pinyin "zhang" gives "Z" and is kept,
			// while "3d" gives "3", fails [A-Z] and lands under "#".
			if (letter.matches("[A-Z]")) {
				item.setSortLetter(letter.toUpperCase());
			}
			else {
				item.setSortLetter("#");
			}
			result.add(item);
		}
		return result;
	}

	private void submit() {
		// Picked users go in first, so the session user added at the end of loadContacts heads the
		// list.
		for (int i=0;i<selectedUsers.size();i++) {
			userIds.add("" + ((UserProfile) selectedUsers.get(i)).id);
		}

		intent = new Intent();

		// Only the first non-empty source among selectedUserIds, groupMembers and groupUsers is
		// merged, and contains() keeps ids unique: userIds ["1","5"] merged with ["5","7"] gives
		// ["1","5","7"].
		if ((selectedUserIds != null) && (selectedUserIds.size() > 0)) {
			for (int i=0;i<selectedUserIds.size();i++) {
				if (!userIds.contains(selectedUserIds.get(i))) {
					userIds.add((String) selectedUserIds.get(i)); // add existing users
				}
			}
		}
		else if ((groupMembers != null) && (groupMembers.size() > 0)) {
			for (int i=0;i<groupMembers.size();i++) {
				if (!userIds.contains("" + ((Participant) groupMembers.get(i)).id)) {
					userIds.add("" + ((Participant) groupMembers.get(i)).id); // add old users
				}
			}
		}
        else if((groupUsers!=null)&&(groupUsers.size()>0)){
        	for(int i=0;i<groupUsers.size();i++){
        		if(!userIds.contains("" + ((GroupMember) groupUsers.get(i)).id)){
        			userIds.add(""+((GroupMember) groupUsers.get(i)).id);
        		}
        	}
        }
		// now all current users are in userIds !

		for (int i=0;i<userIds.size();i++) {
			if (!existingIds.contains(userIds.get(i))) {
				newUserIds.add(userIds.get(i)); // get new users from selected users
			}
		}

		// *** userIds now contains all current ones, newUserIds contains new ones

		if (group != null) {
			// send request to add items
			if ((newUserIds == null) || (newUserIds.size() <= 0)) {
				// no need to add, and nothing to delete
				finish();
				return;
			}

			// newUserIds cannot be null here

			showLoading();
			// Only additions are sent; the empty list stands for no deletions, and AddUserCallback
			// receives the outcome.
			Api.submitAddAppointmentMembers(group, newUserIds, new ArrayList(), new AddUserCallback(this));
		}

		else {
			// new group mode
			Bundle bundle = new Bundle();
			// userIds and newUserIds are created as ArrayList fields, so these casts hold;
			// deletedUserIds comes from getStringArrayList and may be null.
			bundle.putStringArrayList("userid", (ArrayList) userIds);
			bundle.putStringArrayList("newlistuserid", (ArrayList) newUserIds);
			bundle.putStringArrayList("deluserId", (ArrayList) deletedUserIds);
			intent.putExtras(bundle);
			intent.setClass(this, ParticipantActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private void setupAdapters() {
		// The done button starts hidden; onActivityResult shows it once selectedUsers is not
		// empty.
		addButton.setVisibility(View.GONE);

		selectedAdapter = new SelectedUserAdapter(this, selectedUsers);
		selectedList.setAdapter(selectedAdapter);

		// The adapter shares the sortModels list, so checked and selectable flags set later appear
		// after notifyDataSetChanged.
		contactAdapter = new ContactAdapter(this, sortModels, true);
		contactList.setAdapter(contactAdapter);
		contactList.setOnItemClickListener(new AddUserItemClickListener(this));
	}

	/**
	 * Initialisation order matters: the parser must exist before loadContacts builds
	 * the sort models, and the sort models must exist before setupAdapters binds them.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void initContent(Bundle savedInstanceState) {
		// Must be assigned before loadContacts, which reads the extras from this intent.
		intent = getIntent();

		topButtonLayout.setVisibility(View.GONE);

		// The button's click is routed through R.id.add to submit.
		addButton.setText("完成");
		addButton.setBackgroundDrawable(null);
		titleText.setText("添加人员");

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		dialogText.setVisibility(View.GONE);
		sideBar.setOnTouchingLetterChangedListener(new AddUserSectionListener(this));

		loadContacts();

		setupAdapters();
	}

	public void loadContacts() {
		UserSession session = UserSession.getInstance();
		sortModels = buildSortModels(session.getFriends());

		if (sortModels.size() < 0) {
			sideBar.setVisibility(View.GONE);
		}
		else {
			sideBar.setVisibility(View.VISIBLE);
		}

		// The extras decide which existing members are ticked and whether group ends up set.
		Bundle bundleExtra = intent.getExtras();
		deletedUserIds = bundleExtra.getStringArrayList("deluserId");
		detailsMode = bundleExtra.getBoolean("detailsUI",false);
		Object userIdObject = bundleExtra.get("userid");
		// -1 is the default when no group id was passed; otherwise the group must be present in
		// DataCenter.groupCache.
		long groupId=bundleExtra.getLong("grouplist_id",-1);
		if(groupId!=-1){
			Group groupb =(Group)(DataCenter.groupCache.get(groupId));
			groupUsers=groupb.getMembers();
			for(ContactItem c:sortModels){
				for(int i=0;i<groupUsers.size();i++){
					if(c.getContactId()==((GroupMember)groupUsers.get(i)).id)
			    		{
			    			c.setChecked(true);
			    		}
					existingIds.add(""+((GroupMember)groupUsers.get(i)).id);
				}
			}
		}

		// The runtime type of "userid" picks the mode: an ArrayList holds id strings, a Long is an
		// event id.
		if (userIdObject instanceof ArrayList) {
			selectedUserIds = (List) userIdObject;
			for(ContactItem c:sortModels){
				for(int i=0;i<selectedUserIds.size();i++){
					// Long.valueOf parses each id string; a non-numeric entry throws
					// NumberFormatException.
					if(c.getContactId() == Long.valueOf((String) selectedUserIds.get(i)))
					{
						c.setChecked(true);
					}
					// add exiting ids
					existingIds.addAll(selectedUserIds);
				}
			}
		}
		else if (userIdObject instanceof Long) {
			long entryId = (Long) userIdObject;
			// Setting group here switches submit to the request path.
			group = session.getEvent(entryId);

			List members = group.getAllPersons();
			groupMembers = members;

			for(ContactItem c:sortModels){
				for(int i=0;i<groupMembers.size();i++){
					if(c.getContactId()==((Participant)groupMembers.get(i)).id)
					{
						c.setChecked(true);
					}
					existingIds.add("" + ((Participant) groupMembers.get(i)).id);
				}
			}
		}

		// Sorting after ticking is fine because the checked flag travels with each item.
		Collections.sort(sortModels, pinyinComparator);

		// selectedUsers is empty before this line, so the session user becomes its first entry.
		selectedUsers.add(UserSession.getInstance()); // add myself
	}

	@OnClick({R.id.back,R.id.relative_group,R.id.add})
	public void myonclick(View v) {
		switch (v.getId()) {
		case R.id.back:
			//返回
			finish();
			break;
		case R.id.add:
			// 添加完成
			submit();
			break;
		case R.id.relative_group:
			//进入添加群
			intent.setClass(getApplication(), GroupActivity.class);
			intent.putExtra("isaddGroupMember", true);
			startActivityForResult(intent, 100);
			break;
		}
	}

	//个人处理结果用来刷新UI
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1242 is handled; any other result returns before data is read.
		if (resultCode != 1242) {
			return;
		}

		long groupId= data.getLongExtra("grouplist_id", -1);
		// The picked group's id comes back in the "grouplist_id" extra.
		Group group = UserSession.getInstance().getJoinedGroup(groupId);
		for (int i=0;i<group.getMembers().size();i++) {
			GroupMember member = group.getMembers().get(i);
			// A member is skipped when Contact.containsId finds its id in existingIds or
			// selectedUsers, so picking the same group twice adds nobody new.
			if (!Contact.containsId(existingIds, member.id) && !Contact.containsId(selectedUsers, member.id)) {
				selectedUsers.add(DataCenter.userCache.get(member.id));
				for (int j=0;j<sortModels.size();j++) {
					if (sortModels.get(j).getContactId() == group.getMembers().get(i).id) {
						// Marks the matching contact item so the contact list reflects the newly
						// picked member.
						sortModels.get(j).setSelectable(true);
					}
				}
			}
		}
        selectedList.scrollToPosition(Integer.MAX_VALUE);
		if (selectedUsers.size() < 1) {
			showToast("添加人员全部已经存在");
			addButton.setVisibility(View.GONE);
		}
		else {
			// The done button is shown whenever at least one user is picked.
			addButton.setVisibility(View.VISIBLE);
		}
		// The strip adapter gets the updated list, and both lists are then redrawn.
		selectedAdapter.setData(selectedUsers);
		selectedAdapter.notifyDataSetChanged();
		contactAdapter.notifyDataSetChanged();
	}
}
