/*
 * Handles taps in the group list by putting the tapped group's id into the activity's shared
 * intent, then either returning it to the caller or opening the group details.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.social.Group;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupActivity activity;

    GroupItemClickListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.intent.putExtra("grouplist_id",
                ((Group) activity.groups.get(position)).id);
        // In add member mode the group id goes back to the caller with result code 1242; otherwise
        // the details screen opens for a result with request code 1000.
        if (activity.addMemberMode) {
            activity.intent
                    .setClass(activity, GroupDetailsActivity.class);
            activity.setResult(
                    1242, activity.intent);
            activity.finish();
        } else {
            activity.intent.setClass(activity,
                    GroupDetailsActivity.class);
            activity.startActivityForResult(activity.intent,
                    1000);
        }
    }
}
