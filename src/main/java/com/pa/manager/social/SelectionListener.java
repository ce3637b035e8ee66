/*
 * Receives the registered position and the current selected list each time a grid selection
 * changes.
 */
package com.pa.manager.social;

import java.util.ArrayList;

public interface SelectionListener {
    public void onSelectionChanged(int position, ArrayList selected);
}
