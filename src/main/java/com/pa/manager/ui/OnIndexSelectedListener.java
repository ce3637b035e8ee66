/*
 * Callback contract that passes an int index to a listener when a selection is made.
 */
package com.pa.manager.ui;

public abstract interface OnIndexSelectedListener
{
  public abstract void onIndexSelected(int paramInt);
}
