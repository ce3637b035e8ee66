/*
 * Hides the keyboard when a touch is released above the comment edit bar, and consumes every touch
 * it receives.
 */
package com.pa.manager.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pa.manager.social.R;
import com.pa.manager.social.UiUtils;

class DetailsTouchListener implements View.OnTouchListener{
  final DetailsActivity activity;
  final LinearLayout layout;

  DetailsTouchListener(DetailsActivity activity, LinearLayout layout) {
    this.activity = activity;
    this.layout = layout;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    int y = layout.findViewById(R.id.linear_edit).getTop();
    // Example: with the bar top at 800, a release at 500 hides the keyboard, but a release at 900
    // does not. Returning true keeps touches from reaching other handlers.
    int downY = (int) motionEvent.getY();
    if (motionEvent.getAction() == MotionEvent.ACTION_UP
            && downY < y) {
      UiUtils.hideInputMethod(activity.commentInput, activity);
    }
    return true;
  }
}
