package com.pa.manager.ui;

/**
 * Swipe start and end events are received and ignored.
 */
class SwipeStateListener implements com.pa.manager.swipemenulistview.i {
    final FriendsRequest request;

    SwipeStateListener(FriendsRequest request) {
        this.request = request;
    }

    @Override
    public void a(int position) {
    }

    @Override
    public void b(int position) {
    }
}
