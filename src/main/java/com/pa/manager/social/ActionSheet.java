/*
 * Builds and shows a dialog anchored to the bottom of the screen, listing tappable text rows above
 * a cancel row. Callers queue rows with addItem, call create to inflate the layout and build the
 * Dialog, optionally set cancel behavior, then call show, which turns the queued items into
 * TextViews and displays the dialog. create must run before setCancelable,
 * setCanceledOnTouchOutside and show, because they all use the dialog it makes. A row tap or a
 * cancel tap dismisses the dialog through the listener classes, which reach the package-visible
 * dialog field.
 */
package com.pa.manager.social;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionSheet
{

    private Context context;
    /**
     * Null until create runs. Package-visible so ActionSheetCancelListener and
     * ActionSheetItemClickListener can dismiss it.
     */
    Dialog dialog;
    private TextView titleView;
    private ScrollView scrollView;
    private LinearLayout itemContainer;
    private TextView cancelView;
    private Display display;
    private boolean hasCancelButton;
    private List items;

    public ActionSheet(Context context)
    {
        // Starts false. This flag alone picks between the two background schemes in buildItems.
        hasCancelButton = false;
        this.context = context;
        // The default display sizes the sheet: its width sets the minimum width in create, and its
        // height caps the scroll area in buildItems.
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    private void buildItems()
    {
        if(items != null && items.size() > 0)
        {
            int i = items.size();
            // With 8 or more rows the scroll area is fixed at three fifths of the display height,
            // so a long list scrolls instead of growing. For example, 1920 px gives 1152 px.
            if(i >= 8)
            {
                android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams)scrollView.getLayoutParams();
                layoutparams.height = 3 * display.getHeight() / 5;
                scrollView.setLayoutParams(layoutparams);
            }
            int j = 1;
            // j runs from 1 to i. It indexes the list as j-1 and is also the 1-based position
            // handed to the row's listener.
            while(j <= i) 
            {
                ActionSheetItem actionsheetitem = (ActionSheetItem)items.get(j - 1);
                String s = actionsheetitem.title;
                ActionSheetItemColor actionsheetitemcolor = actionsheetitem.color;
                OnSheetItemClickListener onitemclicklistener2 = actionsheetitem.listener;
                TextView textview = new TextView(context);
                textview.setText(s);
                textview.setTextSize(18F);
                textview.setGravity(Gravity.CENTER);
                // A lone row gets the bottom selector when a cancel row follows and the single
                // selector otherwise. With a cancel row, every row but the last is middle and the
                // last is bottom. Without one, the first is top, the last is bottom and the rest
                // are middle; for example, 3 rows give top, middle, bottom.
                if(i == 1)
                    if(hasCancelButton)
                        textview.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                    else
                        textview.setBackgroundResource(R.drawable.actionsheet_single_selector);
                else
                if(hasCancelButton)
                {
                    if(j >= 1 && j < i)
                        textview.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                    else
                        textview.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                } else
                if(j == 1)
                    textview.setBackgroundResource(R.drawable.actionsheet_top_selector);
                else
                if(j < i)
                    textview.setBackgroundResource(R.drawable.actionsheet_middle_selector);
                else
                    textview.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
                // An item added with a null color is drawn in Blue.
                if(actionsheetitemcolor == null)
                    textview.setTextColor(Color.parseColor(ActionSheetItemColor.Blue.getHexColor()));
                else
                    textview.setTextColor(Color.parseColor(actionsheetitemcolor.getHexColor()));
                // Row height is 45 dp converted to pixels and rounded. At density 2.0, 45*2+0.5 =
                // 90.5, which truncates to 90 px.
                int k = (int)(45F * context.getResources().getDisplayMetrics().density + 0.5F);
                android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, k);
                textview.setLayoutParams(layoutparams1);
                // Each row gets its own listener, which captures its position j.
                textview.setOnClickListener(new ActionSheetItemClickListener(this, onitemclicklistener2, j));
                itemContainer.addView(textview);
                j++;
            }
        }
    }

    public ActionSheet create()
    {
        Window window;
        WindowManager.LayoutParams layoutparams;
        // The view is inflated without a parent. Setting its minimum width to the display width
        // makes the sheet span the screen.
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        view.setMinimumWidth(display.getWidth());
        scrollView = (ScrollView)view.findViewById(R.id.sLayout_content);
        itemContainer = (LinearLayout)view.findViewById(R.id.lLayout_content);
        titleView = (TextView)view.findViewById(R.id.txt_title);
        cancelView = (TextView)view.findViewById(R.id.txt_cancel);
        cancelView.setOnClickListener(new ActionSheetCancelListener(this));
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        window = dialog.getWindow();
        // Bottom-left gravity with x and y set to 0 places the window flush against the bottom
        // edge.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        layoutparams = window.getAttributes();
        layoutparams.x = 0;
        layoutparams.y = 0;
        window.setAttributes(layoutparams);
        return this;
    }

    /**
     * Items are only queued here; buildItems makes their views when show runs. The list is created
     * lazily, so a sheet with no items keeps it null and buildItems adds no rows.
     */
    public ActionSheet addItem(String title, ActionSheetItemColor itemColor, OnSheetItemClickListener listener)
    {
        if(items == null)
            items = new ArrayList();
        items.add(new ActionSheetItem(this, title, itemColor, listener));
        return this;
    }

    public ActionSheet setCancelable(boolean f)
    {
        dialog.setCancelable(f);
        return this;
    }

    public ActionSheet setCanceledOnTouchOutside(boolean f)
    {
        dialog.setCanceledOnTouchOutside(f);
        return this;
    }

    /**
     * Rows are built right before the dialog appears. Each call appends a row for every queued
     * item to the container.
     */
    public void show()
    {
        buildItems();
        dialog.show();
    }


}
