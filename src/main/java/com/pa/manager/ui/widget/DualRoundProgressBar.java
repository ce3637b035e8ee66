/*
 * Draws two concentric rings, each with a background circle and a progress arc of the same sweep,
 * plus an optional percentage in the centre. Colours, widths, max, flags, style and start angle
 * come from styled attributes read by index, and setters can change them afterwards. setProgress
 * clamps the value and restarts a 30-frame animation. onDraw advances that animation one frame per
 * draw and requests another draw until the arc reaches its full sweep. Style 0 draws outlined arcs
 * with the text, and style 1 draws filled wedges without text.
 */
package com.pa.manager.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.pa.manager.social.AppHelper;
import com.pa.manager.social.DualRoundProgressBarAttrs;

public class DualRoundProgressBar extends View {

    private int circleColor; // 外环颜色
    private int progressColor; // 外环进度颜色
    private int textColor; // 文字颜色
    private float textSize; // 文字大小
    private float roundWidth; // 外环圈的宽度
    private float max; // 最大进度
    private float progress; // 当前进度
    private boolean isSign;
    private boolean showText;
    /**
     * Start angle in degrees as used by Canvas.drawArc, where 0 points to the right and angles
     * grow clockwise.
     */
    private float startAngle;
    /**
     * Values 0 and 1 are handled in onDraw. Any other value draws only the background circles,
     * with no text and no arcs.
     */
    private int style;
    private int innerRingColor; // 内环颜色
    private float innerRoundWidth; // 内环圈的宽度
    private int innerRoundProgressColor; // 内环进度颜色


    private String suffix = "%";

    /**
     * Counts draws since the last setProgress, from 0 up to 30.
     */
    private int animationFrame;

    /**
     * 画进度圈的画笔
     */
    private Paint progressPaint = new Paint();
    /**
     * 画进度内圈的画笔
     */
    private Paint innerRingPaint = new Paint();

    public DualRoundProgressBar(Context context) {
        this(context, null);
    }

    public DualRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DualRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values are read by index into the DualRoundProgressBarAttrs.DualRoundProgressBar array.
        // Absent attributes take the defaults given, for example widths of 5 px and a max of 100.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                DualRoundProgressBarAttrs.DualRoundProgressBar);

        // 获取外圈的颜色
        circleColor = mTypedArray.getColor(0,
                Color.RED);
        // 获取外圈进度条的颜色
        progressColor = mTypedArray.getColor(1,
                Color.GREEN);
        // 获取内圈进度条的颜色
        innerRoundProgressColor = mTypedArray.getColor(
                9, Color.GREEN);
        // 获取内圈背景色
        innerRingColor = mTypedArray.getColor(10,
                Color.BLUE);
        // 获取进度百分比的颜色
        textColor = mTypedArray.getColor(3,
                Color.GREEN);
        // 获取进度百分比的大小
        textSize = mTypedArray.getDimension(4, 15);

        // 获取进度条外圈的宽度
        roundWidth = mTypedArray.getDimension(2,
                5);
        // 获取进度条内圈的宽度
        innerRoundWidth = mTypedArray.getDimension(11,
                5);

        // max
        max = mTypedArray.getFloat(5, 100);
        // isSign
        isSign = mTypedArray.getBoolean(7, true);
        // showText
        showText = mTypedArray.getBoolean(6, true);
        // style
        style = mTypedArray.getInt(8, 0);
        // startAngle
        startAngle = mTypedArray.getFloat(12, 0);

