/*
 * Shows the participants of an appointment in a grid and returns the edited list. The "userid"
 * extra is either an ArrayList of string ids, resolved through DataCenter.userCache, or a Long
 * event id whose Invitation supplies the persons. Added and deleted id lists may also come in the
 * extras. Leaving through add or back, unless in details mode, runs saveAndReturn: deleted ids are
 * taken out of the list, changes are applied to a loaded appointment, and addNewIncitaionActivity
 * starts with the results.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.social.DataCenter;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.ParticipantGridAdapter;
import com.pa.manager.social.R;
import com.pa.manager.social.UserProfile;
import com.pa.manager.social.UserSession;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.participant_activity)
public class ParticipantActivity extends BaseActivity {

	@ViewInject(R.id.ll_top_button)
	private View ll_top_button;
	@ViewInject(R.id.add)
	private Button addButton;
	@ViewInject(R.id.date_title)
	private TextView date_title;
	@ViewInject(R.id.participant_gridview)
	private GridView gridView;

	Intent intent;
	ParticipantGridAdapter adapter;
	List<UserProfile> listUsers = new ArrayList<UserProfile>();
	/**
	 * Ids are kept as strings, for example "42", in both loading branches, so they compare equal
	 * with the string lists from the extras.
	 */
	List listUserId = new ArrayList();
	Invitation appointment;
	/**
	 * Replaced by the "deluserId" extra when present; otherwise it stays an empty list.
	 */
	List delUserId = new ArrayList();
	private boolean hasChanges = false;
	private List newListUserId;
	private boolean isDetails;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		intent = getIntent();
		ll_top_button.setVisibility(View.GONE);
		loadParticipants();
		date_title.setText("参与人");
		addButton.setVisibility(View.GONE);
	}

	private void loadParticipants() {
		listUsers.clear();
		Bundle bundle = intent.getExtras();
		// The type of this value selects the branch: a list of ids for an appointment not yet
		// created, or a Long id for an existing event.
		Object item = bundle.get("userid");
		newListUserId = bundle.getStringArrayList("newlistuserid");
		ArrayList<String> delId = bundle.getStringArrayList("deluserId");
		if (delId != null) {
			delUserId = delId;
		}
		isDetails = bundle.getBoolean("detailsUI", false);
		if (item instanceof ArrayList) {
			listUserId = (ArrayList) item;
			for (int i = 0; i < listUserId.size(); i++) {
				UserProfile userProfile = (UserProfile) DataCenter.userCache
						.get(Long.valueOf((String) listUserId.get(i)));
				listUsers.add(userProfile);
			}
		} else if (item instanceof Long) {

			appointment = UserSession.getInstance().getEvent(
					(Long) item);
			for (int i = 0; i < appointment.getAllPersons().size(); i++) {
				// The person id is stored as a string, matching the ArrayList branch, so contains
				// and remove against delUserId work on equal strings.
				listUserId.add("" + appointment.getAllPersons().get(i).id);
				UserProfile userProfile = (UserProfile) DataCenter.userCache
						.get(Long.valueOf(appointment
								.getAllPersons().get(i).id));
				listUsers.add(userProfile);
			}

		}
		initAdapter();
	}

	/**
	 * Package-visible; deleted ids are removed from listUserId only when this has been set true.
	 */
	boolean isDel;

	private void saveAndReturn() {
		intent = new Intent();
		if (isDel) {
			for (int j = 0; j < delUserId.size(); j++) {
				// get returns an Object, so this calls remove(Object) rather than remove by index.
				// For example, ["1","2","3"] with ["2"] deleted becomes ["1","3"].
				if (listUserId != null && listUserId.contains(delUserId.get(j))) {
					listUserId.remove(delUserId.get(j));

				}
			}
		}
		// appointment is non-null only when the event-id branch loaded it, so only then are
		// changes applied to the Invitation itself.
		if (appointment != null) {
			intent.putExtra("isModify", true);
			if (newListUserId != null && newListUserId.size() > 0) {
				intent.putStringArrayListExtra("newlistuserid",
						(ArrayList) newListUserId);
				appointment.addRequiredPersons(newListUserId);
			}

			if (delUserId.size() > 0) {
				intent.putStringArrayListExtra("deluserId",
						(ArrayList) delUserId);
				appointment.removeRequiredPersons(delUserId);
			}

			intent.putExtra("appointmentid", appointment.id);
		} else {
			intent.putStringArrayListExtra("deluserId", (ArrayList) delUserId);
			intent.putStringArrayListExtra("userid", (ArrayList) listUserId);
		}

		// Puts "userid" again after both branches, so the result intent always carries the list
		// after deletions.
		intent.putStringArrayListExtra("userid", (ArrayList) listUserId);
		intent.setClass(this, addNewIncitaionActivity.class);
		startActivity(intent);
		finish();
	}

	private void initAdapter() {
		adapter = new ParticipantGridAdapter(getApplication(), listUsers);
		if (appointment != null) {
			// For an existing appointment only its admin gets the remove control; a list without
			// an appointment always shows it.
			if (appointment.getAdminUser().id == UserSession
					.getInstance().id) {
				adapter.setShowSubtract(true);
			} else {
				adapter.setShowSubtract(false);
			}
		} else {
			adapter.setShowSubtract(true);
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ParticipantItemClickListener(this));
	}

	@OnClick({ R.id.add, R.id.back })
	public void setlistener(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.add:
			saveAndReturn();
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Details mode closes without saving or starting addNewIncitaionActivity.
		if (isDetails) {
			finish();
		} else
			saveAndReturn();
	}

}
