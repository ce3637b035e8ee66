/*
 * Handles taps on the group member grid, whose positions are the members followed by two extra
 * cells: an add cell at the index equal to the member count, and a remove toggle one after it. A
 * member tap either removes that member in remove mode, or opens the current user's own profile, a
 * friend's details or the add friend screen. Every branch except the non-owner toggle ends by
 * notifying the member adapter and recomputing the grid height.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.social.Api;
import com.pa.manager.social.UserSession;

import java.util.ArrayList;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final GroupDetailsActivity activity;

    MemberItemClickListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        if (position < activity.group.getMembers().size()) {
            if (activity.removeMode) {
                // 删除模式下点击成员则删除该成员
                activity.removedMembers.clear();
                // removedMembers is reused as a one-element list holding the tapped member's id as
                // text, so id 42 becomes "42".
                activity.removedMembers.add(activity.group.getMembers().get(position).id
                        + "");
                activity.showLoading();
                Api.submitRemoveGroupMembers(activity.group, activity.removedMembers,
                        new MemberChangeCallback(this));
            }
            // 非删除模式--查看成员
            else {
                activity.intent = new Intent();
                if (activity.group.getMembers().get(position).id == UserSession
                        .getInstance().id) {// 跳转到当前用户信息界面
                    activity.intent.setClass(activity,
                            MeInformationActivity.class);
                    activity.startActivity(activity.intent);
                } else {
                    if (activity.group.getMembers().get(position)
                            .isFriend()) { // 跳转到好友详情
                        FriendsDetails.start(activity,
                                activity.group.getMembers().get(position).id);
                    } else { // 成员跳转到添加界面
                        activity.intent.setClass(activity,
                                AddUserFriendsActivity.class);
                        activity.intent.putExtra("userid",
                                activity.group.getMembers().get(position).id);
                        activity.startActivity(activity.intent);
                    }
                }
            }
        } else if (position == activity.group.getMembers().size()) {
            // 点击添加项，跳转到添加成员界面
            activity.memberAdapter.setShowDelete(false);
            activity.removeMode = false;
            Bundle bundle = new Bundle();
            // Pending extra members, when there are any, are passed as user ids; otherwise the add
            // screen gets the group id. The cast requires the list to be an ArrayList.
            if (activity.extraMembers != null && activity.extraMembers.size() > 0) {
                bundle.putStringArrayList("userid", (ArrayList<String>)activity.extraMembers);
            } else {
                bundle.putLong("grouplist_id", activity.group
                        .id);
            }
            activity.intent.setClass(activity,
                    AddPartivipant.class);
            activity.intent.putExtras(bundle);
            // Request code 1212 lets the activity recognise the result coming back from the add
            // screen.
            activity.startActivityForResult(activity.intent, 1212);
        } else if (position == activity.group.getMembers().size() + 1) {
            //只有群主可以切换删除模式，否则return;
            if (UserSession.getInstance().id != activity.group.getOwner().id) {
                // Returning here also skips the adapter refresh and grid resize at the end of the
                // method.
                return;
            }
            // Each owner tap on this cell flips removeMode and the adapter's delete markers
            // together, keeping the two in step.
            if (!activity.removeMode) {
                activity.memberAdapter.setShowDelete(true);
                activity.removeMode = true;
            } else {
                activity.memberAdapter.setShowDelete(false);
                activity.removeMode = false;
            }
        }
        // Positions past the toggle cell reach this refresh with no other effect.
        activity.memberAdapter.notifyDataSetChanged();
        activity.setGridHeight(activity.memberGrid);
    }
}
