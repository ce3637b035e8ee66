/*
 * Mutable description of one menu button. SwipeMenuLayout reads these fields only while building a
 * row, so changes made later do not reach rows that already exist.
 */
package com.pa.manager.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * How one menu button looks: its background, width in pixels, and label. SwipeMenuLayout makes
 * the button from it.
 */
public class SwipeMenuItem {
    Drawable background;
    /**
     * Width in pixels; a menu's full width is the sum over its items, and 0 gives a button that
     * takes no space.
     */
    int width;
    String title;
    int titleSize;
    /**
     * A color int of the kind TextView.setTextColor takes; left unset it is 0, which is fully
     * transparent text.
     */
    int titleColor;

    /** The context is not kept: the row that shows the button makes it with its own. */
    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** In sp, as TextView.setTextSize takes it. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
