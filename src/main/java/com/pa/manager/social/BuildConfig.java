package com.pa.manager.social;

public interface BuildConfig {
    String DEFAULT_TITLE = null;
    String DEFAULT_SUMMARY = null;
    boolean HAS_DEFAULT_TITLE = BuildConfig.DEFAULT_TITLE != null;
    /** The fir.im update check runs only in debug builds; this build has no fir.im app id or token. */
    boolean debug = false;
    String appId = "";
    String apiToken = "";
}
