/*
 * Validates a birthday picked on the personal-information screen, then saves it in the user
 * session, submits it with no result callback and shows it in the birthday field.
 */
package com.pa.manager.ui;

import com.pa.manager.social.CalendarDate;
import com.pa.manager.social.Api;
import com.pa.manager.social.TimeUtil;
import com.pa.manager.social.UserSession;
import com.pa.manager.widget.DateTimeCallback;

class MeBirthdayPickedListener implements DateTimeCallback {

	final MeInformationActivity activity;

	MeBirthdayPickedListener(MeInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateTimeSet(CalendarDate paramCalendarDate) {
		String str = paramCalendarDate.format("%y-%m-%d");

		// Both dates pass through the same "%y-%m-%d" text, so picking today parses one string
		// twice, yields 0 and is refused.
		long l = TimeUtil.minutesBetween(TimeUtil.parseDate(str), TimeUtil.parseDate(TimeUtil.currentDateTime(false).format("%y-%m-%d")));
		// the birthday must lie before today
		if (l >= 0) {
			activity.showToast("\u751f\u65e5\u8bbe\u7f6e\u4e0d\u5f97\u5927\u4e8e\u7b49\u4e8e\u5f53\u524d\u65e5\u671f");
		} else {
			// The session is written before the request and no callback reads its outcome, so the
			// local value changes whatever the server answers.
			UserSession.getInstance().birthday = str;
			UserSession.getInstance().save();

			Api.submitSetBirthday(str, null);
			activity.birthdayView.setText(str);
		}
	}
}
