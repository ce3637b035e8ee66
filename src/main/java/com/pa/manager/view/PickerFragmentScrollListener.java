package com.pa.manager.view;

import android.util.Log;

import com.pa.manager.social.R;
import com.pa.manager.ui.widget.wheel.widget.OnWheelScrollListener;
import com.pa.manager.ui.widget.wheel.widget.WheelView;

class PickerFragmentScrollListener implements OnWheelScrollListener
{
    final OptionPickerFragment outer;

    PickerFragmentScrollListener(OptionPickerFragment pickerFragment)
    {
        outer = pickerFragment;
    }

    /**
     * Clears the scrolling flag, then acts on the wheel's id.
     */
    @Override
    public void onScrollingFinished(WheelView wheel) {
        outer.scrolling = false;
        int id = wheel.getId();
        switch (id) {
            case R.id.wheelpicker_1:
                Log.i("",
                        "===================wheelpicker_1:onScrollingFinished========");
                // Only a move to a new index rebuilds, including a return to item 0.
                // A change resets the second and third indices to 0.
                if (wheel.getCurrentItem() >= 0 && wheel.getCurrentItem()!=outer.firstIndex) {
                    outer.updateWheels(wheel.getCurrentItem(), 0, 0);
                }
                break;
            case R.id.wheelpicker_2:
                Log.i("",
                        "===================wheelpicker_2:onScrollingFinished========");
                // Any item, item 0 included, keeps the first index and resets the
                // third to 0.
                if (wheel.getCurrentItem() >= 0) {
                    outer.updateWheels(outer.firstIndex, wheel.getCurrentItem(), 0);
                }
                break;
            case R.id.wheelpicker_3:
                Log.i("",
                        "===================wheelpicker_3:onScrollingFinished========");
                // Finishing a scroll on the third wheel changes nothing.
                break;
            default:
                break;
        }
    }

    /**
     * Marks the fragment as scrolling until onScrollingFinished() clears the flag.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {
        outer.scrolling = true;
    }
}
