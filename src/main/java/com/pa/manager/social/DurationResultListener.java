/*
 * Single-method callback that pairs a request code with the picked items.
 */
package com.pa.manager.social;

/**
 * Receives the options picked on the wheels, in wheel order; an item is null for a wheel
 * without options.
 */
public interface DurationResultListener {
    void onResult(int requestCode, ChoiceItem... items);
}
