/*
 * Draws a window of rows around currentItem, each shifted by scrollOffset, and turns by feeding
 * pixel distances into scrollBy, which hands the current item to a neighbour once the offset
 * passes half a row. rowHeight is worked out lazily and zeroed whenever the items, their count or
 * the wheel's size change. The touch handler reads the shared scrolling flag after the scroller
 * has seen each event, which is how it tells taps from turns.
 */
package com.pa.manager.ui.widget.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical picker wheel. It draws the adapter's rows with the current item in the middle row,
 * turns by drag or fling through WheelScroller and comes to rest on a whole item.
 */
public class WheelView extends View {

    private WheelViewAdapter adapter;
    private int currentItem;
    /** Rows shown when the wheel's height is left to its content. */
    private int visibleItems = 5;
    /** Height of every row; 0 until it is worked out again. */
    private int rowHeight;

    // Shared with WheelScrollCallback. scrollOffset is how far in pixels the rows are drawn below
    // their resting place; it stays within half a row except past the first or last item.
    int scrollOffset;
    boolean scrolling;
    final WheelScroller scroller;

    private final WheelDataObserver dataObserver = new WheelDataObserver(this);
    /** Row views of the last drawing, handed back to the adapter to fill again. */
    private final ArrayList<View> rowViews = new ArrayList<>();
    private final Paint linePaint = new Paint();

