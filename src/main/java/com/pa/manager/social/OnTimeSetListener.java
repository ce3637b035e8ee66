/*
 * Callback that receives the total minutes chosen in TimePickerDialogFragment, with days and hours
 * included.
 */
package com.pa.manager.social;

public interface OnTimeSetListener {
    public void onTimeSelected(int minutes);
}
