/*
 * Picks an event's colour and icon from two parallel six-entry tables indexed by its category,
 * using a fixed colour and icon for events from Outlook. Icon bitmaps are decoded from resources
 * once per resource id and kept in a static map for reuse.
 */
package com.pa.manager.social;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pa.manager.application.PAApplication;

import java.util.Map;

public class EventStyles {
	
	public static int getColor(EventModel model) {
		if(model.isFromOutlook()){
			return 0xff0072c5;
		}
		return eventColors[EventCategory.indexOfCategory(model.type)];
	}
	
	public static int getColorByType(String type){
		return eventColors[EventCategory.indexOfCategory(type)];
	}

	public static Bitmap getBitmap(EventModel model) {
		int res = getIconRes(model);
		Bitmap bitmap = (Bitmap) bitmapCache.get(res);
		if(bitmap == null){
			bitmap = BitmapFactory.decodeResource(PAApplication.getInstance().getResources(), res);
			bitmapCache.put(res, bitmap);
		}
		return bitmap;
	}

	private static Map bitmapCache = com.google.common.collect.Maps.newHashMap();
	
	private static int getIconRes(EventModel model) {
		if(model.isFromOutlook()){
			return R.drawable.outlook;
		}
		return eventIcons[EventCategory.indexOfCategory(model.type)];
	}
	/**
	 * The order must match eventIcons and the indexes returned by EventCategory.indexOfCategory.
	 */
	private static final int[] eventColors = { 
		0xffd18b4e, 
		0xff6dcff6, 
		0xfffcad23, 
		0xffa984ee, 
		0xff4dd164, 
		0xff999999 
	};

	private static final int[] eventIcons = { 
		R.drawable.work,
		R.drawable.reading, 
		R.drawable.financial, 
		R.drawable.entertainment,
		R.drawable.health_bar, 
		R.drawable.other
		
	};
	
	
}
