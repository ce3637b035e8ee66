/*
 * Caches the four child views of a folder row so DirectoryAdapter does not call findViewById on
 * every bind.
 */
package com.pa.manager.ui;

import android.widget.ImageView;
import android.widget.TextView;

class DirectoryViewHolder {
    ImageView image;
    TextView nameView;
    TextView countView;
    ImageView chooseIcon;

    private final SelectPictureActivity activity;

    DirectoryViewHolder(SelectPictureActivity activity) {
        this.activity = activity;
    }
}
