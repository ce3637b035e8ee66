/*
 * Writes one info log line when a drag of the sliding drawer starts and another when it ends,
 * changing no state.
 */
package com.pa.manager.ui;

import android.widget.SlidingDrawer;

import com.pa.manager.social.AppLog;

class TodoDrawerScrollListener implements SlidingDrawer.OnDrawerScrollListener {

    final AddTodoActivity owner;

    TodoDrawerScrollListener(AddTodoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollEnded() {
        AppLog.logInfo("结束拖动");
    }

    @Override
    public void onScrollStarted() {
        AppLog.logInfo("开始拖动");
    }
}
