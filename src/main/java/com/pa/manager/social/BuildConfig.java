package com.pa.manager.social;

public interface BuildConfig {
    String DEFAULT_TITLE = null;
    String DEFAULT_SUMMARY = null;
    boolean HAS_DEFAULT_TITLE = BuildConfig.DEFAULT_TITLE != null;
}
