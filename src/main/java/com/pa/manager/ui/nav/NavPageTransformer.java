package com.pa.manager.ui.nav;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Keeps pages at or left of centre unchanged, and fades pages on the right while holding them in
 * place.
 */
public class NavPageTransformer implements ViewPager.PageTransformer {

    private NavActivity activity;

    public NavPageTransformer(NavActivity activity) {
        this.activity = activity;
    }

    /**
     * Because this is 1, scaleFactor is always 1 and the page never scales.
     */
    private static float MIN_SCALE = 1f;

    @Override
    @SuppressLint("NewApi")
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        // position is the page's offset in page widths; 0 is centred.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) { // [-1,0]
            view.setAlpha(1);

            view.setTranslationX(0);

            view.setScaleX(1);
            view.setScaleY(1);

        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            view.setAlpha(1 - position);

            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);

            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE)
                    * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
