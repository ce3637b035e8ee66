/*
 * Switches the picture grid to the tapped folder: it sets currentFolder, logs the choice, reloads
 * the images, refreshes the folder list so the check icon moves, and updates the folder name
 * label.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.social.AppLog;

class SelectDirectoryItemListener implements AdapterView.OnItemClickListener {
    private final SelectPictureActivity activity;

    SelectDirectoryItemListener(SelectPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        activity.currentFolder = activity.folders.get(position);
        AppLog.logInfo(position + "-------" + activity.currentFolder.getFileName() + "----" + activity.currentFolder.images.size());
        activity.showImages();
        // Must come after currentFolder is assigned, because DirectoryAdapter compares every row
        // against that field.
        activity.adapter.notifyDataSetChanged();
        activity.folderNameText.setText(activity.currentFolder.getFileName());
    }
}
