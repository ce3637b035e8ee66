/*
 * Callbacks for taps and long presses on regular feed rows, by position.
 */
package com.pa.manager.social;

import android.view.View;

public interface FoundItemListener {

    void onItemClick(int position);

    boolean onItemLongClick(int position, View view);
}
