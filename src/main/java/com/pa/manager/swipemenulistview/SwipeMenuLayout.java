/*
 * FrameLayout holding the row's content at full width and a LinearLayout of buttons anchored to
 * its right end. Both move only by translation: slideTo shifts the content left by offset and
 * brings the buttons in from menuWidth toward 0, so the two stay edge to edge. SwipeMenuListView
 * drives slideTo and settle during a touch; a button click closes the row and reports the button's
 * index.
 */
package com.pa.manager.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a SwipeMenuListView: the adapter's row view, with the menu's buttons waiting just
 * past its right edge. Sliding the row left moves both, so the buttons come in as the row goes.
 */
class SwipeMenuLayout extends FrameLayout implements View.OnClickListener {
    final View content;
    private final SwipeMenu menu;
    private final SwipeMenuListView list;
    private final LinearLayout buttons;
    private int menuWidth;
    /** Pixels the row is slid left: 0 when closed, menuWidth when open. */
    int offset;
    /** The adapter position the row shows now. */
    int position;

    SwipeMenuLayout(SwipeMenuListView list, View content, SwipeMenu menu) {
        super(list.getContext());
        this.list = list;
        this.content = content;
        this.menu = menu;
        // The content is added first, so the buttons added later draw on top of it where they
        // overlap.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttons = new LinearLayout(getContext());
        for (SwipeMenuItem item : menu.items) {
            TextView button = new TextView(getContext());
            button.setBackground(item.background);
            button.setText(item.title);
            button.setTextSize(item.titleSize);
            button.setTextColor(item.titleColor);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(this);
            buttons.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            // menuWidth is the sum of the item widths; two 200px buttons give 400px of travel.
            menuWidth += item.width;
        }
        addView(buttons, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        // Starts closed, with the buttons translated by menuWidth so they sit just past the row's
        // right edge.
        slideTo(0);
    }

    /** Slides the row left by the given pixels, kept between closed and open. */
    void slideTo(int pixels) {
        // Clamped to 0..menuWidth: with menuWidth 400, a request for 520 stops at 400 and a
        // request for -30 stops at 0.
        offset = Math.max(0, Math.min(pixels, menuWidth));
        content.setTranslationX(-offset);
        // At offset 150 of 400, the content moves to -150 and the buttons to 250, so the buttons'
        // left edge meets the content's right edge.
        buttons.setTranslationX(menuWidth - offset);
    }

    /** Where a swipe ends: open if more than half the menu shows, else closed. */
    void settle() {
        // The test is strictly more than half: at menuWidth 400, an offset of 201 opens the row
        // and 200 closes it.
        slideTo(offset * 2 > menuWidth ? menuWidth : 0);
    }

    @Override
    public void onClick(View button) {
        slideTo(0);
        // The index is the button's place in the strip, which matches its place in menu.items
        // because both were built in the same order.
        list.menuItemClicked(position, menu, buttons.indexOfChild(button));
    }
}
