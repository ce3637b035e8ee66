/*
 * Callbacks from to-do list rows: toggling a row, a named action with its arguments, and deciding
 * whether a row may be dragged.
 */
package com.pa.manager.social;

import android.os.Bundle;
import android.view.View;

public interface TodoActionListener {
  public void onItemToggle(int position);

  public void onItemAction(String action, Bundle args);
  
  public boolean onItemMove(int currPosition, View view);
}
