/*
 * Caches one participant cell's head image, name, selector badge and admin badge for
 * ParticipantGridAdapter.
 */
package com.pa.manager.social;

import android.widget.TextView;

import com.pa.manager.ui.widget.CircleImageView;

class ParticipantViewHolder {

    public CircleImageView headImage;
    public TextView nameView;
    public CircleImageView selectorImage;
    public CircleImageView adminImage;
}
