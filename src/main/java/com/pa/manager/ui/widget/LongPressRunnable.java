/*
 * Starts a drag on DragGridView. It enables dragging, vibrates for 50 ms, hides the pressed item
 * and then creates its floating image at the touch-down point.
 */
package com.pa.manager.ui.widget;

import android.view.View;

class LongPressRunnable implements Runnable {
	
	final DragGridView gridView;
	
	LongPressRunnable(DragGridView gridView) {
		this.gridView = gridView;
	}

	public void run() {
	
		// 设置可拖拽
		gridView.canDrag = true;
		// 震动手机
		gridView.vibrator.vibrate(50);
		// 设置选中的item不可见
		gridView.dragItemView.setVisibility(View.INVISIBLE);
		// 创建镜像
		gridView.createDragImage(gridView.dragBitmap, gridView.downX, gridView.downY);
	
	}
}
