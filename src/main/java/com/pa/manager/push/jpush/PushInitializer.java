/*
 * Sets up the push service and its allowed delivery hours. startPush turns debug mode off, sets
 * tags, applies the quiet time, initialises the service and stores the current registration id.
 * configureQuietTime reads the user's sleep time "H:M-H:M" and sets the push window from the end
 * hour up to the hour before sleep begins, for day indices 0 through 6.
 */
package com.pa.manager.push.jpush;

import android.content.Context;

import com.pa.manager.application.AppConfig;
import com.pa.manager.application.PAApplication;
import com.pa.manager.social.ApiRequests;
import com.pa.manager.social.UserSession;
import com.pa.manager.social.PushConstants;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushInitializer {

	public static void configureQuietTime() {
		String quietTime = UserSession.getInstance().sleepTime;
		// Groups 1 and 3 hold the start and end hours; the minutes in groups 2 and 4 are not used.
		Pattern nightModePattern = Pattern.compile("(\\d+):(\\d+)-(\\d+):(\\d+)");
		Matcher matcher = nightModePattern.matcher(quietTime);
		matcher.find();
		// push is allowed from the end of the quiet time until the hour before it starts
		int endHour = Integer.parseInt(matcher.group(3));
		int startHour= Integer.parseInt(matcher.group(1));
		startHour--;
		// Example: "23:00-7:30" gives a window from 7 to 22. With "1:00-8:00" the start drops to
		// 0, which is below 8, so the window becomes 8 to 23 instead of running backwards.
		if (startHour<endHour) {
			startHour = 23;
		}
		Set<Integer> alwaysQuiet = new HashSet<Integer>();
		// All seven day indices 0 to 6 go into the set passed as the days.
		for (int i = 0; i <= 6; i++) {
			alwaysQuiet.add(i);
		}
		PushConstants.setPushTime(PAApplication.getInstance(), alwaysQuiet, endHour, startHour);
	}

	public static void startPush(Context context) {
		PushConstants.setDebugMode(false);
		PushConstants.setAliasAndTags(context, null, AppConfig.getPushTags());
		// The quiet time is applied before init is called.
		configureQuietTime();
		PushConstants.init(context);
		
		// The id read right after init is stored the same way MyReceiver stores one that arrives
		// by broadcast.
		String pushId = PushConstants.getRegistrationId(PAApplication.getInstance());
		ApiRequests.setPushId(pushId);
	}
}
