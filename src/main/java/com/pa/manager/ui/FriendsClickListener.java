/*
 * Click handler that opens FriendsDetails from the adapter's YueQiActivity for the friend id that
 * was captured when the row was bound.
 */
package com.pa.manager.ui;

import android.view.View;

class FriendsClickListener implements android.view.View.OnClickListener {
	final long id;
    final YueQiAdapter adapter;
    
    FriendsClickListener(YueQiAdapter yueqiadapter, long l) {
        adapter = yueqiadapter;
        id = l;
    }

    @Override
    public void onClick(View view) {
        FriendsDetails.start(adapter.activity, id);
    }
}
