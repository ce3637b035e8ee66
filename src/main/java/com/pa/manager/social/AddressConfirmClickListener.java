/*
 * Handles the address picker's confirm tap by joining the selected province, city and area into
 * one string. It stores that string on the fragment and passes it to the fragment's listener.
 */
package com.pa.manager.social;

import android.view.View;

class AddressConfirmClickListener implements View.OnClickListener {

    AddressConfirmClickListener(AddressPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.address = String.format("%s%s%s", fragment.selectedProvince, fragment.selectedCity, fragment.selectedArea);
        fragment.listener.onAddressSelected(fragment.address);
    }

    final AddressPickerFragment fragment;
}
