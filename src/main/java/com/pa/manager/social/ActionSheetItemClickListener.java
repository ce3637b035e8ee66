/*
 * Row tap handler made by buildItems. It first passes the row's 1-based position to the caller's
 * callback, then dismisses the sheet's dialog.
 */
package com.pa.manager.social;

import android.view.View;

class ActionSheetItemClickListener
    implements android.view.View.OnClickListener
{

    final ActionSheet sheet;
    final OnSheetItemClickListener listener;
    final int index;

    ActionSheetItemClickListener(ActionSheet actionsheet, OnSheetItemClickListener onitemclicklistener, int i)
    {
        sheet = actionsheet;
        listener = onitemclicklistener;
        index = i;
    }

    @Override
    public void onClick(View view)
    {
        listener.onClick(index);
        sheet.dialog.dismiss();
    }
}
