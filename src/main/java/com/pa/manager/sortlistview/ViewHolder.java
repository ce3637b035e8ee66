/*
 * Caches a row's child views so that ContactAdapter finds them once per inflated row and reuses
 * them through the view tag.
 */
package com.pa.manager.sortlistview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pa.manager.ui.widget.CircleImageView;

final class ViewHolder
{

    FrameLayout catalogLayout;
    TextView catalogText;
    View divider;
    TextView nameText;
    CircleImageView avatar;
    CircleImageView selectIcon;

    ViewHolder()
    {
    }
}
