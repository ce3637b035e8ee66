/*
 * Keeps the activity's selected-photo list in step with drags in the photo grid, and blocks
 * dragging of the last two grid cells.
 */
package com.pa.manager.ui;

import com.pa.manager.social.AppLog;
import com.pa.manager.ui.widget.DragChangeListener;

import java.util.Collections;

class IncitationDragListener implements DragChangeListener {
    final IncitaionEventsActivity activity;

    IncitationDragListener(IncitaionEventsActivity paramActivity) {
        activity = paramActivity;
    }

    @Override
    public void onItemSwapped(int paramInt1, int paramInt2) {
        AppLog.logInfo("拖拽from：" + paramInt1);
        AppLog.logInfo("拖拽to：" + paramInt2);

        String str = (String) activity.photoAdapter.getItem(paramInt1);

        // A target inside the list swaps the two entries, so [a,b,c] from 0 to 2 gives [c,b,a]; a
        // target past the end moves the item to the back, so from 0 to 3 gives [b,c,a].
        if (paramInt2 < activity.selectedPhotos.size()) {
            Collections.swap(activity.selectedPhotos, paramInt1, paramInt2);
        } else {
            activity.selectedPhotos.add(activity.selectedPhotos.remove(paramInt1));
        }

        if (paramInt2 < activity.selectedPhotos.size()) {
            activity.selectedPhotos.set(paramInt2, str);
        }
        activity.photoAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isDraggable(int paramInt) {
        if ((paramInt != activity.photoAdapter.getCount() - 1)
                && (paramInt != activity.photoAdapter.getCount() - 2)) {
            return true;
        }

        return false;
    }
}
