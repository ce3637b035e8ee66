// Stand-in for ShareSDK (cn.sharesdk.framework), which can't be had here: hands out the platforms; without a test answer (setActionAnswer) their actions fail as "client not installed".
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	/** How a test answers the platforms' actions, in place of the real service. */
	public interface ActionAnswer {
		void answer(Platform platform, int action, HashMap<String, Object> params, PlatformActionListener listener);
	}

	private static volatile ActionAnswer actionAnswer;
	private static volatile boolean initialized;

	/**
	 * Only sets a flag and ignores the context; the real initSDK sets the SDK up for the app.
	 */
	public static void initSDK(Context context) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/** Returns the platform with that name (only Wechat is known), or null. */
	public static Platform getPlatform(Context context, String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		}
		return null;
	}

	/** Test hook: answer platform actions with this (null restores the "not installed" error). */
	public static void setActionAnswer(ActionAnswer answer) {
		actionAnswer = answer;
	}

	public static ActionAnswer getActionAnswer() {
		return actionAnswer;
	}
}
