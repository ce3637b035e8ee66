/*
 * Checks a birthday picked on the life-curve screen; a valid one is stored in the user session,
 * saved, sent to the server and followed by a reload of the screen.
 */
package com.pa.manager.ui;

import com.pa.manager.social.CalendarDate;
import com.pa.manager.social.Api;
import com.pa.manager.social.TimeUtil;
import com.pa.manager.social.UserSession;
import com.pa.manager.widget.DateTimeCallback;

class BirthdayPickedListener implements DateTimeCallback {
	
	final LifeCurveActivity activity;

	
	BirthdayPickedListener(LifeCurveActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public void onDateTimeSet(CalendarDate paramCalendarDate) {
		
		String str = paramCalendarDate.format("%y-%m-%d");

		// Both sides go through the same "%y-%m-%d" text, so time of day drops out; picking today
		// parses one string twice and gives 0, which the check below refuses.
		long l = TimeUtil.minutesBetween(TimeUtil.parseDate(str), TimeUtil.parseDate(TimeUtil.currentDateTime(false).format("%y-%m-%d")));

		// the birthday must lie before today
		if (l >= 0) {
			activity.showToast("\u751f\u65e5\u8bbe\u7f6e\u4e0d\u5f97\u5927\u4e8e\u7b49\u4e8e\u5f53\u524d\u65e5\u671f");
		}else{
			UserSession.getInstance().birthday = str;
			UserSession.getInstance().save();
			Api.submitSetBirthday(str, null);
			activity.onLoaded();
		}
	}
}
