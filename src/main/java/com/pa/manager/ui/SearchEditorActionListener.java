/*
 * Starts a search when the search field's editor action fires, after hiding the keyboard.
 */
package com.pa.manager.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pa.manager.social.AppHelper;
import com.pa.manager.social.NetworkChecker;
import com.pa.manager.social.UiUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
  final AddincitaionActivity activity;

  SearchEditorActionListener(AddincitaionActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    UiUtils.hideInputMethod(v, activity.getApplicationContext());
    // A repeated tap is ignored, and the search runs only when checkNetwork returns false. An
    // empty query hides the result list instead of searching, and the event is always consumed.
    if (!AppHelper.isDoubleClick(activity.filterEdit) &&
            !NetworkChecker.checkNetwork(activity)) {
      if (TextUtils.isEmpty(v.getText().toString().trim())) {
        activity.resultList.setVisibility(View.GONE);
      } else {
        // The untrimmed text is sent, while the retry path trims it.
        activity.searchInvitations(v.getText().toString());
      }
    }
    return true;
  }
}
