/*
 * Handles the dialog's OK button. It reads the item at each wheel's current position from that
 * wheel's adapter, passes all three with the request code to the dialog's listener, and then
 * dismisses the dialog.
 */
package com.pa.manager.view;

import android.view.View;

import com.pa.manager.social.ChoiceItem;
import com.pa.manager.social.WheelItemAdapter;

class PickerOkClickListener implements View.OnClickListener
{
    final ItemPickerDialog dialog;

    PickerOkClickListener(ItemPickerDialog itempickerdialog)
    {
        this.dialog = itempickerdialog;
    }

    @Override
    public void onClick(View v)
    {
        // Without a listener nothing is reported, but the dialog still closes.
        if( dialog.listener != null ){
            ChoiceItem day = null;
            // An item is null when its wheel or adapter is missing, so the listener has to accept
            // null for any of the three.
            if( dialog.firstWheel != null ){
                WheelItemAdapter firstAdapter = (WheelItemAdapter) dialog.firstWheel.getViewAdapter();
                if( firstAdapter != null ){
                    day = firstAdapter.getItem(dialog.firstWheel.getCurrentItem());
                }
            }

            ChoiceItem hour = null;
            if( dialog.secondWheel != null ){
                WheelItemAdapter secondAdapter = (WheelItemAdapter) dialog.secondWheel.getViewAdapter();
                if( secondAdapter != null ){
                    hour = secondAdapter.getItem(dialog.secondWheel.getCurrentItem());
                }
            }

            ChoiceItem minutes = null;
            if( dialog.thirdWheel != null ){
                WheelItemAdapter adapter = (WheelItemAdapter) dialog.thirdWheel.getViewAdapter();
                if( adapter != null ){
                    minutes = adapter.getItem(dialog.thirdWheel.getCurrentItem());
                }
            }

            dialog.listener.onResult(dialog.requestCode, day, hour, minutes);
        }
        // Comes last because dismiss() calls reset(), which clears the wheels and listener read
        // above.
        dialog.dismiss();
    }
}
