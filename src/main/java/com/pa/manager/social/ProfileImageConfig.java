/*
 * Holds the fixed path of the profile header image on external storage.
 */
package com.pa.manager.social;

import android.os.Environment;

public interface ProfileImageConfig {
  public static final String headerImagePath = Environment.getExternalStorageDirectory()
    + "/me_header.jpg";
}
