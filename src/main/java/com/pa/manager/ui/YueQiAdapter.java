/*
 * RecyclerView adapter over YueQiActivity's friendNames, whose entries are parsed as friend ids.
 * Each row looks the friend up in UserSession, shows the icon and display name, and draws the
 * selector from the parallel friendSelected array. Tapping the row toggles that flag; tapping the
 * avatar opens the friend's details.
 */
package com.pa.manager.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pa.manager.social.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.social.R;
import com.pa.manager.social.UserSession;

class YueQiAdapter extends RecyclerView.Adapter {

    YueQiAdapter(YueQiActivity yueqiactivity) {
        activity = yueqiactivity;
    }

    @Override
    public int getItemCount() {
        return activity.friendNames.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        return createHolder(viewgroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((YueQiViewHolder) holder, i);
    }

    public void bindItem(YueQiViewHolder yueqiviewholder, int i) {
        // A non-numeric entry makes parseLong throw, and friendSelected must be at least as long
        // as friendNames.
        long l = Long.parseLong(activity.friendNames[i]);
        Friend friend = UserSession.getInstance().getFriend(l);
        if (friend != null) {
            ImageLoader.getInstance().displayImage(friend.getIcon(), yueqiviewholder.avatar);
            yueqiviewholder.title.setText(friend.getDisplayName());
        } else {
            ImageLoader.getInstance().displayImage(null, yueqiviewholder.avatar);
            // Unknown ids get a blank title, so a reused holder does not keep the previous row's
            // name.
            yueqiviewholder.title.setText("");
        }
        YueQiActivity yueqiactivity = activity;
        int j;
        if (yueqiactivity.friendSelected[i])
            j = R.drawable.select_img;
        else
            j = R.drawable.canchoose;
        yueqiviewholder.selector.setImageResource(j);
        // New listeners are made on each bind, so they carry this row's position and id.
        yueqiviewholder.itemView.setOnClickListener(new YueQiItemClickListener(this, i, yueqiviewholder));
        yueqiviewholder.avatar.setOnClickListener(new FriendsClickListener(this, l));
    }

    public YueQiViewHolder createHolder(ViewGroup viewgroup, int i) {
        View view = LayoutInflater.from(activity)
            .inflate(R.layout.item_yueqi_with_friends, viewgroup, false);
        // Inflated with attachToRoot false; RecyclerView attaches the row view itself.
        return new YueQiViewHolder(activity, view);
    }

    final YueQiActivity activity;
}
