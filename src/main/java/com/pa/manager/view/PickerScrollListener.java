/*
 * Tracks scrolling on the dialog's wheels. scrolling is true while a wheel moves; when it stops,
 * updateWheels() runs with that wheel's current item in its own slot and the other two indices
 * kept. Unlike the fragment's scroll listener, it never resets the other indices and it also
 * handles the third wheel.
 */
package com.pa.manager.view;

import android.util.Log;

import com.pa.manager.social.R;
import com.pa.manager.ui.widget.wheel.widget.OnWheelScrollListener;
import com.pa.manager.ui.widget.wheel.widget.WheelView;

class PickerScrollListener implements OnWheelScrollListener
{
    final ItemPickerDialog dialog;

    PickerScrollListener(ItemPickerDialog itempickerdialog)
    {
        dialog = itempickerdialog;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Every stop on one of the three wheels rebuilds, even when the item did not change.
        dialog.scrolling = false;
        int id = wheel.getId();
        switch (id) {
            case R.id.wheelpicker_1:
                Log
                        .i("",
                                "===================wheelpicker_1:onScrollingFinished========");
                // Stopping the first wheel at item 2 with indices (0, 3, 1) calls updateWheels(2,
                // 3, 1).
                dialog.updateWheels(wheel.getCurrentItem(),
                        dialog.secondIndex, dialog.thirdIndex);
                break;
            case R.id.wheelpicker_2:
                Log
                        .i("",
                                "===================wheelpicker_2:onScrollingFinished========");
                dialog.updateWheels(dialog.firstIndex,
                        wheel.getCurrentItem(), dialog.thirdIndex);
                break;
            case R.id.wheelpicker_3:
                Log
                        .i("",
                                "===================wheelpicker_3:onScrollingFinished========");
                dialog.updateWheels(dialog.firstIndex,
                        dialog.secondIndex, wheel.getCurrentItem());
                break;
            default:
                break;
        }
    }

    /**
     * Marks the dialog as scrolling until onScrollingFinished() clears the flag.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {
        dialog.scrolling = true;

    }

}
