/*
 * Hides the search results once the search field is empty or holds only spaces; non-empty text
 * leaves the list as it is.
 */
package com.pa.manager.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
  final AddincitaionActivity activity;
  private CharSequence text;

  SearchTextWatcher(AddincitaionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable arg0) {
    if (TextUtils.isEmpty(text.toString().trim())) {
      activity.resultList.setVisibility(View.GONE);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // afterTextChanged reads this value and relies on onTextChanged running first.
    text = s;
  }
}
