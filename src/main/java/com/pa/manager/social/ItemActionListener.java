package com.pa.manager.social;

import android.view.View;

/**
 * Callbacks from contact rows, keyed by adapter position.
 */
public interface ItemActionListener {

    void onItemChecked(int position, boolean checked);

    boolean onItemLongClick(int position, View v);

}
