/*
 * Holds one row queued by ActionSheet.addItem: its text, optional color and click callback, which
 * buildItems reads when the sheet is shown.
 */
package com.pa.manager.social;

public class ActionSheetItem
{
    final ActionSheet sheet;
    String title;
    ActionSheetItemColor color;
    OnSheetItemClickListener listener;

    public ActionSheetItem(ActionSheet actionsheet, String s, ActionSheetItemColor actionsheetitemcolor, OnSheetItemClickListener onitemclicklistener)
    {
        super();
        sheet = actionsheet;
        title = s;
        color = actionsheetitemcolor;
        listener = onitemclicklistener;
    }
}
