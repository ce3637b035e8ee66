/*
 * Caches the row views that GroupListAdapter fills and GroupAvatarTask draws into, along with the
 * owning adapter.
 */
package com.pa.manager.social;

import android.widget.TextView;

import com.pa.manager.ui.widget.CircleImageView;

class GroupViewHolder{
    final GroupListAdapter adapter ;
    CircleImageView avatar;
    TextView nameText ;
    TextView numberText;
    TextView remarksText ;

    GroupViewHolder(final GroupListAdapter adapter){
        this.adapter = adapter ;
    }
}
