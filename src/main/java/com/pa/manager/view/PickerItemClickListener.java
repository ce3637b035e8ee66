/*
 * Handles taps on the dialog's wheels, told apart by view id. A tap on the first or second wheel
 * rebuilds all wheels with the tapped index and keeps the other two, while a tap on the third only
 * scrolls that wheel.
 */
package com.pa.manager.view;

import android.util.Log;

import com.pa.manager.social.R;
import com.pa.manager.ui.widget.wheel.widget.OnWheelClickedListener;
import com.pa.manager.ui.widget.wheel.widget.WheelView;

class PickerItemClickListener implements OnWheelClickedListener
{
    final ItemPickerDialog dialog;

    PickerItemClickListener(ItemPickerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onItemClicked(WheelView wheel, int n)
    {
        int id = wheel.getId();
        switch( id )
        {
            case R.id.wheelpicker_1:
                Log.i("", "===================wheelpicker_1:onItemClicked========");
                dialog.updateWheels(n, dialog.secondIndex, dialog.thirdIndex);
                break;
            case R.id.wheelpicker_2:
                Log.i("", "===================wheelpicker_2:onItemClicked========");
                dialog.updateWheels(dialog.firstIndex, n, dialog.thirdIndex);
                break;
            case R.id.wheelpicker_3:
                Log.i("", "===================wheelpicker_3:onItemClicked========");
                // Moves the wheel with animation without calling updateWheels(), so the tap itself
                // changes neither thirdIndex nor the result text.
                dialog.thirdWheel.setCurrentItem( n, true );
                break;
            default:
                break;
        }
    }
}
