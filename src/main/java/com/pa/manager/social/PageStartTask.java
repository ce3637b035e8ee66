/*
 * Runs on PageTracker's executor after onPageStart and decides whether a new session begins. A
 * session is new on the first run when no end time is stored, or whenever the gap since the last
 * end exceeds maxIntervalSeconds. A new session gets a fresh report from buildReport plus the
 * previous session's cached data, which is cleared from storage and memory under the tracker's
 * lock; both go to SocialUploader.uploadAsync. Otherwise the stored sign is restored so that
 * PageEndTask keeps writing the same one.
 */
package com.pa.manager.social;

import android.content.Context;

import cn.jpush.android.service.PushService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class PageStartTask implements Runnable {
    final PageTracker tracker;
    final Context context;

    PageStartTask(PageTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public final void run() {
        if (AppContext.initialized) {
            boolean sessionTimeout = false;
            if (this.tracker.firstRun) {
                this.tracker.firstRun = false;
                Logger.logInfo();
                // -1 means no end time was ever stored, as on the first launch, and that alone
                // starts a new session.
                long lastEnd = CacheStore.getInstance().get(this.context, PageTracker.strings[8], -1L);
                if (lastEnd == -1L) {
                    sessionTimeout = true;
                } else {
                    long gap = this.tracker.startTime - lastEnd;
                    // With the default 30-second limit, a start at 100,000 ms after a stored end
                    // at 60,000 ms gives a gap of 40,000 > 30,000, so a new session begins.
                    if (gap > this.tracker.maxIntervalSeconds * 1000L) {
                        sessionTimeout = true;
                    }
                }
            } else {
                // After the first run the gap is measured from the in-memory endTime set by the
                // last onPageEnd.
                long gap = this.tracker.startTime - this.tracker.endTime;
                if (gap > this.tracker.maxIntervalSeconds * 1000L) {
                    sessionTimeout = true;
                }
            }

            this.tracker.needUpload = sessionTimeout;

            if (this.tracker.needUpload) {
                Logger.logInfo();
                JSONArray reports = new JSONArray();

                // buildReport also stores the new start time and sign, even if it returns null.
                JSONObject report = this.tracker.buildReport(this.context, this.tracker.startTime);
                if (report != null) {
                    reports.put(report);
                }

                JSONObject oldData;
                synchronized (this.tracker.lock) {
                    // The old data is held in oldData while storage, cachedJson and pageRecords
                    // are cleared, so later PageEndTask runs start a fresh cache.
                    oldData = this.tracker.loadCache(this.context);
                    if (oldData != null && oldData.length() > 0) {
                        try {
                            oldData.put(PageTracker.strings[7], PageTracker.strings[3]);
                            oldData.put(PageTracker.strings[6],
                                    PushService.m + Math.abs(System.currentTimeMillis() / 1000L - PushService.n));
                        } catch (Exception ignored) {
                        }

                        SocialUploader.saveJson(this.context, PageTracker.strings[4], null);
                        this.tracker.cachedJson = null;
                        this.tracker.pageRecords = new ArrayList();
                    }
                }

                if (oldData != null && oldData.length() > 0) {
                    reports.put(oldData);
                }

                SocialUploader.uploadAsync(this.context, reports);
            } else {
                this.tracker.sign = CacheStore.getInstance().get(this.context, PageTracker.strings[5], null);
            }
        }
    }
}
