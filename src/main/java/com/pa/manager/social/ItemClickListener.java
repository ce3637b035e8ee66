/*
 * Callback for clicks and long clicks on a list position; the long-click result tells whether the
 * event was consumed.
 */
package com.pa.manager.social;

import android.view.View;

public interface ItemClickListener {

    public void onItemClick(int position, View view);

    public boolean onItemLongClick(int position, View view);
}
