package com.pa.manager.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.pa.manager.social.UiUtils;

/**
 * Builds the single swipe menu item shown behind each request row, for every view type.
 */
class DeleteMenuCreator implements com.pa.manager.swipemenulistview.c {
    final FriendsRequest request;

    DeleteMenuCreator(FriendsRequest request) {
        this.request = request;
    }

    @Override
    public void a(com.pa.manager.swipemenulistview.a menu, int viewType) {
        com.pa.manager.swipemenulistview.d item = new com.pa.manager.swipemenulistview.d(request.getApplicationContext());

        // Red background, 90 dp wide, white 18-size label, so the delete action stands out from
        // the row.
        item.a(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        item.c(UiUtils.dpToPx(request, 90.0F));
        item.a("删除");
        item.a(18);
        item.b(Color.WHITE);

        // This is the only item added, so it has index 0 in the menu.
        menu.a(item);
    }
}
