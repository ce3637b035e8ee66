/*
 * Asks whether a position can be dragged and reports two swapped positions.
 */
package com.pa.manager.ui.widget;

public interface DragChangeListener {
    public boolean isDraggable(int position);
    public void onItemSwapped(int position1, int position2);
}
