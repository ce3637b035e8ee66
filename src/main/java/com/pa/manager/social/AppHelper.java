/*
 * Static helpers for the app's Android glue: text measurement and centred drawing, downloading and
 * installing an update package, wake locks, ringer and screen state, ringtone picking, password
 * checks, notifications, opening URLs, and loading image bytes for upload. There is no instance
 * state; the only shared state is the per-view click-time map used by isDoubleClick. Two pairs of
 * methods form a sequence. downloadApk returns the DownloadManager id that installDownloadedApk
 * later needs. pickRingtone starts the picker, and getPickedRingtoneUri reads the result Intent
 * that its callback receives. lunarToTime and timeToLunar convert between CalendarDate and Time,
 * with months 1-based in CalendarDate and 0-based in Time.
 */
package com.pa.manager.social;

import android.app.DownloadManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Toast;

import com.pa.manager.application.ActivityResultCallback;
import com.pa.manager.application.BaseActivity;
import com.pa.manager.application.PAApplication;
import com.pa.manager.application.TimeConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.WeakHashMap;

public class AppHelper {

	/**
	 * Full line height from ascent to descent, rounded up, with 2 px of padding; for example,
	 * ascent -11.2 and descent 2.9 give ceil(14.1) + 2 = 17.
	 */
	public static int getTextHeight(Paint paint) {
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent)+2;
	}
	
	/**
	 * Returns the DownloadManager id; keep it and pass it to installDownloadedApk once the
	 * download completes.
	 */
	public static long downloadApk( Context context, String url) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		request.setTitle("正在下载：日程宝");
		// The file goes into the app's external files directory, so writing it needs no storage
		// permission.
		request.setDestinationInExternalFilesDir(context, null, "日程宝更新.apk");
		return dm.enqueue(request);
	}

	/**
	 * Returns null when the extra is missing or reading it throws; a null Intent is also caught
	 * here and gives null.
	 */
	public static Uri getPickedRingtoneUri(Intent data) {
		Uri ringtoneUri = null;
		try {
			ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
		} catch (Exception e) {
		}
		return ringtoneUri;
	}

	/**
	 * The lock releases itself after timeout milliseconds; the caller owns the returned lock and
	 * may release it earlier.
	 */
	public static PowerManager.WakeLock acquireWakeLock(Context context, String tag, long timeout) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		int flags = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
		PowerManager.WakeLock wakeLock = pm.newWakeLock(flags, tag);
		wakeLock.acquire(timeout);
		return wakeLock;
	}

	public static Time lunarToTime(CalendarDate lunarDate) {
		Time time = new Time();
		time.timezone = TimeConfig.getTimeZone();
		// CalendarDate months are 1-based and Time months are 0-based, hence month - 1; seconds
		// are always zeroed.
		time.set(0, lunarDate.minute, lunarDate.hour, lunarDate.day, lunarDate.month - 1, lunarDate.year);
		// normalize(true) ignores DST and rolls out-of-range fields forward into valid ones.
		time.normalize(true);
		return time;
	}

	public static View createSizedView(Context context, int width, int height) {
		View view = new View(context);
		view.setLayoutParams(new AbsListView.LayoutParams(width, height));
		return view;
	}

	public static void installDownloadedApk( Context context, long downloadId) {

		DownloadManager dm =(DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// Resolves the id returned by downloadApk to a content Uri and hands it to the installer.
		installApk(context, dm.getUriForDownloadedFile(downloadId));
	}

	public static void installApk(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because the context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
		// The app kills its own process right after launching the installer, so nothing after this
		// call runs.
		Process.killProcess(Process.myPid());
	}

	/**
	 * Returns true when the same view was clicked less than 500 ms ago. The time is recorded only
	 * on a non-double click, so clicks at 0, 300 and 600 ms give false, true and false: 600 is
	 * measured against 0, not 300.
	 */
	public static boolean isDoubleClick(View view) {
		long timeNow = SystemClock.elapsedRealtime();
		Long clickTime = (Long) lastClickTimes.get(view);
		if (clickTime != null && timeNow - clickTime < 500) {
			return true;
		} else {
			lastClickTimes.put(view, timeNow);
			return false;
		}

	}

	/**
	 * Weak keys let views that are no longer referenced drop out of the click-time map.
	 */
	private static WeakHashMap lastClickTimes = new WeakHashMap();

	public static CalendarDate timeToLunar(Time time) {
		CalendarDate lunarDate = TimeUtil.now();
		// Time.month is 0-based, so it is shifted to 1-based; the instance from TimeUtil.now() has
		// its date and time overwritten here.
		lunarDate.setWithTime(time.year, time.month + 1, time.monthDay, time.hour, time.minute);
		lunarDate.normalize();
		return lunarDate;
	}

	public static String validatePassword( Context context, EditText pwdTI) {
		return validatePassword(context, pwdTI.getText());
	}

	/**
	 * Returns the password text when it passes, otherwise shows a toast and returns null. The
	 * checks run in order: empty, then length outside 8..18 inclusive, then
	 * UrlUtils.hasLetterAndDigit. A 7-character input fails at the length check.
	 */
	public static String validatePassword( Context context, CharSequence pwdETSequence) {
		String text = pwdETSequence.toString();
		String err = null;
		int length = text.length();
		if (length == 0)
			err = "请输入密码";
		else if ((length < 8) || (length > 18))
			err = "请检查你的密码长度，密码长度为8-18位";
		else if (!UrlUtils.hasLetterAndDigit(text))
			err = "密码至少包含数字和字母的组合";
		if (err != null) {
			Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
			return null;
		} else
			return text;
	}

	/**
	 * The picked Uri reaches callback through BaseActivity.startActivityWithCallback; the callback
	 * reads it with getPickedRingtoneUri. The picker shows the Default entry and hides Silent.
	 */
	public static void pickRingtone(BaseActivity activity, Uri originalRingtoneUri,
			ActivityResultCallback callback) {
		Intent intent = new Intent();
		intent.setAction(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "设置通知铃声");
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		// When a ringtone is already set, it is preselected in the picker.
		if (originalRingtoneUri != null)
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, originalRingtoneUri);
		activity.startActivityWithCallback(intent, callback);
	}

	/**
	 * True only in normal mode; silent and vibrate both give false.
	 */
	public static boolean isRingerNormal(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = am.getRingerMode();
		return (ringerMode == AudioManager.RINGER_MODE_NORMAL);
	}

	public static boolean isScreenOn2(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm.isScreenOn();
	}

	public static boolean isKeyguardLocked(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return km.inKeyguardRestrictedInputMode();
	}

	/**
	 * Returns an empty string when TimeUtil cannot parse the input; an empty or null format falls
	 * back to TimeUtil.formatDateTime.
	 */
	public static String formatLunarDate(String originalDateString, String format) {
		CalendarDate date = TimeUtil.parseDateTime(originalDateString);
		if (date != null) {
			if (StringUtils.isEmpty(format))
				return TimeUtil.formatDateTime(date);
			else
				return date.format(format);
		} else
			return "";
	}

	/**
	 * Opens the camera and releases it at once, only to test access; any failure surfaces as an
	 * IOException without a cause.
	 */
	public static void probeCamera() throws IOException {
		Camera camera = null;
		try {
			camera = Camera.open();
			if (camera != null)
				camera.release();
		} catch (Exception ex) {
			throw new IOException();
		}
	}

	/**
	 * The ticker text is String.format(format, args) and is also used as the content text. Posting
	 * again with the same id replaces the earlier notification. A tap sends a broadcast with the
	 * action below, and FLAG_AUTO_CANCEL dismisses the notification.
	 */
	public static void showNotification( Context context, int id, String format,
			Object... args) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.app_icon;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = String.format(format, args);
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_ALL;

		Intent intent = new Intent("com.pa.manager.social.open");
		PendingIntent contentIntent = PendingIntent.getBroadcast( context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		notification.setLatestEventInfo( context, context.getString(R.string.app_name),
				notification.tickerText, contentIntent);
		nm.notify(id, notification);
	}

	/**
	 * Starts the viewer from the application context, so NEW_TASK is required; returns false and
	 * logs when no activity can be started.
	 */
	public static boolean openUrl( String uri) {
		AppLog.logInfoFormat("openURL: %s", uri);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(uri));
		try {
			PAApplication.getInstance().startActivity(intent);
			return true;
		} catch (Exception e) {
			AppLog.logThrowable(e);
			return false;
		}
	}

	/**
	 * Returns null when any step throws; errors are logged, not rethrown.
	 */
	public static byte[] loadImageBytes( String path, boolean compressImage) {
		long pre = System.currentTimeMillis();
		byte[] data = null;
		try {
			// The compressed path reads the EXIF rotation before decoding, because the decoded
			// bitmap loses the orientation tag. It then downsamples to about 480x800, rotates
			// upright, and re-encodes as JPEG at quality 70.
			if (compressImage) {
				int imageRotaion = BitmapUtil.readExifRotation(path);
				Bitmap bitmap = BitmapUtil.decodeSampledBitmap(path);
				if (imageRotaion != 0) {
					bitmap = BitmapUtil.rotateBitmap(imageRotaion, bitmap);
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream(200 * 1024);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				// The bitmap is recycled once it is encoded into the stream; it must not be used
				// after this.
				bitmap.recycle();
				data = out.toByteArray();
			} else {
				// Without compression the file bytes are returned unchanged.
				data = com.google.common.io.Files.toByteArray(new File(path));
			}
		} catch (Throwable e) {
			AppLog.logThrowable(e);
		}
		if (data != null) {
			AppLog.logInfoFormat("image size: %d k", data.length / 1024);
		}
		long cur = System.currentTimeMillis();
		AppLog.logWarn("图片解析时间" + (cur - pre));
		return data;
	}

	public static String getPhoneNumber() {
		TelephonyManager tManager = (TelephonyManager) PAApplication.getInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns null when the telephony service is absent.
		return tManager == null ? null : tManager.getLine1Number();
	}

	public static Calendar toCalendar(Time t) {
		Calendar c = CalendarFactory.createCalendar();
		// The Calendar gets the app's time zone and first day of week from CalendarFactory; only
		// the instant comes from t.
		c.setTimeInMillis(t.toMillis(true));
		return c;
	}

	public static void drawCenteredText(Canvas c, String text, float centerX, float centerY, Paint t) {
		int textHeight = getTextHeight(t);
		// Moves the baseline down by half the line height minus the descent, so the text's
		// vertical middle sits on centerY; textHeight / 2 is integer division.
		c.drawText(text, centerX, centerY + textHeight / 2 - t.getFontMetrics().descent, t);
	}
}
