/*
 * Drives edge auto-scroll for DragGridView during a drag. While the finger is past the top or
 * bottom edge, each run reposts itself every 25 ms. Each run also updates the item swap for the
 * finger's position and scrolls to the dragged position.
 */
package com.pa.manager.ui.widget;

import android.view.View;

/**
 * 当手指在执行拖动的item到达GridView可视区域的边界时，GridView会自动向上或者向下滚动
 */
class EdgeScrollRunnable implements Runnable {
	
	final DragGridView gridView;
	
	
	EdgeScrollRunnable(DragGridView gridView){
		this.gridView = gridView;
	}


	public void run() {
	     
	     int speed = 0;
	     
	     // 当手指移动到底部区域时，设置速度
	     if(gridView.moveY > gridView.bottomEdge){
	    	 // A negative speed lifts the item's top by 80 pixels, so the grid moves toward later
	    	 // rows. At the top edge, +80 moves it the other way.
	    	 speed = -80;
		     // 25毫秒后再次执行滚动
		     gridView.handler.postDelayed(gridView.scrollRunnable, 25);
	      }
	     // 当手指移动到顶部区域时，设置速度
	      else if (gridView.moveY < gridView.topEdge){
	    	  speed = 80;
	    	  gridView.handler.postDelayed(gridView.scrollRunnable, 25);
	     }
	     else{
		    // Inside both edges any pending repeat is removed, so the loop stops until it is
		    // posted again.
		    speed = 0;
		    // 移除上一次回调
		    gridView.handler.removeCallbacks(gridView.scrollRunnable);
	     }
	     
	     gridView.exchangePosition(gridView.moveX, gridView.moveY);
	     
	     // 获得要选中item的View
	     View view = gridView.getChildAt(gridView.position - gridView.getFirstVisiblePosition());
	     // 实现item自动滚动到可视区域
	     gridView.smoothScrollToPositionFromTop(gridView.position, view.getTop() + speed);
	}
}