        // Every read must come before recycle, because the array can't be used after it.
        mTypedArray.recycle();
    }

    public int getCricleColor() {
        return circleColor;
    }

    public int getCricleProgressColor() {
        return progressColor;
    }

    public int getInnerRingColor() {
        return innerRingColor;
    }

    public float getInnerRoundWidth() {
        return innerRoundWidth;
    }

    public int getInnerroundProgressColor() {
        return innerRoundProgressColor;
    }

    /**
     * Synchronized with setMax, getProgress and setProgress, so max and progress are read and
     * written under the view's lock.
     */
    public synchronized float getMax() {
        return max;
    }

    /**
     * 获取进度.需要同步
     *
     * @return
     */
    public synchronized float getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {


        super.onDraw(canvas);

        // With the suffix cleared, the text reads, for example, 45 instead of 45%.
        if (!isSign) {
            suffix = "";
        }

        float maxProgress = progress;
        boolean pendingInvalidate = false;
        // Each draw advances one of 30 frames and scales progress by frame/30. With progress 60 of
        // 100, frame 10 draws 20, a 72 degree sweep.
        if (animationFrame < 30) {
            animationFrame++;
            maxProgress = maxProgress * animationFrame / 30;
            // From frame 30 on, the full progress is drawn and no further draw is requested.
            pendingInvalidate = animationFrame < 30;
        }

        /**
         * 画最外层的大圆环
         */
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // centre serves as both x and y. The radius is pulled in by half the stroke so the ring
        // stays inside the edge: width 200 and roundWidth 10 give centre 100 and radius 95, with
        // the stroke spanning 90 to 100.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        // The inner ring sits just inside the outer stroke. With innerRoundWidth 6 the radius is
        // 87 and the stroke spans 84 to 90.
        int innerRadius = (int) (centre - roundWidth - innerRoundWidth / 2); // 内圆环的半径

        innerRingPaint.setColor(innerRingColor);

        progressPaint.setColor(circleColor); // 设置圆环的颜色
        progressPaint.setStyle(Paint.Style.STROKE); // 设置空心
        innerRingPaint.setStyle(Paint.Style.STROKE); // 设置空心

        // 内环宽度
        innerRingPaint.setStrokeWidth(innerRoundWidth); // 设置圆环的宽度
        // 外环宽度
        progressPaint.setStrokeWidth(roundWidth); // 设置圆环的宽度

        innerRingPaint.setAntiAlias(true); // 消除锯齿
        progressPaint.setAntiAlias(true); // 消除锯齿

        canvas.drawCircle(centre, centre, radius, progressPaint); // 画出圆环

        // 画内圈
        canvas.drawCircle(centre, centre, innerRadius, innerRingPaint);

        Log.e("log", centre + "");
        /**
         * 画进度百分比
         */
        progressPaint.setStrokeWidth(0);
        progressPaint.setColor(textColor);
        progressPaint.setTextSize(textSize);
        progressPaint.setTypeface(Typeface.DEFAULT); // 设置字体
        // This uses the unanimated progress, truncated: 33.3 of 100 shows 33. The number is final
        // from the first frame while the arc grows.
        int percent = (int) ((progress / max) * 100);


        float textWidth = progressPaint.measureText(percent + suffix); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        if (showText && style == 0) {
            // The x value is the left edge that centres the measured text horizontally on centre.
            AppHelper.drawCenteredText(canvas, percent + suffix, centre - textWidth / 2.0f,
                    centre, progressPaint);
        }

        /**
         * 画外环圆弧 以及 内环圆弧
         */

        progressPaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        // The stroke widths are restored because the text step set the outer paint to 0.
        innerRingPaint.setStrokeWidth(innerRoundWidth);

        progressPaint.setColor(progressColor); // 设置进度的颜色
        innerRingPaint.setColor(innerRoundProgressColor); // 设置内圈进度的颜色

        // Both bounds are squares around the centre, so the arcs follow the circles drawn above.
        RectF rectInnerOval = new RectF(centre - innerRadius, centre - innerRadius, centre
                + innerRadius, centre + innerRadius); // 用于定义的圆弧的形状和大小的界限

        RectF rectOval = new RectF(centre - radius, centre - radius, centre + radius, centre
                + radius); // 用于定义的圆弧的形状和大小的界限

        // 根据style设置进度是实心还是空心
        switch (style) {
            // The sweep is 360 * shown progress / max degrees from startAngle. useCenter false
            // gives open arcs.
            case 0: {
                progressPaint.setStyle(Paint.Style.STROKE); // 需要画出空心
                innerRingPaint.setStyle(Paint.Style.STROKE);

                // 画外环圆弧
                canvas.drawArc(rectOval, startAngle, 360 * maxProgress / max, false,
                        progressPaint); // 根据进度画圆弧
                // 画内环圆弧
                canvas.drawArc(rectInnerOval, startAngle, 360 * maxProgress / max, false,
                        innerRingPaint); // 根据进度画圆弧
            }
            break;
            // FILL_AND_STROKE with useCenter true draws pie wedges. The inner wedge is skipped at
            // zero progress, and the outer wedge is drawn after it.
            case 1: {
                progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                innerRingPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (maxProgress != 0) {
                    // 画内环圆弧
                    canvas.drawArc(rectInnerOval, startAngle, 360 * maxProgress / max, true,
                            innerRingPaint); // 根据进度画圆弧

                }

                // 画外环圆弧
                canvas.drawArc(rectOval, startAngle, 360 * maxProgress / max, true, progressPaint); // 根据进度画圆弧
            }
            break;

        }

        if (pendingInvalidate) {
            // Requests the next animation frame from within the draw pass.
            postInvalidate();
        }
    }

    /**
     * The colour and width setters only store values, which appear on the next draw.
     */
    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.progressColor = cricleProgressColor;
    }

    public void setInnerRingColor(int innerRingColor) {
        this.innerRingColor = innerRingColor;
    }

    public void setInnerRoundWidth(float innerRoundWidth) {
        this.innerRoundWidth = innerRoundWidth;
    }

    public void setInnerroundProgressColor(int innerroundProgressColor) {
        this.innerRoundProgressColor = innerroundProgressColor;
    }

    public void setIsSign(boolean isSign) {
        this.isSign = isSign;
    }

    public synchronized void setMax(float max) {
        // Zero is accepted and negative values throw.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度 - 同步
     *
     * @param progress
     */
    public synchronized void setProgress(float progress) {

        // Out-of-range values are clamped: -5 becomes 0, and 150 with max 100 becomes 100. NaN
        // fails every comparison, including the last one, and is ignored.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // Resetting the frame restarts the animation from 0 on every call. postInvalidate may
            // be called from any thread.
            animationFrame = 0;
            postInvalidate();
        }
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
