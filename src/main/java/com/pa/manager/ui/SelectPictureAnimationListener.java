/*
 * Animation listener that hides the folder panel only when its animation ends, so the panel stays
 * visible while the animation plays; start and repeat events are ignored.
 */
package com.pa.manager.ui;

import android.view.View;
import android.view.animation.Animation;

class SelectPictureAnimationListener implements Animation.AnimationListener {
    private final SelectPictureActivity activity;

    SelectPictureAnimationListener(SelectPictureActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also removes the panel from the layout, not just from view.
        activity.folderPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
