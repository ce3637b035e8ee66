/*
 * Receives swipe start and end events from the friend request list, but both handlers do nothing.
 */
package com.pa.manager.ui;

class SwipeStateListener implements com.pa.manager.swipemenulistview.SwipeMenuListView.OnSwipeListener {
    final FriendsRequest request;

    SwipeStateListener(FriendsRequest request) {
        this.request = request;
    }

    @Override
    public void onSwipeStart(int position) {
    }

    @Override
    public void onSwipeEnd(int position) {
    }
}
