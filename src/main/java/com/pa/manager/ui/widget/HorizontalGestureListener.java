/*
 * Turns GestureDetector callbacks into HorizontalListView actions. Down and fling go straight to
 * the view, and scrolls shift its content offset and request a layout. Taps and long presses are
 * resolved from touch coordinates to an adapter position and sent to the view's listeners.
 */
package com.pa.manager.ui.widget;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final HorizontalListView listView;
	
	HorizontalGestureListener(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return listView.handleDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return listView.handleFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Once horizontal dragging starts, this keeps a scrolling parent from taking over the
		// gesture.
		listView.disallowParentIntercept(true);
		listView.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
		
		listView.resetTouchState();
		// distanceX is the finger's movement since the last event and is positive when the finger
		// moves left, so nextX grows as the list advances. The requested layout then places the
		// children at the new offset.
		listView.nextX += (int) distanceX;
		listView.applyScrollDelta(Math.round(distanceX));
		listView.requestLayout();

		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		listView.resetTouchState();
		// Child indexes count from the first shown item, so adding firstAdapterIndex gives the
		// adapter position. With firstAdapterIndex 10 and child 2, the listener gets item 12.
		int position = listView.getChildIndexAt((int)e.getX(),(int)e.getY());
		if (position >= 0 && !listView.blockTouch) {
			View item = listView.getChildAt(position);
			AdapterView.OnItemLongClickListener listener = listView.getOnItemLongClickListener();
			if (listener != null) {
				int itemPosition = listView.firstAdapterIndex + position;
				if (listener.onItemLongClick(listView, item, itemPosition, listView.adapter.getItemId(itemPosition))) {
					// Haptic feedback is given only when the listener reports that it consumed the
					// long press.
					listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				}
			}
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		listView.resetTouchState();
		
		AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
		int clickPosition = listView.getChildIndexAt((int) e.getX(), (int) e.getY());
		// While blockTouch is set, neither the item listener nor clickListener is called.
		if (clickPosition >= 0 && !listView.blockTouch) {
			View item = listView.getChildAt(clickPosition);
			int itemPosition = listView.firstAdapterIndex + clickPosition;
			// An item listener takes the tap and true is returned. With no item listener, or a tap
			// that hits no child, the view-wide clickListener gets the tap instead and false is
			// returned.
			if (listener != null) {
				listener.onItemClick(listView, item, itemPosition, listView.adapter.getItemId(itemPosition));
				return true;
			}
		}
		
		if (listView.clickListener != null && !listView.blockTouch) {
			listView.clickListener.onClick(listView);
		}
		return false;
	}
}
