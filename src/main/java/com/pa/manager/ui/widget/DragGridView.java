/*
 * A GridView whose items can be long-pressed and dragged, with a translucent bitmap copy following
 * the finger in its own window. Each item the finger passes over is swapped with the dragged one.
 * dispatchTouchEvent records the press, snapshots the item, asks the DragChangeListener whether it
 * may move and schedules the long-press runnable. Once createDragImage has added the floating
 * copy, onTouchEvent handles moves and release. Swaps are reported through onItemSwapped, and the
 * handler runs both the long-press and the edge-scroll runnables.
 */
package com.pa.manager.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import java.lang.reflect.Field;

 /**
 * 可拖拽的GridView
 *
 * 长按item后可拖动，并与经过的item交换位置
 *
 * 是否可拖拽由监听器决定
 *
 */

@SuppressLint("NewApi")
public class DragGridView extends GridView {
	// 屏幕坐标与控件坐标之间的偏移
	private int offsetY, offsetX;
	//拖拽的item在GridView中的位置
	int position;
	/**
	 * Grid-relative coordinates, as returned by MotionEvent.getX and getY.
	 */
	int downX, downY, moveX, moveY;
	/**
	 * Recomputed on each press as a quarter and three quarters of the grid height, for example 200
	 * and 600 for an 800 px grid.
	 */
	int topEdge, bottomEdge;
	private ImageView dragImage;
	Bitmap dragBitmap;
	private int itemOffsetX, itemOffsetY;
	private int statusBarHeight;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	Vibrator vibrator;
	private DragChangeListener onChangeListener;
	private long dragResponseMs = 1000;//长按多少毫秒后可拖拽
	boolean canDrag = false; //控制拖拽的布尔值
	View dragItemView = null;
	/**
	 * Created when the view is constructed, so its runnables run on that thread's looper.
	 */
	Handler handler = new Handler();
	private Runnable longPressRunnable = new LongPressRunnable(this);
	Runnable scrollRunnable = new EdgeScrollRunnable(this);

	public DragGridView(Context context) {
		this(context, null);
	}
	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		statusBarHeight = getStatusBarHeight(context);
	}
	private int getStatusBarHeight(Context context) {
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int sbar = frame.top;
		// The frame top can be 0 before the window is laid out. The fallback reads the framework's
		// internal status_bar_height dimension by reflection, and sbar stays 0 if that fails.
		if (sbar == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				sbar = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sbar;
	}

	private void removeDragImage() {
		if (dragImage != null) {
			windowManager.removeView(dragImage);
			dragImage = null;
		}
	}
	private void onDrag(int x, int y) {
		// The touch point, minus the offset inside the item, plus the grid's screen offset, puts
		// the copy's corner on the item's screen position. A touch at 130 that is 30 into the
		// item, in a grid at 30 on screen, gives 130. The y value also subtracts the status bar
		// height.
		windowParams.x = x - itemOffsetX + offsetX;
		windowParams.y = y - itemOffsetY + offsetY - statusBarHeight;
		windowManager.updateViewLayout(dragImage, windowParams); // 更新图像的位置
		exchangePosition(x, y);
		handler.post(scrollRunnable);
	}
	void createDragImage(Bitmap bitmap, int downX, int downY) {
		windowParams = new WindowManager.LayoutParams();
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = downX - itemOffsetX + offsetX;
		windowParams.y = downY - itemOffsetY + offsetY - statusBarHeight;

		windowParams.alpha = 0.55f; // 透明度
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The floating copy takes neither focus nor touches, so move events keep reaching this
		// grid.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		dragImage = new ImageView(getContext());
		dragImage.setImageBitmap(bitmap);
		windowManager.addView(dragImage, windowParams);
	}

	private boolean isInView(View view, int x, int y) {
		// A null view counts as inside, so the pending long press is not cancelled.
		if (view == null)
			return true;
		int leftOffset = view.getLeft();
		int topOffset = view.getTop();
		if (x < leftOffset || x > leftOffset + view.getWidth()) {
			return false;
		}
		if (y < topOffset || y > topOffset + view.getHeight()) {
			return false;
		}
		return true;
	}

	private void stopDrag() {
		// Shows the item at the final position again, after exchangePosition had hidden it.
		View view = getChildAt(position - getFirstVisiblePosition());
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		removeDragImage();
	}

	/**
	 * 交换item
	 */
	final void exchangePosition(int x, int y){
		int itemPosition = pointToPosition(x, y);
		// INVALID_POSITION means the finger is between or outside items, and no swap happens.
		if (itemPosition != position && itemPosition != INVALID_POSITION) {
			// Either position may be off screen; getChildAt returns null for off-screen
			// positions.
			View targetView = getChildAt(itemPosition - getFirstVisiblePosition());
			if (targetView != null) {
				targetView.setVisibility(View.INVISIBLE);
			}

			View previousView = getChildAt(position - getFirstVisiblePosition());
			if (previousView != null) {
				previousView.setVisibility(View.VISIBLE);
			}
			if (onChangeListener != null) {
				onChangeListener.onItemSwapped(position, itemPosition);
			}

			// Updated after the listener call, so the listener receives the old position first and
			// the new one second.
			position = itemPosition;
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			//按下记录位置
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			// A press that misses every item returns early, so dragItemView and the offsets keep
			// their values from the last press on an item.
			position = pointToPosition(downX, downY);
			if (position == INVALID_POSITION) {
				//不在某一个单一的Item上进行监听拦截
				return super.dispatchTouchEvent(ev);
			}
			//子视图
			dragItemView = getChildAt(position - getFirstVisiblePosition());
			//计算间距
			itemOffsetY = downY - dragItemView.getTop();
			itemOffsetX = downX - dragItemView.getLeft();
			// Raw minus local coordinates gives the grid's position on screen.
			offsetY = (int) (ev.getRawY() - downY);
			offsetX = (int) (ev.getRawX() - downX);
			topEdge = getHeight() / 4;
			bottomEdge = getHeight()*3/4;
			dragItemView.setDrawingCacheEnabled(true);
			// The snapshot is taken on every press on an item, draggable or not, before the
			// drawing cache is destroyed.
			dragBitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
			dragItemView.destroyDrawingCache();
			if (onChangeListener != null) {
				canDrag = onChangeListener.isDraggable(position);
			}
			// A drag is armed only when the listener allows this position and more than three
			// children are on screen. The runnable fires after dragResponseMs, which is 1000 ms by
			// default.
			if(canDrag && getChildCount() >3) {
				handler.postDelayed(longPressRunnable, dragResponseMs);
			}
		}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			//移除长按和滚动的回调
			handler.removeCallbacks(longPressRunnable);
			handler.removeCallbacks(scrollRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			int currentX = (int) ev.getX();
			int currentY = (int) ev.getY();
			// Moving outside the pressed item cancels the pending long press.
			if (!isInView(dragItemView, currentX, currentY)){
				handler.removeCallbacks(longPressRunnable);
			}
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a drag is active, events are consumed here, so the grid neither scrolls nor
		// clicks.
		if (canDrag && dragImage != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveX = (int) ev.getX();
				moveY = (int) ev.getY();
				onDrag(moveX, moveY);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				stopDrag();
				// Reset so that the next press must be approved by the listener again.
				canDrag = false;

				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void setDragResponseMS(long dragResponseMS) {
		this.dragResponseMs = dragResponseMS;
	}

	public void setOnChangeListener(DragChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}
}
