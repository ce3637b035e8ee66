/*
 * ListView that wraps its adapter so every row is a SwipeMenuLayout, and that turns sideways drags
 * into slides of one row. A touch down records where it started, picks the row under it and closes
 * every other visible row. Once a move passes the touch slop and is more horizontal than vertical,
 * that row becomes the swiped row and the list's own press is canceled. Later moves set the row's
 * offset relative to where it started, and on up or cancel it settles open or closed. Menu button
 * clicks come back through menuItemClicked to the listener.
 */
package com.pa.manager.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under a sideways swipe to show a menu of buttons behind them
 * (made by the SwipeMenuCreator). A row opens when more than half its menu shows at the end of
 * the swipe; touching another row closes it.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * Read by SwipeMenuAdapter whenever it builds a row.
     */
    SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    /** The row the current touch went down on, or null. */
    private SwipeMenuLayout touchedRow;
    /** The row the current touch slides, once it moved sideways enough; else null. */
    private SwipeMenuLayout swipedRow;
    /**
     * The row's offset when the swipe began, so dragging a row that is already open continues from
     * open rather than jumping.
     */
    private int offsetAtDown;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped, so the list's getAdapter returns the wrapper, not the adapter
        // passed in.
        super.setAdapter(new SwipeMenuAdapter(this, adapter));
    }

    void menuItemClicked(int position, SwipeMenu menu, int index) {
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(position, menu, index);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taken from a row's own clickable views as soon as it turns into a swipe.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Down is only recorded here; super still decides interception, so taps and scrolling
            // on the rows work as usual.
            touchDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            // Returning true sends the rest of the gesture to onTouchEvent, and the child that had
            // the touch gets a cancel.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // With no swipe yet and none starting, the event is a normal list touch; a move that does
        // start the swipe falls through and is applied at once.
        if (swipedRow == null && (action != MotionEvent.ACTION_MOVE || !startSwipe(ev))) {
            return super.onTouchEvent(ev);
        }
        if (action != MotionEvent.ACTION_CANCEL) {
            // Dragging left makes downX minus x positive, which opens the row: from offset 0, a
            // finger moving from 300 to 180 gives 120. Cancel does not move the row; it only
            // settles it where it is.
            swipedRow.slideTo(offsetAtDown + (int) (downX - ev.getX()));
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swipedRow.settle();
            if (swipeListener != null) {
                swipeListener.onSwipeEnd(swipedRow.position);
            }
            // Cleared so the next gesture starts as a normal list touch.
            swipedRow = null;
        }
        return true;
    }

    private void touchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        // A new gesture always starts unswiped, even if the last one ended without an up.
        swipedRow = null;
        // pointToPosition gives -1 when no row is under the finger, and getChildAt returns null
        // for an out-of-range index; that case, and a header or footer view, leave touchedRow
        // null.
        View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
        touchedRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        // Every other visible row closes at once, without animation, so at most the touched row
        // stays open.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != touchedRow && getChildAt(i) instanceof SwipeMenuLayout) {
                ((SwipeMenuLayout) getChildAt(i)).slideTo(0);
            }
        }
    }

    /** Starts sliding the touched row once the finger moved more sideways than up or down. */
    private boolean startSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // Both conditions must hold: more than the system touch slop sideways, and more sideways
        // than vertical. With a slop of 16, dx 20 and dy 25 stays a scroll.
        if (touchedRow == null || dx <= touchSlop || dx <= Math.abs(ev.getY() - downY)) {
            return false;
        }
        swipedRow = touchedRow;
        offsetAtDown = swipedRow.offset;
        // The list drops the press it has seen, so the swipe neither clicks nor long-presses a row.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // The cancel goes to super only, so this class's own onTouchEvent does not take it as the
        // end of the swipe that has just begun.
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (swipeListener != null) {
            swipeListener.onSwipeStart(swipedRow.position);
        }
        return true;
    }
}
