/*
 * Runs on PageTracker's single-thread executor after onPageEnd and persists the page durations
 * collected so far. Under the tracker's lock it stores the end time and, once per tracker, puts
 * page records cached by an earlier run in front of the in-memory ones. It then writes the page
 * array, elapsed session seconds, the session sign and device info into the cached JSON and saves
 * it through SocialUploader. PageStartTask clears the same cache under the same lock, so the two
 * never interleave.
 */
package com.pa.manager.social;

import android.content.Context;

import cn.jpush.android.service.PushService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PageEndTask implements Runnable {
    final PageTracker tracker;
    final Context context;

    PageEndTask(PageTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public final void run() {
        // A null context skips persistence entirely, although onPageEnd has already added the
        // record in memory.
        if (this.context != null) {
            synchronized (this.tracker.lock) {
                // The end time is stored under two keys; strings[8] is the one PageStartTask reads
                // on first run to measure the gap since the last session.
                CacheStore.getInstance().put(this.context, PageTracker.strings[8], this.tracker.endTime);
                CacheStore.getInstance().put(this.context, PageTracker.strings[18], this.tracker.endTime);
                // The flag is cleared first, so merging happens at most once. When PageStartTask
                // has begun a new session (needUpload), the old cache was already uploaded and is
                // not merged.
                if (this.tracker.needLoadCache) {
                    this.tracker.needLoadCache = false;
                    if (!this.tracker.needUpload) {
                        if (this.tracker.loadCache(this.context) != null) {
                            JSONArray pageArray = this.tracker.loadCache(this.context).optJSONArray(PageTracker.strings[19]);
                            if (pageArray != null) {
                                ArrayList oldPages = new ArrayList();

                                for (int index = 0; index < pageArray.length(); ++index) {
                                    try {
                                        JSONObject record = pageArray.optJSONObject(index);
                                        if (record != null) {
                                            Iterator keys = record.keys();
                                            // Each cached record is a one-key object mapping a
                                            // name to seconds; only the first key is read, and a
                                            // value that is not a long is logged and skipped.
                                            if (keys.hasNext()) {
                                                String key = (String) keys.next();
                                                long duration = record.getLong(key);
                                                oldPages.add(new PageRecord(key, duration));
                                            }
                                        }
                                    } catch (Exception ex) {
                                        Logger.logError();
                                    }
                                }

                                // Older records go first so the order stays chronological: cached
                                // [A:5] plus in-memory [B:3] becomes [A:5, B:3].
                                oldPages.addAll(this.tracker.pageRecords);
                                this.tracker.pageRecords = new ArrayList();
                                this.tracker.pageRecords.addAll(oldPages);
                            }
                        }
                    }
                }

                // loadCache returns the shared cachedJson object once it is loaded, so the fields
                // below are written into that object in place.
                JSONObject data = this.tracker.loadCache(this.context);
                if (data == null) {
                    data = new JSONObject();
                }

                JSONArray ja = new JSONArray();
                int index = 0;

                int count;
                for (count = this.tracker.pageRecords.size(); index < count; ++index) {
                    PageRecord record = (PageRecord) this.tracker.pageRecords.get(index);
                    JSONObject item = new JSONObject();

                    try {
                        item.put(record.name, record.duration);
                        ja.put(item);
                    } catch (JSONException ignored) {
                    }
                }

                // With no records, any page array already in the data is left unchanged.
                if (ja.length() > 0) {
                    try {
                        data.put(PageTracker.strings[19], ja);
                    } catch (JSONException ignored) {
                    }
                }

                if (data.length() > 0) {
                    try {
                        long pageStart = CacheStore.getInstance().get(this.context, PageTracker.strings[10], 0L);
                        // Whole seconds from the session start that buildReport stored to this
                        // page end; for example, 1,000,000 ms to 1,065,500 ms gives 65.
                        long elapsed = (this.tracker.endTime - pageStart) / 1000L;
                        data.put(PageTracker.strings[17], elapsed);
                        data.put(PageTracker.strings[6],
                                PushService.m + Math.abs(System.currentTimeMillis() / 1000L - PushService.n));
                        data.put(PageTracker.strings[5], this.tracker.sign);
                        // A failure here skips the remaining fields, but the partly filled object
                        // is still cached and saved.
                        PageTracker.addDeviceInfo(data);
                    } catch (Exception ignored) {
                    }

                    this.tracker.cachedJson = data;
                    if (this.tracker.cachedJson != null) {
                        String jsonStr = this.tracker.cachedJson.toString();

                        try {
                            // The byte length of the serialized data, in the charset named by
                            // strings[20], is passed to SocialUploader.trimCache before the save.
                            SocialUploader.trimCache(this.context, jsonStr.getBytes(PageTracker.strings[20]).length);
                        } catch (UnsupportedEncodingException ignored) {
                        }
                    }

                    SocialUploader.saveJson(this.context, PageTracker.strings[4], data);
                }
            }
        }
    }
}
