/*
 * Sets the owner's sliding drawer to GONE once it has closed, so it takes no layout space.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.SlidingDrawer;

class TodoDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    final AddTodoActivity owner;

    TodoDrawerCloseListener(AddTodoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDrawerClosed() {
        owner.slidingDrawer.setVisibility(View.GONE);
    }
}
