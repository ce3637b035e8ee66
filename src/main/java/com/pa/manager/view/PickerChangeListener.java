package com.pa.manager.view;

import com.sjtu.ui.wheel.WheelView;

class PickerChangeListener implements com.sjtu.ui.wheel.b
{
    final ItemPickerDialog itempickerdialog;

    PickerChangeListener(ItemPickerDialog dialog)
    {
        itempickerdialog = dialog;
    }

    /**
     * Ignored. Selections are updated by the click and scroll listeners.
     */
    @Override
    public void a(WheelView wheel, int old, int n )
    {
    }
}
