package com.pa.manager.social;

import android.os.Build;

/**
 * Calls the Api18Helper entry points only on API 18 (JELLY_BEAN_MR2) or later, and does nothing on
 * older devices.
 */
public class SdkGuard {

  public static void invoke() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      Api18Helper.invoke();
    }
  }

  public static void invoke(String tag) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      Api18Helper.invoke(tag);
    }
  }
}
