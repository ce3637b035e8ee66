/*
 * Draws a looping busy indicator into whatever canvas draw is given. Over a 2000 ms cycle,
 * coloured circles grow in turn from the centre of the clip rectangle, and each becomes the
 * background once it fills the area. start and stop record times and invalidate the host. draw
 * reads the elapsed time, paints the frame and posts another invalidation while running or fading.
 * After stop, a 1000 ms fade runs. When idle, a dot sized by progress is drawn instead.
 */
package com.pa.manager.social;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public final class LoadingSpinner
{

    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    private final Paint paint = new Paint();
    private long startTime;
    private long stopTime;
    private boolean running;
    private View host;
    private float progress;
    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;
    private int haloColor;
    private final RectF bounds = new RectF();
    /**
     * Empty until setClipBounds is called; draw clips to it, so nothing shows before then.
     */
    private Rect clipBounds = new Rect();

    public LoadingSpinner(View host)
    {
        this.host = host;
        // Defaults are black at roughly 70, 50, 30 and 10 percent opacity.
        primaryColor = 0xB3000000;
        secondaryColor = 0x80000000;
        tertiaryColor = 0x4D000000;
        haloColor = 0x1A000000;
    }

    /**
     * Draws a circle centred on (cx, cy) with radius cx times the interpolated scale: 0 is a point
     * and 1 spans the full clip width when cx is the centre x.
     */
    private void drawRing(Canvas canvas, float cx, float cy, int color, float scale)
    {
        paint.setColor(color);
        canvas.save();
        canvas.translate(cx, cy);
        scale = interpolator.getInterpolation(scale);
        canvas.scale(scale, scale);
        canvas.drawCircle(0, 0, cx, paint);
        canvas.restore();
    }

    private void drawCenterDot(Canvas canvas, int left, int top)
    {
        paint.setColor(primaryColor);
        float dotScale = progress;
        // The radius is the centre x times progress, so progress 1 matches a full-scale ring.
        canvas.drawCircle(left, top, left * dotScale, paint);
    }

    public void start()
    {
        if (!running)
        {
            progress = 0.0f;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            running = true;
            host.postInvalidate();
        }
    }

    public void setProgress(float progress)
    {
        this.progress = progress;
        startTime = 0;
        ViewCompat.postInvalidateOnAnimation(host);
    }

    public void setColors(int primary, int secondary, int tertiary, int halo)
    {
        primaryColor = primary;
        secondaryColor = secondary;
        tertiaryColor = tertiary;
        haloColor = halo;
    }

    public void draw(Canvas canvas)
    {
        int width = clipBounds.width();
        int height = clipBounds.height();
        int centerX = width / 2;
        int centerY = clipBounds.bottom - height / 2;

        int restoreTo = canvas.save();
        canvas.clipRect(clipBounds);

        // stopTime > 0 keeps frames coming through the fade after stop.
        if (running || stopTime > 0)
        {
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            int saveCount = 0;
            // degrees runs from 0 to just under 100 over each 2000 ms and splits into four 25-wide
            // quarters. count is the number of finished cycles, so the first cycle keeps the
            // primary background throughout.
            float degrees = (float) ((currentTime - startTime) % 2000) / 20.0f;
            float interval = 25.0f;
            int COUNT_MAX = 2000;

            int interval2 = 1000;
            long count = (currentTime - startTime) / COUNT_MAX;

            if (!running)
            {
                if ((currentTime - stopTime) >= interval2)
                {
                    // After the fade window, draw stops the fade, restores the canvas save
                    // made above and returns early.
                    stopTime = 0;
                    canvas.restoreToCount(restoreTo);
                    return;
                }
                else
                {
                    // fade out by revealing a widening layer from the center
                    float scale = (float) ((currentTime - stopTime) % interval2) / 10.0f / 100f;
                    // At 500 ms scale is 0.5 and the strip reaches the interpolated fraction of
                    // halfWidth on each side. The layer has alpha 0, and everything drawn until
                    // the final restoreToCount goes into it.
                    float halfWidth = width / 2;
                    float subWidth = interpolator.getInterpolation(scale) * halfWidth;
                    bounds.set(centerX - subWidth, 0, centerX + subWidth, height);
                    saveCount = canvas.saveLayerAlpha(bounds, 0, 0);
                }

            }
            if (count == 0)
            {
                canvas.drawColor(primaryColor);
            }
            else if ((degrees >= 0.0f) && (degrees < 0.0f + interval))
            {
                canvas.drawColor(haloColor);
            }
            else if ((degrees >= 0.0f + interval) && (degrees < 0.0f + interval * 2))
            {
                canvas.drawColor(primaryColor);
            }
            else if ((degrees >= 0.0f + interval * 2) && (degrees < 0.0f + interval * 3))
            {
                canvas.drawColor(secondaryColor);
            }
            else
            {
                canvas.drawColor(tertiaryColor);
            }

            // Each ring grows from scale 0 to 1 over 50 units: secondary over 0–50, tertiary over
            // 25–75, and halo over 50–100. Primary grows to 0.5 over 75–100 and continues from 0.5
            // to 1 in the next cycle's first quarter. A ring reaching 1 fills the area in the
            // colour the background takes next; tertiary, for example, fills at 75.
            if ((degrees >= 0.0f) && (degrees <= 0.0f + interval))
            {
                drawRing(canvas, centerX, centerY, primaryColor, (0.0f + interval * 1 + degrees) * 2 / 100f);
            }
            if ((degrees >= 0.0f) && (degrees <= 0.0f + interval * 2))
            {
                drawRing(canvas, centerX, centerY, secondaryColor, (0.0f + degrees) * 2 / 100f);
            }
            if ((degrees >= 0.0f + interval * 1) && (degrees <= 0.0f + interval * 3))
            {
                drawRing(canvas, centerX, centerY, tertiaryColor, (degrees - interval * 1) * 2 / 100f);
            }
            if ((degrees >= 0.0f + interval * 2) && (degrees <= 0.0f + interval * 4))
            {
                drawRing(canvas, centerX, centerY, haloColor, (degrees - interval * 2) * 2 / 100f);
            }
            if ((degrees >= 0.0f + interval * 3) && (degrees <= 0.0f + interval * 4))
            {
                drawRing(canvas, centerX, centerY, primaryColor, (degrees - interval * 3) * 2 / 100f);
            }
            // saveCount is non-zero only during the fade. Restoring first pops the zero-alpha
            // layer, so the dot is drawn visibly after the clip is reapplied.
            if ((progress > 0.0f) && (saveCount != 0))
            {
                canvas.restoreToCount(restoreTo);
                restoreTo = canvas.save();
                canvas.clipRect(clipBounds);
                drawCenterDot(canvas, centerX, centerY);
            }

            // Invalidating from inside draw is what advances the animation frame by frame.
            ViewCompat.postInvalidateOnAnimation(host);
        }
        else
        {
            if ((progress > 0.0f) && (progress <= 1.0))
            {
                drawCenterDot(canvas, centerX, centerY);
            }
        }

        canvas.restoreToCount(restoreTo);
    }

    public void stop()
    {
        if (running)
        {
            // Progress is cleared so no idle dot appears once the fade, timed from stopTime, ends.
            progress = 0.0f;
            stopTime = AnimationUtils.currentAnimationTimeMillis();
            running = false;
            host.postInvalidate();
        }
    }

    public void setClipBounds(int left, int top, int right, int bottom)
    {
        clipBounds.left = left;
        clipBounds.top = top;
        clipBounds.right = right;
        clipBounds.bottom = bottom;
    }

}
