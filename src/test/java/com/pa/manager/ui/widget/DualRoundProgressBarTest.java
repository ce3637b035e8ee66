/*
 * Builds the ring view from an attribute set made in code, using the app's attribute ids, and
 * checks that the getters return the parsed values. Colours come back as ARGB ints, 8px as 8f and
 * Dualmax as 50.
 */
package com.pa.manager.ui.widget;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;

import com.pa.manager.social.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ring reads the attributes a layout gives it (its styleable, by the app's attribute ids). */
@RunWith(RobolectricTestRunner.class)
public class DualRoundProgressBarTest {

    @Test
    public void readsTheAttributesALayoutSets() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.DualroundColor, "#ff0000ff")
                .addAttribute(R.attr.DualinnerRingColor, "#ff00ff00")
                .addAttribute(R.attr.DualroundWidth, "8px")
                .addAttribute(R.attr.Dualmax, "50")
                .build();
        DualRoundProgressBar bar = new DualRoundProgressBar(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(0xff0000ff, bar.getCricleColor());
        assertEquals(0xff00ff00, bar.getInnerRingColor());
        assertEquals(8f, bar.getRoundWidth(), 0f);
        assertEquals(50f, bar.getMax(), 0f);

        bar.setProgress(80);
        // 80 is above the max of 50, so the stored progress is held at 50.
        assertEquals(50f, bar.getProgress(), 0f);
    }
}
