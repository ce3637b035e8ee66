package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.social.DataManager;
import com.pa.manager.social.SocialTasks;

import java.util.ArrayList;

class ParticipantItemClickListener implements AdapterView.OnItemClickListener {
    final ParticipantActivity activity;

    ParticipantItemClickListener(ParticipantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View arg1, int position, long arg3) {
        if (position >= activity.displayUsers.size()) {
            if (position == activity.displayUsers.size()) {
                activity.adapter.setEditMode(false);
                activity.removeMode = false;
                Bundle bundle = new Bundle();
                if (null == activity.appointment) {
                    activity.userIds.removeAll(activity.deletedUserIds);
                    bundle.putStringArrayList("userid", (ArrayList<String>) activity.userIds);
                    bundle.putStringArrayList("deluserId", (ArrayList<String>) activity.deletedUserIds);
                } else {
                    bundle.putLong("userid", activity.appointment.id);
                }
                activity.intent.setClass(activity, AddUserActivity.class);
                activity.intent.putExtras(bundle);
                activity.startActivityForResult(activity.intent, 1212);
            } else if (position == activity.displayUsers.size() + 1) {
                if (!activity.removeMode) {
                    activity.adapter.setEditMode(true);
                    activity.removeMode = true;
                } else {
                    activity.adapter.setEditMode(false);
                    activity.removeMode = false;
                }
            }
        } else {
            if (activity.removeMode) {
                if (activity.displayUsers.get(position).id == DataManager.getCurrentUser().id) {
                    return;
                }
                activity.deletedUserIds.add(activity.displayUsers.get(position).id + "");
                if (null != activity.appointment) {
                    if (activity.deletedUserIds != null && activity.deletedUserIds.size() > 0) {
                        activity.showLoading();
                        SocialTasks.submitModelListFetchRequest(activity.appointment, activity.deletedUserIds, new ParticipantRemoveCallback(this, position));
                    }
                } else {
                    activity.displayUsers.remove(position);
                    activity.adapter.setItems(activity.displayUsers);
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                activity.intent = new Intent();
                if (activity.displayUsers.get(position).id == DataManager.getCurrentUser().id) {
                    activity.intent.setClass(activity, MeInformationActivity.class);
                    activity.startActivity(activity.intent);
                } else if (activity.displayUsers.get(position).isFriend()) {
                    FriendsDetails.start(activity, activity.displayUsers.get(position).id);
                } else {
                    activity.intent.setClass(activity, AddUserFriendsActivity.class);
                    activity.intent.putExtra("userid", activity.displayUsers.get(position).id);
                    activity.startActivity(activity.intent);
                }
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
