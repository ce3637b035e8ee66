/*
 * Times manually marked pages. Callers pair onPageStart and onPageEnd from an activity, and the
 * tracker measures the time between them. Persistence and session decisions go to PageStartTask
 * and PageEndTask on one single-thread executor, so those tasks run in call order. Both entry
 * points first pass checkCaller, which ignores null or Application contexts and throws unless the
 * stack shows the expected method in an Activity subclass. inPage and currentPage make starts and
 * ends alternate for one class, and the static started and ended flags tell
 * ActivityLifecycleListener that manual calls happened.
 */
package com.pa.manager.social;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;

import cn.jpush.android.service.PushService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class PageTracker {

    static final String tag = PageTracker.class.getSimpleName();
    /**
     * Keys and messages used by this class and by both tasks, looked up by position.
     */
    static final String[] strings = new String[]{
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };
    private static PageTracker instance = null;
    public static boolean started = false;
    public static boolean ended = false;
    /**
     * One worker thread, so a PageEndTask never overlaps a PageStartTask.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    String sign = null;
    ArrayList pageRecords = new ArrayList();
    /**
     * Gap, in seconds, between an end and the next start beyond which a new session begins.
     */
    long maxIntervalSeconds = 30L;
    long startTime = 0L;
    long endTime = 0L;
    boolean needUpload = false;
    /**
     * Makes the first PageStartTask compare against the end time stored by an earlier process
     * instead of the in-memory endTime.
     */
    boolean firstRun = true;
    /**
     * Cleared by the first PageEndTask, which merges the cached records at most once.
     */
    boolean needLoadCache = true;
    /**
     * In-memory copy of the persisted page data; null makes loadCache read storage again.
     */
    JSONObject cachedJson = null;
    Object lock = new Object();
    private String currentPage = null;
    private boolean inPage = false;
    private boolean enabled = true;
    private WeakReference activityRef = null;

    private PageTracker() {
    }

    // Each character is XOR-ed with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * Creates the tracker on first use and hands the same object to app code and to
     * ActivityLifecycleListener afterwards.
     */
    public static PageTracker getInstance() {
        if (instance == null) {
            synchronized (PageTracker.class) {
                instance = new PageTracker();
            }
        }
        return instance;
    }

    /**
     * Splits the sign from SignHelper and stores its first two parts under strings[15] and
     * strings[16].
     */
    static void addDeviceInfo(JSONObject jsonObj) throws JSONException {
        String signtxt = SignHelper.getSign();
        String firstPart = signtxt.split("")[0];
        String secondPart = signtxt.split("")[1];
        jsonObj.put(strings[15], firstPart);
        jsonObj.put(strings[16], secondPart);
    }

    /**
     * Reads storage only while cachedJson is null; the returned object is shared, so callers that
     * modify it change the cache.
     */
    final JSONObject loadCache(Context context) {
        if (this.cachedJson == null) {
            this.cachedJson = SocialUploader.loadJson(context, strings[4]);
        }
        return this.cachedJson;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void onPageStart(Context context) {
        if (this.checkCaller(context, strings[22])) {
            started = true;
            try {
                // Instantiates the caller's class only to test for TabActivity; if that throws,
                // the trace is printed and the context is treated as not a tab.
                boolean isTab = Class.forName(context.getClass().getName()).newInstance() instanceof TabActivity;
                // A TabActivity forces inPage false, so its start is never ignored as a repeat.
                if (isTab) {
                    this.inPage = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A second start without an end is only logged, and the first start time is kept.
            if (this.inPage) {
                Logger.logDebug(tag, strings[21]);
            } else {
                this.inPage = true;
                this.startTime = System.currentTimeMillis();
                this.currentPage = context.getClass().getName();
                try {
                    executor.execute(new PageStartTask(this, context));
                } catch (Exception ignored) {
                }
            }
        }
    }

    public final void onPageEnd(final Context context) {
        if (this.checkCaller(context, strings[11])) {
            ended = true;
            try {
                boolean isTab = Class.forName(context.getClass().getName()).newInstance() instanceof TabActivity;
                if (isTab) {
                    // A TabActivity forces inPage true, so its end is always accepted.
                    this.inPage = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!this.inPage) {
                Logger.logDebug(tag, strings[12]);
            } else {
                this.inPage = false;
                // An end from a different class than the last start clears inPage but records
                // nothing.
                if (this.currentPage == null || !this.currentPage.equals(context.getClass().getName())) {
                    Logger.logWarn();
                } else {
                    this.endTime = System.currentTimeMillis();
                    // Duration in whole seconds, truncated: a start at 10,000 ms and an end at
                    // 12,900 ms gives 2.
                    final long duration = (this.endTime - this.startTime) / 1000L;
                    final PageRecord record = new PageRecord(this.currentPage, duration);
                    // Records are appended here on the caller's thread and read by PageEndTask on
                    // the executor.
                    this.pageRecords.add(record);
                    try {
                        executor.execute(new PageEndTask(this, context));
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Begins a session record: it stores the start time under strings[10], which PageEndTask uses
     * for elapsed seconds, then builds a sign from the device id, the Android id and now, and
     * stores it under strings[5]. The sign is saved even when the report comes back null because
     * AppContext is not initialized or a JSON put fails.
     */
    JSONObject buildReport(Context context, long now) {
        CacheStore.getInstance().put(context, strings[10], this.startTime);
        StringBuilder signBuilder = new StringBuilder();
        String deviceId = DeviceInfo.getDeviceId(context);
        if (!StringUtils2.isEmpty(deviceId)) {
            signBuilder.append(deviceId);
        }
        String androidId = DeviceInfo.getAndroidId(context);
        if (!StringUtils2.isEmpty(androidId)) {
            signBuilder.append(androidId);
        }
        signBuilder.append(now);
        this.sign = DeviceInfo.makeSign(signBuilder.toString());
        CacheStore.getInstance().put(context, strings[5], this.sign);

        JSONObject report = new JSONObject();
        try {
            if (!AppContext.initialized) {
                Logger.logDebug();
                return null;
            }
            addDeviceInfo(report);
            report.put(strings[6], PushService.m + Math.abs(now / 1000L - PushService.n));
            report.put(strings[5], this.sign);
            report.put(strings[7], strings[9]);
        } catch (JSONException ex) {
            report = null;
        }
        return report;
    }

    /**
     * Returns true only for a call traced to an Activity. Disabled tracking, a null context or an
     * Application context return false without throwing, and any other caller causes a
     * SecurityException.
     */
    private boolean checkCaller(final Context context, final String expectedMethod) {
        boolean fromActivity = false;
        if (!this.enabled) {
            Logger.logWarn();
        } else if (context == null) {
            Logger.logWarn();
        } else if (context instanceof Application) {
            Logger.logDebug(tag, strings[2] + expectedMethod);
        } else {
            fromActivity = isCalledFromActivity(expectedMethod);
            if (!fromActivity) {
                throw new SecurityException(strings[1]);
            }
        }
        return fromActivity;
    }

    /**
     * Walks the current stack for any frame whose method name matches and checks whether its class
     * has Activity exactly somewhere in its superclass chain, so indirect subclasses also count. A
     * class lookup that fails ends the walk, keeping whatever result was already found.
     */
    private static boolean isCalledFromActivity(final String expectedMethod) {
        boolean result = false;
        StackTraceElement[] stack = (new Throwable()).getStackTrace();
        if (stack.length >= 2) {
            try {
                for (int i = 0; i < stack.length; ++i) {
                    StackTraceElement element = stack[i];
                    if (element.getMethodName().equals(expectedMethod)) {
                        Class clazz = Class.forName(element.getClassName());
                        while ((clazz.getSuperclass() != null)) {
                            if (clazz.getSuperclass() == Activity.class) {
                                result = true;
                                break;
                            }
                            clazz = clazz.getSuperclass();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }
}
