/*
 * Callback receiving a clicked item's position and the view involved.
 */
package com.pa.manager.social;

import android.view.View;

public interface OnItemClickListener
{
    void onItemClick(int position, View view);
}
