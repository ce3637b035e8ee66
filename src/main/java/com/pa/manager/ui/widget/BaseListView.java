/*
 * A ListView that hides its top and bottom edge glow and caps vertical overscroll at a fifth of
 * its height. Each constructor calls hideEdgeGlow once after the superclass is built. hideEdgeGlow
 * replaces the glow and edge drawables inside the framework's two edge effect objects with
 * transparent ones.
 */
package com.pa.manager.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Field;

public class BaseListView extends ListView {

    private Context context;

    public BaseListView(Context context) {
        super(context);
        this.context = context;
        hideEdgeGlow();
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        hideEdgeGlow();
    }

    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        hideEdgeGlow();
    }

    /**
     * 通过java反射去除列表上下边缘的发光效果
     */
    private void hideEdgeGlow() {
        // The private framework fields are reached by name. If any field is missing or a glow
        // object is null, the exception is caught and printed, and the list keeps its default
        // glow.
        Class<?> absList = null;
        try {
            absList = Class.forName(AbsListView.class.getName());
            Field topField = absList.getDeclaredField("mEdgeGlowTop");
            Field bottomField = absList.getDeclaredField("mEdgeGlowBottom");
            topField.setAccessible(true);
            bottomField.setAccessible(true);
            Object edgeGlowTop = topField.get(this);
            Object edgeGlowBottom = bottomField.get(this);
            // getDeclaredField finds only fields declared on the exact runtime class of the glow
            // object, not on its superclasses.
            Class<?> edgeEffect = Class.forName(edgeGlowTop.getClass()
                    .getName());
            Field glow = edgeEffect.getDeclaredField("mGlow");
            glow.setAccessible(true);
            glow.set(edgeGlowTop, new ColorDrawable(Color.TRANSPARENT));
            glow.set(edgeGlowBottom, new ColorDrawable(Color.TRANSPARENT));
            Field edge = edgeEffect.getDeclaredField("mEdge");
            edge.setAccessible(true);
            edge.set(edgeGlowTop, new ColorDrawable(Color.TRANSPARENT));
            edge.set(edgeGlowBottom, new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // Only the vertical limit changes, to 20% of the current height in whole pixels: a list
        // 750 px tall may overscroll 150 px.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, getHeight() * 20 / 100, isTouchEvent);
    }

}
