package com.pa.manager.ui.widget.wheel.widget;

/**
 * Scrolling listener interface
 */
public interface ScrollCallback {
   
	/**
     * Scrolling callback called when scrolling is performed.
     * @param distanceY the distance to scroll
     */
	void onScrollBy(int distanceY);
	    
	/**
	* onScrollStart called when scrolling start
	*/        
	void onScrollStart();
	    
	/**
	* onScrollEnd called when scrolling end
	*/        
	void onScrollEnd();
	   
	/**
	* onScrollSnap called when the touch or fling is over, so the wheel can snap into place
	*/        
	void onScrollSnap();
}
