/*
 * Callback through which AddressPickerFragment delivers the confirmed province, city and area
 * string.
 */
package com.pa.manager.social;

public interface OnAddressSelectListener {
    public void onAddressSelected(String address);
}
