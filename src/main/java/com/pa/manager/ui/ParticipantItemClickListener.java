/*
 * Handles taps on the participant grid, where the two positions after the user list are control
 * cells: the first opens AddUserActivity and the second toggles delete mode. In delete mode,
 * tapping a user adds that user's id to delUserId and removes the user, through the server with
 * ParticipantRemoveCallback when an appointment exists and only locally otherwise. Outside delete
 * mode, tapping a user opens a profile screen. isDel and the adapter's delete mode are always
 * changed together.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.social.UserSession;
import com.pa.manager.social.Api;

import java.util.ArrayList;

class ParticipantItemClickListener implements AdapterView.OnItemClickListener {
    final ParticipantActivity activity;

    ParticipantItemClickListener(ParticipantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View arg1, int position, long arg3) {
        // With 3 users, positions 0 to 2 are users, 3 is the add cell and 4 is the delete toggle;
        // any higher position only triggers the refresh at the end.
        if (position >= activity.listUsers.size()) {
            if (position == activity.listUsers.size()) {
                activity.adapter.setDeleteMode(false);
                activity.isDel = false;
                Bundle bundle = new Bundle();
                if (null == activity.appointment) {
                    // Without an appointment, ids that were removed locally are subtracted here,
                    // so the add screen receives the remaining members and, separately, the
                    // removed ones.
                    activity.listUserId.removeAll(activity.delUserId);
                    // putStringArrayList needs an ArrayList, so these casts throw if listUserId or
                    // delUserId is some other List type.
                    bundle.putStringArrayList("userid", (ArrayList<String>) activity.listUserId);
                    bundle.putStringArrayList("deluserId", (ArrayList<String>) activity.delUserId);
                } else {
                    // With an appointment, the same "userid" key carries the appointment id as a
                    // long instead of a list of ids.
                    bundle.putLong("userid", activity.appointment.id);
                }
                activity.intent.setClass(activity, AddUserActivity.class);
                activity.intent.putExtras(bundle);
                activity.startActivityForResult(activity.intent, 1212);
            } else if (position == activity.listUsers.size() + 1) {
                if (!activity.isDel) {
                    activity.adapter.setDeleteMode(true);
                    activity.isDel = true;
                } else {
                    activity.adapter.setDeleteMode(false);
                    activity.isDel = false;
                }
            }
        } else {
            if (activity.isDel) {
                // The signed-in user can never be removed; this early return also skips the
                // refresh at the end.
                if (activity.listUsers.get(position).id == UserSession.getInstance().id) {
                    return;
                }
                activity.delUserId.add(activity.listUsers.get(position).id + "");
                if (null != activity.appointment) {
                    if (activity.delUserId != null && activity.delUserId.size() > 0) {
                        activity.showLoading();
                        // The tapped position is passed along so the callback can remove that row
                        // once the server accepts the removal.
                        Api.submitRemoveAppointmentMembers(activity.appointment, activity.delUserId, new ParticipantRemoveCallback(this, position));
                    }
                } else {
                    activity.listUsers.remove(position);
                    activity.adapter.setItems(activity.listUsers);
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                activity.intent = new Intent();
                // The user's own entry opens the self profile, friends open FriendsDetails, and
                // anyone else opens the add-friend screen with their id.
                if (activity.listUsers.get(position).id == UserSession.getInstance().id) {
                    activity.intent.setClass(activity, MeInformationActivity.class);
                    activity.startActivity(activity.intent);
                } else if (activity.listUsers.get(position).isFriend()) {
                    FriendsDetails.start(activity, activity.listUsers.get(position).id);
                } else {
                    activity.intent.setClass(activity, AddUserFriendsActivity.class);
                    activity.intent.putExtra("userid", activity.listUsers.get(position).id);
                    activity.startActivity(activity.intent);
                }
            }
        }
        // Redraws after a mode change or a list change on every path except the ignored self tap.
        activity.adapter.notifyDataSetChanged();
    }
}
