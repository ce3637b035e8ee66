/*
 * Holds a grid cell's photo and delete-badge views, stored as the cell's tag for reuse.
 */
package com.pa.manager.ui;

import android.widget.ImageView;

final class PictureGridViewHolder {
    ImageView deleteButton;
    ImageView imageView;

    final PictureGridAdapter adapter;

    PictureGridViewHolder(PictureGridAdapter adapter) {
        this.adapter = adapter;
    }
}
