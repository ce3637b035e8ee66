/*
 * Shows the phone contacts passed in by the caller, narrowed to registered users who are not yet
 * friends and are not the signed-in user, and sends one batch friend request for the chosen ones.
 * initContent does the filtering and attaches the list adapter and its selection listener. The
 * title-bar buttons select all, select none or submit. selectedContacts is the selection that
 * sendFriendRequests reads, and the back button hands the caller's number extra back with
 * RESULT_CANCELED.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.ContactRecyclerAdapter;
import com.pa.manager.social.LabeledTarget;
import com.pa.manager.social.R;
import com.pa.manager.social.RelationType;
import com.pa.manager.social.Api;
import com.pa.manager.social.UserSession;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.filter_contact_person_layout)
public class FilterContactPersonActivity extends BaseActivity{
	@ViewInject(R.id.country_lvcontact)
	private RecyclerView contactList;
	@ViewInject(R.id.date_title)
	private TextView titleView;
	@ViewInject(R.id.add)
	private Button addButton;
	private ContactRecyclerAdapter adapter;
	/**
	 * Raw list of the filtered LabeledTarget entries; this same list object is passed to the
	 * adapter's constructor.
	 */
	List contacts;
	/**
	 * Current selection; the select-all and select-none buttons clear it first, so repeated
	 * presses do not stack entries.
	 */
	List selectedContacts=Lists.newArrayList();
	String number;
	@Override
	protected void initContent(Bundle savedInstanceState) {
		Intent intent=getIntent();
		number = intent.getStringExtra("number");
		contacts=Lists.newArrayList();
		// A missing extra gives null here, and the loop below then fails; the extra must also be
		// an ArrayList or the cast throws.
		List<LabeledTarget> allcontacts=(ArrayList<LabeledTarget>) intent.getSerializableExtra("AllMobileContactInfoList");
		// keep registered users that are not friends yet and are not the current user
		for(LabeledTarget contact:allcontacts){
			if(contact.getTarget().getUser()!=null&&contact.getTarget().status==RelationType.UNFRIENDS&&contact.getTarget().getUser().id!=UserSession.getInstance().id){
				contacts.add(contact);
			}
		}
		titleView.setText("批量添加联系人");
		addButton.setText("添加");
		addButton.setBackgroundDrawable(null);
		contactList.setLayoutManager(new LinearLayoutManager(this));
		contactList.setItemAnimator(new DefaultItemAnimator());
		contactList.setHasFixedSize(true);
		adapter = new ContactRecyclerAdapter(FilterContactPersonActivity.this, contacts);
		contactList.setAdapter(adapter);
		adapter.setListener(new FilterContactSelectListener(this));
	}
	@SuppressWarnings("unchecked")
	private void sendFriendRequests(){
		// User ids as strings, deduplicated with contains, so two contacts linked to the same
		// user, e.g. two numbers both on id 42, yield a single "42".
		List ids=Lists.newArrayList();
		for(LabeledTarget contact:(List<LabeledTarget>)selectedContacts){
			if(ids.contains(contact.getTarget().getUser().id+"")==false)
				ids.add(contact.getTarget().getUser().id+"");
		}
		// An empty selection still shows the loading state and submits an empty id list.
		showLoading();
		Api.submitAddFriend(ids,"我是"+UserSession.getInstance().getNickname(), new FilterContactCallback(this));
	}
	@OnClick({R.id.but_all_select,R.id.but_no_select,R.id.back,R.id.add })
	public void setlistener(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("number", number);
			intent.putExtras(bundle);
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.add:
			sendFriendRequests();
			break;
		case R.id.but_all_select:
			// Select-all copies every filtered contact into the selection and switches the adapter
			// to its selected state.
			selectedContacts.clear();
			selectedContacts.addAll(contacts);
			adapter.setSelectionMode(true);
			break;
		case R.id.but_no_select:
			// Select-none empties the selection and switches the adapter back to its unselected
			// state.
			selectedContacts.clear();
			adapter.setSelectionMode(false);
			break;
		default:
			break;
		}
	}
}
