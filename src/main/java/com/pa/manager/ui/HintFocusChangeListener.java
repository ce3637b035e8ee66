/*
 * Hides the error text whenever the watched field gains focus; losing focus leaves the error text
 * as it is.
 */
package com.pa.manager.ui;

import android.view.View;

class HintFocusChangeListener implements View.OnFocusChangeListener{
  final BindingPhoneActivity activity;

  HintFocusChangeListener(BindingPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean b) {
    if (b) {
      activity.errorText.setVisibility(View.INVISIBLE);
    }
  }
}