    private final ArrayList<OnWheelChangedListener> changedListeners = new ArrayList<>();
    private final ArrayList<OnWheelScrollListener> scrollListeners = new ArrayList<>();
    private final ArrayList<OnWheelClickedListener> clickedListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new WheelScroller(context, new WheelScrollCallback(this));
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(2);
    }

    /** Shows the given items, starting again at the first one. */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The old adapter is unregistered first, so its data changes no longer reach this wheel
        // after the switch.
        if (adapter != null) {
            adapter.unregisterObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerObserver(dataObserver);
        }
        // currentItem is set directly, so no change listener hears of this reset.
        currentItem = 0;
        scrollOffset = 0;
        refreshItems(true);
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        // count must be above zero, because rowHeight() divides the height by it; the kept rows
        // stay, since the items have not changed.
        visibleItems = count;
        refreshItems(false);
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickedListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item, turning the wheel there when animated. An index outside the
     * items is ignored.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
            return;
        }
        // Without a known row height the distance to turn cannot be worked out, so the wheel jumps
        // instead.
        if (animated && index != currentItem && rowHeight() > 0) {
            // Example: with 50 px rows, an offset of -20 and a turn of 2 items, the scroller is
            // asked for 80 px, which brings the offset to 0 two items further on.
            scroll(index - currentItem, 0);
        } else {
            scrollOffset = 0;
            moveTo(index);
            invalidate();
        }
    }

    /**
     * Turns the wheel by a number of items, down the list when positive, over time milliseconds
     * (0 for the scroller's default).
     */
    public void scroll(int itemsToScroll, int time) {
        // The scroller moves the rows up by the distance given; the offset is added so the turn
        // ends on a whole item.
        scroller.smoothScrollBy(itemsToScroll * rowHeight() + scrollOffset, time);
    }

    /**
     * Moves the rows down by distance pixels (up when negative). Each row that passes the middle
     * by more than half makes its neighbour current, until the first or last item.
     */
    void scrollBy(int distance) {
        scrollOffset += distance;
        int height = rowHeight();
        // A positive height also means an adapter with items is set, which the clamp below relies
        // on; before that the offset only accumulates.
        if (height > 0) {
            // Example: with 50 px rows, item 3, offset 0 and a distance of 30, round(0.6) = 1
            // makes item 2 current and leaves the offset at -20, so item 3 is still drawn 30 px
            // below the middle row's top.
            int index = currentItem - Math.round((float) scrollOffset / height);
            // Clamping at the first or last item leaves the rest in scrollOffset, which is how the
            // rows pull past the ends.
            index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
            scrollOffset -= (currentItem - index) * height;
            moveTo(index);
        }
        invalidate();
    }

    void notifyScrollStart() {
        for (OnWheelScrollListener listener : scrollListeners) {
            listener.onScrollingStarted(this);
        }
    }

    void notifyScrollEnd() {
        for (OnWheelScrollListener listener : scrollListeners) {
            listener.onScrollingFinished(this);
        }
    }

    /**
     * Works the rows out again once the items or their number changed. dropRows also forgets the
     * row views kept for reuse, which the adapter may no longer be able to fill.
     */
    void refreshItems(boolean dropRows) {
        if (dropRows) {
            rowViews.clear();
        }
        // Zero makes the next rowHeight() measure again; requestLayout lets onMeasure resize a
        // wheel whose height follows its content.
        rowHeight = 0;
        requestLayout();
        invalidate();
    }

    private void moveTo(int index) {
        int old = currentItem;
        currentItem = index;
        if (old != index) {
            for (OnWheelChangedListener listener : changedListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    /**
     * A row is as high as the first item's view, or higher when that leaves the laid-out wheel
     * with fewer than visibleItems rows.
     */
    private int rowHeight() {
        if (rowHeight == 0 && adapter != null && adapter.getItemsCount() > 0) {
            // Example: a 40 px first row in a 250 px wheel with five visible items gives max(40,
            // 50) = 50; before layout the height is 0, so the row's own 40 is used.
            rowHeight = Math.max(naturalRowHeight(getWidth()), getHeight() / visibleItems);
        }
        return rowHeight;
    }

    /** Height of the first item's view at the given width, or at its own width when 0. */
    private int naturalRowHeight(int width) {
        // Asks for a fresh view with nothing to reuse, so the kept rows are left untouched.
        View row = adapter.getItemView(0, null);
        int widthMode = width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED;
        row.measure(MeasureSpec.makeMeasureSpec(width, widthMode),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return row.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int wanted = 0;
        // Only when the parent does not fix the height does the wheel ask for visibleItems natural
        // rows; resolveSize then caps that, so 40 × 5 = 200 under AT_MOST 150 gives 150.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
                && adapter.getItemsCount() > 0) {
            wanted = naturalRowHeight(width) * visibleItems;
        }
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The row height depends on the wheel's height, so it is worked out again at its next use.
        rowHeight = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = rowHeight();
        if (height == 0) {
            return;
        }
        // middleTop is where the current item rests at offset 0. Example: a 250 px wheel with 50
        // px rows gives middleTop 100 and reach 4, so rows -4 to 4 are tried.
        int middleTop = (getHeight() - height) / 2;
        // Rows on each side of the middle one that can show, one more for a row scrolling in.
        int reach = middleTop / height + 2;
        int used = 0;
        for (int row = -reach; row <= reach; row++) {
            int index = currentItem + row;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            // Views are handed back by drawing position rather than by item, so the adapter must
            // be able to fill whatever row it is given.
            View old = used < rowViews.size() ? rowViews.get(used) : null;
            View view = adapter.getItemView(index, old);
            if (old == null) {
                rowViews.add(view);
            } else {
                rowViews.set(used, view);
            }
            used++;
            // Each row is measured and laid out at the full width and the row height on every
            // draw, since a reused view may have held another item.
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            view.layout(0, 0, getWidth(), height);
            canvas.save();
            canvas.translate(0, middleTop + scrollOffset + row * height);
            view.draw(canvas);
            canvas.restore();
        }
        // Lines above and below the middle row mark where the chosen item rests.
        canvas.drawLine(0, middleTop, getWidth(), middleTop, linePaint);
        canvas.drawLine(0, middleTop + height, getWidth(), middleTop + height, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = rowHeight();
        if (height == 0) {
            return super.onTouchEvent(event);
        }
        // The scroller sees the event first, so the scrolling flag tells whether this gesture
        // turned the wheel.
        scroller.handleTouchEvent(event);
        // A release that did not turn the wheel is a tap on the row under the finger.
        if (event.getAction() == MotionEvent.ACTION_UP && !scrolling) {
            // Example: a 250 px wheel, 50 px rows, offset 0 and a touch at y 30 give 30 - 100 =
            // -70, and floor(-1.4) = -2 picks the item two above the current one; floor rather
            // than a cast keeps rows above the middle right.
            float fromMiddle = event.getY() - (getHeight() - height) / 2 - scrollOffset;
            int index = currentItem + (int) Math.floor(fromMiddle / height);
            if (index >= 0 && index < adapter.getItemsCount()) {
                for (OnWheelClickedListener listener : clickedListeners) {
                    listener.onItemClicked(this, index);
                }
            }
        }
        // Every event is consumed once rows are known, so the wheel keeps the whole gesture.
        return true;
    }
}
