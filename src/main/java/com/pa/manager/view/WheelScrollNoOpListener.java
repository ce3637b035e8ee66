package com.pa.manager.view;

import com.sjtu.ui.wheel.WheelView;

/**
 * Scroll changes are ignored; picks are handled only on item click.
 */
class WheelScrollNoOpListener implements com.sjtu.ui.wheel.b {
    final OptionPickerFragment outer;

    WheelScrollNoOpListener(OptionPickerFragment outer) {
        this.outer = outer;
    }

    @Override
    public void a(WheelView wheel, int oldValue, int newValue) {
    }
}
