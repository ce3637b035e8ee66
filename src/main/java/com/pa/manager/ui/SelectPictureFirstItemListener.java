/*
 * Grid click listener in which only the first cell, position 0, opens the camera; taps on any
 * other position are ignored here.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.AdapterView;

class SelectPictureFirstItemListener implements AdapterView.OnItemClickListener {
    private final SelectPictureActivity activity;

    SelectPictureFirstItemListener(SelectPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (position == 0) {
            activity.openCamera();
        }
    }
}
