/*
 * A SocialDayFragment page built with the argument 1 and given the day-view title.
 */
package com.pa.manager.social;

public class DayViewPage extends SocialDayFragment {

	public DayViewPage() {
		super(1);
		setTitle("日视图");
	}

}
