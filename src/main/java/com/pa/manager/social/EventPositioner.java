/*
 * Turns an EventLayout's days, minute range and column into a pixel rectangle inside one day
 * column, and measures how far a point lies from such a rectangle. The vertical scale comes from
 * setPixelsPerHour plus an extra hourHeight at each hour boundary, so the setters must run before
 * layoutEvent. Until then pixelsPerMinute is 0, and every event gets only the hour offsets and
 * minHeight.
 */
package com.pa.manager.social;

import android.graphics.Rect;
import android.util.Log;

public class EventPositioner {
	
	/**
	 * 获取最短点到矩形的距离
	 */
	float distanceToEvent(float x, float y , EventLayout layout){
		// The distance is zero inside the rectangle. Beside an edge it is the straight gap, and
		// off a corner it is the Euclidean distance to that corner.
		float distance = 0;
		float left = layout.left;
		float right = layout.right;
		float top = layout.top;
		float bottom = layout.bottom;
		if(x < left){
			distance = left - x;
			if(y < top){
				float t = top-y;
				distance = (float) Math.sqrt(distance*distance + t*t);
			}else if(y > bottom){
				float t = y - bottom;
				distance = (float) Math.sqrt(distance*distance + t*t);
			}
		}else if(x > right){
			distance = x- right;
			if(y < top){
				float t = top-y;
				distance = (float) Math.sqrt(distance*distance + t*t);
			}else if(y > bottom){
				float t = y - bottom;
				distance = (float) Math.sqrt(distance*distance + t*t);
			}
		}else {
			if(y < top){
				distance = top-y;
			}else if(y > bottom){
				distance = y - bottom;
			}
		}
	    
	    return distance ;
	}

	/** 每个整点额外增加的高度 */
    private float hourHeight;
    
    /** 像素/分钟 */
    private float pixelsPerMinute;
    
    /** 最小高度 */
    private float minHeight;
    
    /**
     * 列间距
     */
    private int columnGap;

    public EventPositioner() {
    	columnGap = 0;//没有空白
    }


    /**
     * 设置每个整点额外增加的高度
     * @param hourHeight
     */
    public void setHourHeight(float hourHeight) {
        this.hourHeight = hourHeight;
    }

    /**
     * 设置列与列之间的空余大小
     * @param gap
     */
    void setColumnGap(int gap) {
        this.columnGap = gap;
    }

    /**
     * 
     * @param day              天
     * @param left             左边
     * @param top              顶部
     * @param width            宽度
     */
    public boolean layoutEvent(int day, int left, int top, int width, EventLayout model) {
        if(model.isAllDay()){
            return false;
        }
        float fdy = this.pixelsPerMinute;
        int startDay = model.startDay;
        int endDay = model.endDay;
        if (startDay > day || endDay < day){
            return false;
        }
        int startMinute = model.startMinute;
        int endMinute = model.endMinute;
        // An event spanning several days is clipped to this day: it starts at minute 0 if it began
        // earlier and ends at 1440 if it continues.
        if (startDay < day){
            startMinute = 0;
        }
        if (endDay > day){
            endMinute = 24 * 60;
        }
        int column = model.getColumn();
        int maxCols = model.getColumnCount();
        int i1 = startMinute / 60;
        int j1 = endMinute / 60;
        // Hour offsets count the boundaries the event crosses, and an end exactly on the hour does
        // not add that hour's extra height; for example, an end of 600 gives j1 10 and k1 9.
        int k1 = j1 * 60 == endMinute ? j1 - 1 : j1;
        model.top = top;
        model.top += (int) ((float) startMinute * fdy);
        model.top += i1 * hourHeight;
        model.bottom = top;
        model.bottom += (int) ((float) endMinute * fdy);
        model.bottom += k1 * hourHeight - 1.0F;
        if (model.bottom < model.top + minHeight) {
            model.bottom = model.top + minHeight;
        }
        Log.i("drawEvents", "maxCols " + maxCols);
        // The width minus maxCols+1 gaps is split evenly. With width 300, gap 0 and two columns,
        // each column is 150 wide and column 1 starts at left+150.
        float subColumnWidth = (float)(width - (maxCols + 1) * columnGap) / (float) maxCols;
        model.left = left + column * (subColumnWidth + columnGap);
        model.right = model.left + subColumnWidth;
        return true;
    }

    
    /**
     * 判断当前layoutModel与区域是否有交叉
     * @param layoutModel
     * @param area
     * @return boolean
     */
    boolean intersects(EventLayout layoutModel, Rect area) {
        // A model edge lying exactly on area.left or area.top counts as touching, while one on
        // area.right or area.bottom does not.
        return layoutModel.left < (float) area.right && layoutModel.right >= (float) area.left && layoutModel.top < (float) area.bottom && layoutModel.bottom >= (float) area.top;
    }


	public void setMinHeight(float minHeight) {
		this.minHeight = minHeight;
	}


	public void setPixelsPerHour(float pixelsPerHour) {
		this.pixelsPerMinute = pixelsPerHour / 60F;
	}
}
