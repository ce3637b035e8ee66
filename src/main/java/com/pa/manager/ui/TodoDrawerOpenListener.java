package com.pa.manager.ui;

import android.view.View;
import android.widget.SlidingDrawer;

/**
 * Makes the drawer visible when it opens.
 */
class TodoDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

    final AddTodoActivity owner;

    TodoDrawerOpenListener(AddTodoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDrawerOpened() {
        owner.slidingDrawer.setVisibility(View.VISIBLE);
    }
}
