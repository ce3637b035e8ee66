/*
 * Caches the views of one contact_item row so ContactListAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.pa.manager.social;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.pa.manager.ui.widget.CircleImageView;

final class ContactItemHolder {
    TextView titleView;
    TextView phoneView;
    CircleImageView avatarView;
    TextView actionView;
    FrameLayout catalogLayout;
    TextView catalogText;
}
