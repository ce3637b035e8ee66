/*
 * Routes the title back button through activity.onBackPressed, so whatever that method does for
 * the back key happens here as well.
 */
package com.pa.manager.ui;

import android.view.View;

/**
 * The title back button acts like the back key, so the shown comments are cleared too.
 */
class BackClickListener implements View.OnClickListener {
    final NewEvaluateActivity activity;

    BackClickListener(NewEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
