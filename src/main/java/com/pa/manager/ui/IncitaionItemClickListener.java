/*
 * Decides what a tap on the photo grid does, using PictureGridAdapter's layout: photo cells first,
 * then an edit-toggle cell, then an add cell while fewer than nine photos exist.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.social.BitmapUtil;
import com.pa.manager.social.CategoryIcons;

class IncitaionItemClickListener implements AdapterView.OnItemClickListener {
    final IncitaionEventsActivity activity;

    IncitaionItemClickListener(IncitaionEventsActivity paramActivity) {
        activity = paramActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PictureGridAdapter adapter = (PictureGridAdapter) parent.getAdapter();

        // With 3 photos the grid has 5 cells, so position 4 opens the picker and position 3
        // toggles edit mode; with 9 photos there is no add cell and position 9 is the toggle.
        if ((adapter.items.size() < 9) && (position == parent.getCount() - 1)) {
            Intent intent = new Intent();
            intent.setClass(activity, SelectPictureActivity.class);
            // The number of photos already selected goes to the picker under "intent_max_num"; its
            // answer returns to the activity with request code 100.
            intent.putExtra("intent_max_num", activity.selectedPhotos.size());
            activity.startActivityForResult(intent, 100);
        } else if (position >= adapter.items.size()) {
            //进入编辑模式
            activity.photoAdapter.setEditMode(!activity.photoAdapter.isEditMode());
            activity.photoAdapter.notifyDataSetInvalidated();
        } else {
            // Outside edit mode a tapped photo becomes the cover image; in edit mode it is removed
            // from the selection.
            String selectTitleUrl = (String) activity.photoAdapter.getItem(position);

            if (activity.photoAdapter.isEditMode()) {
                // 删除选择的照片
                if (activity.photoAdapter.getItem(0) == null) {
                    activity.coverImage.setImageResource(CategoryIcons.getIconRes(activity.type));
                } else {
                    BitmapUtil.displayImage((String) activity.photoAdapter.getItem(0), activity.coverImage);

                    // List.remove(Object) drops only the first equal URL, and the adapter is then
                    // rebound to the shortened list.
                    activity.selectedPhotos.remove(selectTitleUrl);
                    activity.photoAdapter.setItems(activity.selectedPhotos);

                    if (activity.selectedPhotos.size() == 0) {
                        activity.coverImage.setImageResource(CategoryIcons.getIconRes(activity.type));
                    }
                }
            } else {
                BitmapUtil.displayImage(selectTitleUrl, activity.coverImage);
            }
        }

    }
}
