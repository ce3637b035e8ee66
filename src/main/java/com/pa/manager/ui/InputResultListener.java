/*
 * Receives the text confirmed on an input screen, together with that activity.
 */
package com.pa.manager.ui;

public abstract interface InputResultListener {
  public abstract void onTextConfirmed(InputActivity paramInputActivity,
      String paramString);
}
