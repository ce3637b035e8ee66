/*
 * Caches the views of one member grid cell; hiding the container hides a whole action cell.
 */
package com.pa.manager.social;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.pa.manager.ui.widget.CircleImageView;

class MemberViewHolder {
    public CircleImageView avatar ;
    public TextView name;
    public CircleImageView selector ;
    LinearLayout container ;
    public CircleImageView adminBadge ;
}
