/*
 * Turns a server reply map into a result code and failure text. A missing or empty reply still
 * gets both fields, so callers can always test result. The typed getters then read further keys
 * from the kept map through JsonUtil. The two-field constructor builds such a map itself, so
 * locally made results look like server replies.
 */
package com.pa.manager.social;

import java.util.Map;

/**
 * Wraps a server reply map and exposes its "result" code and "failure_cause" text as fields.
 */
public class ApiResult {

    public final Map values;
    public final int result;
    public final String failureCause;

    public ApiResult(int result, String failureCause) {
        this.result = result;
        this.failureCause = failureCause;

        // Keeps the map in step with the fields, so getInt("result") and
        // getString("failure_cause") agree with result and failureCause.
        this.values = com.google.common.collect.Maps.newHashMap();
        values.put("result", result);
        values.put("failure_cause", failureCause);
    }

    /**
     * A null map is taken as a connection failure (-1000) and an empty map as a server error
     * (999999); in the empty case values ends up null.
     */
    public ApiResult(Map values) {
        if (values == null) {
            this.result = -1000;
            this.failureCause = "无法连接至服务器，请检查您的网络。";
        } else if (values.size() == 0) {
            this.result = 999999;
            this.failureCause = "服务器错误";
            // Dropping the empty map means getInt, getString and getLong then read from null.
            values = null;
        } else {
            this.result = JsonUtil.getInt(values, "result");
            this.failureCause = JsonUtil.getStringOrDefault(values, "failure_cause", (String) null);
        }

        this.values = values;
    }

    public int getInt(String key) {
        return JsonUtil.getInt(values, key);
    }

    public String getString(String key) {
        return JsonUtil.getString(values, key);
    }

    public long getLong(String key) {
        return JsonUtil.getLong(values, key);
    }
}
