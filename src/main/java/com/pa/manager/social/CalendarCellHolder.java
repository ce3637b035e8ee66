/*
 * Holds the views of one calendar cell (background layout, day-number text, lunar text) and the
 * Date the cell currently shows. The calendar adapters keep it in a view's tag so a recycled cell
 * skips the findViewById lookups.
 */
package com.pa.manager.social;

import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

public class CalendarCellHolder{

	private TextView dayText;

	private TextView lunarText;

	private RelativeLayout backgroundLayout;

	private Date date;

	public RelativeLayout getBackgroundLayout() {
		return backgroundLayout;
	}

	public void setBackgroundLayout(RelativeLayout backgroundLayout) {
		this.backgroundLayout = backgroundLayout;
	}

	public void setDayText(TextView dayText) {
		this.dayText = dayText;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public TextView getDayText() {
		return dayText;
	}

	public void setLunarText(TextView lunarText) {
		this.lunarText = lunarText;
	}

	public TextView getLunarText() {
		return lunarText;
	}


	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}

}
