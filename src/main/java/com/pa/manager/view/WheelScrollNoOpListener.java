/*
 * Receives change events from the OptionPickerFragment's wheels and ignores them, since onChanged
 * has an empty body.
 */
package com.pa.manager.view;

import com.pa.manager.ui.widget.wheel.widget.OnWheelChangedListener;
import com.pa.manager.ui.widget.wheel.widget.WheelView;

class WheelScrollNoOpListener implements OnWheelChangedListener {
    final OptionPickerFragment outer;

    WheelScrollNoOpListener(OptionPickerFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }
}
