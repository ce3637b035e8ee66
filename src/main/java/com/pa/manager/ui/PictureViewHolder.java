/*
 * Caches one grid cell's image view and check button. PictureAdapter stores it in the view tag, so
 * the views are looked up once per inflated cell.
 */
package com.pa.manager.ui;

import android.widget.Button;
import android.widget.ImageView;

class PictureViewHolder {

    ImageView image;
    Button checkButton;
    
    final SelectPictureActivity activity;

    PictureViewHolder(SelectPictureActivity selectpictureactivity) {
        activity = selectpictureactivity;
    }
}
