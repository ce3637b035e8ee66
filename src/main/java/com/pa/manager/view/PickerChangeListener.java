/*
 * Receives change events from the dialog's wheels and ignores them; selection updates come from
 * the click and scroll listeners.
 */
package com.pa.manager.view;

import com.pa.manager.ui.widget.wheel.widget.OnWheelChangedListener;
import com.pa.manager.ui.widget.wheel.widget.WheelView;

class PickerChangeListener implements OnWheelChangedListener
{
    final ItemPickerDialog itempickerdialog;

    PickerChangeListener(ItemPickerDialog dialog)
    {
        itempickerdialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int old, int n )
    {
    }
}
