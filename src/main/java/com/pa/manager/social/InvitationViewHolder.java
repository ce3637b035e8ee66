/*
 * Plain holder for one invitation row's views. The fields start null and are filled once when the
 * row is built, so later binds reuse them instead of looking views up again.
 */
package com.pa.manager.social;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pa.manager.ui.widget.CircleImageView;

/**
 * Views of one invitation row, kept in the row's tag by InvitationListAdapter.
 */
class InvitationViewHolder {

    final InvitationListAdapter adapter;

    ImageView coverImage;
    TextView statusText;
    TextView joinButton;
    CircleImageView typeIcon;
    TextView memberText;
    TextView titleText;
    TextView timeText;
    TextView commentCountText;
    TextView likeCountText;
    TextView joinCountText;
    RelativeLayout itemLayout;

    InvitationViewHolder(InvitationListAdapter adapter) {
        this.adapter = adapter;
    }
}
