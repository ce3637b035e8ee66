package com.pa.manager.social;

import android.os.Build;

/**
 * Ends or begins a Trace section only on API 18 (JELLY_BEAN_MR2) or later, and does nothing on
 * older devices.
 */
public class SdkGuard {

  public static void invoke() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      android.os.Trace.endSection();
    }
  }

  public static void invoke(String tag) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      android.os.Trace.beginSection(tag);
    }
  }
}
