/*
 * Builds the single swipe menu item for friend request rows, a fixed-colour delete action that
 * DeleteMenuItemListener later receives as index 0.
 */
package com.pa.manager.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.pa.manager.social.UiUtils;
import com.pa.manager.swipemenulistview.SwipeMenu;
import com.pa.manager.swipemenulistview.SwipeMenuCreator;
import com.pa.manager.swipemenulistview.SwipeMenuItem;

class DeleteMenuCreator implements SwipeMenuCreator {
    final FriendsRequest request;

    DeleteMenuCreator(FriendsRequest request) {
        this.request = request;
    }

    @Override
    public void create(SwipeMenu menu, int viewType) {
        SwipeMenuItem item = new SwipeMenuItem(request.getApplicationContext());

        item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // 90 dp is converted to pixels for the screen density, so the button keeps its physical
        // width on every device.
        item.setWidth(UiUtils.dpToPx(request, 90.0F));
        item.setTitle("删除");
        item.setTitleSize(18);
        item.setTitleColor(Color.WHITE);

        menu.addMenuItem(item);
    }
}
