/*
 * Holds the avatar, name and action button views of one friend request row; the constructor looks
 * them up and saves the holder as the row's tag so FriendsRequestAdapter can reuse them.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pa.manager.social.R;

class RequestViewHolder {
    final FriendsRequestAdapter adapter;

    TextView actionButton;
    TextView name;
    ImageView avatar;

    public RequestViewHolder(FriendsRequestAdapter adapter, View base) {
        this.adapter = adapter;
        avatar = (ImageView) base.findViewById(R.id.iv_icon);
        name = (TextView) base.findViewById(R.id.tv_name);
        actionButton = (TextView) base.findViewById(R.id.but_name);

        base.setTag(this);
    }
}
