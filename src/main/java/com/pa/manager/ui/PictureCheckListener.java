/*
 * Toggles one picture's path in SelectPictureActivity's selectedPictures within maxCount. It then
 * updates the done button's enabled state and count text, and the check button's selected state.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.Toast;

class PictureCheckListener implements android.view.View.OnClickListener {

    final PictureAdapter adapter;
    final com.pa.manager.ui.ImageItem item;

    PictureCheckListener(PictureAdapter pictureadapter, com.pa.manager.ui.ImageItem imageitem) {
        adapter = pictureadapter;
        item = imageitem;
    }

    @Override
    public void onClick(View view) {
        // The limit applies only when adding. With maxCount 9 and 9 already selected, tapping an
        // unselected picture shows a toast and changes nothing.
        if (!view.isSelected() && adapter.activity.selectedPictures.size() + 1 > adapter.activity.maxCount) {
            Toast.makeText(adapter.activity.context,
                (new StringBuilder()).append("\u6700\u591a\u9009\u62e9")
                .append(adapter.activity.maxCount)
                .append("\u5f20").toString(), Toast.LENGTH_SHORT).show();
        } else {
            if (adapter.activity.selectedPictures.contains(item.path))
                adapter.activity.selectedPictures.remove(item.path);
            else
                adapter.activity.selectedPictures.add(item.path);
            // Enabled once at least one picture is chosen; the text then ends with a count such as
            // 3/9.
            adapter.activity.doneButton.setEnabled(adapter.activity.selectedPictures.size() > 0);
            adapter.activity.doneButton.setText((new StringBuilder())
                .append("\u5b8c\u6210").append(adapter.activity.selectedPictures.size())
                .append("/").append(adapter.activity.maxCount).toString());
            // Taken from the set after the change rather than by flipping the previous state.
            view.setSelected(adapter.activity.selectedPictures.contains(item.path));
        }
    }
}
