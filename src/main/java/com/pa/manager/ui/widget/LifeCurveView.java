/*
 * Draws a monthly chart of up to three curves with axis labels, a grid, a dashed marker at the
 * current day and a dot for each BiorhythmType value on that day. Callers pass data through
 * setData and the three axis setters. onMeasure sizes the chart area, and onDraw derives the
 * scales and then calls the drawing helpers in a fixed order. setData and drawCurves share
 * drawnCount, which reveals the curves over several frames. Nothing is drawn until both axis text
 * arrays are set, and dateInfo, xAxisData and dataSets must be filled by then too.
 */
package com.pa.manager.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.pa.manager.social.AppHelper;
import com.pa.manager.social.BiorhythmType;
import com.pa.manager.social.CalendarDate;
import com.pa.manager.social.TimeLogger;
import com.pa.manager.social.TimeUtil;
import com.pa.manager.social.UiUtils;
import com.pa.manager.social.UserSession;

import java.util.ArrayList;
import java.util.List;

public class LifeCurveView extends View {
    private String[] xAxisTexts;
    private String[] yAxisTexts;
    private double[] xAxisData;
    /**
     * Holds one double[] per curve. Curve i is coloured curveColors[i], so at most three curves
     * can be drawn, and every array must be at least as long as the one at index 0.
     */
    List dataSets = new ArrayList<>();
    private Paint paint = new Paint();
    private float chartWidth;
    private float chartHeight;
    /**
     * Pixels per data unit vertically. Values are plotted as 100 minus the value, so 100 lands at
     * the top of the chart.
     */
    private float yScale;
    /**
     * Pixels per x data unit. onDraw derives it assuming 24 points per unit.
     */
    private float xStep;
    /**
     * Day of the month taken from dateInfo in onDraw, before the today line and the points use it.
     */
    private int highlightIndex;
    private CalendarDate dateInfo;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    /**
     * Number of points drawn so far in the reveal. setData sets it back to zero.
     */
    private int drawnCount;
    /**
     * Indexed both by dataset position in drawCurves and by BiorhythmType ordinal in drawPoints,
     * so each type's dot matches its curve colour.
     */
    private int[] curveColors = new int[]{-9714330, -168871, -10237710};

    public LifeCurveView(Context context) {
        super(context);
        this.initDimensions();
    }

    public LifeCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initDimensions();
    }

    public LifeCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initDimensions();
    }

    /**
     * Every constructor calls this to convert the chart margins from dp to pixels. The margins are
     * kept in the view's own fields, and onMeasure subtracts them from the measured size.
     */
    private void initDimensions() {
        this.paint.setColor(-7829368);
        this.paint.setStyle(Style.FILL);
        WindowManager wm = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        this.paddingLeft = UiUtils.dpToPx(this.getContext(), 35.0F);
        this.paddingTop = UiUtils.dpToPx(this.getContext(), 15.0F);
        this.paddingRight = UiUtils.dpToPx(this.getContext(), 10.0F);
        this.paddingBottom = UiUtils.dpToPx(this.getContext(), 50.0F);
    }

    /**
     * Runs after onDraw has translated the canvas to the chart origin, so y labels at -5dp sit
     * just left of the chart. Each y label i is placed 25 data units lower than the one before,
     * which lines up with the grid lines when there are five labels.
     */
    private void drawLabels(Canvas canvas) {
        Paint labelPaint = new Paint(1);
        labelPaint.setColor(-6710887);
        labelPaint.setStyle(Style.FILL);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize((float)UiUtils.dpToPx(this.getContext(), 12.0F));
        labelPaint.setTextAlign(Align.RIGHT);
        // Traced by month length: 28 days gives 28 % 5 = 3, 29 gives 4, 30 gives 5 and 31 gives 6.
        int dayEveryX = CalendarDate.getDaysInMonth(this.dateInfo.year, this.dateInfo.month) < 30 ? CalendarDate.getDaysInMonth(this.dateInfo.year, this.dateInfo.month) % 5 : (CalendarDate.getDaysInMonth(this.dateInfo.year, this.dateInfo.month) % 6 == 0 ? 5 : 6);
        int delta = UiUtils.dpToPx(this.getContext(), -5.0F);

        for(int delta1 = 0; delta1 < this.yAxisTexts.length; ++delta1) {
            AppHelper.drawCenteredText(canvas, this.yAxisTexts[delta1], delta, (float)delta1 * (25.0F * this.yScale), labelPaint);
        }

        delta = UiUtils.dpToPx(this.getContext(), 15.0F);

        // Labels sit 15dp below the chart. Label i (for i > 0) is placed at (5i - 1) * xStep, the
        // same x the today line uses for day 5i. For example, label 2 lands on day 10.
        for(int delta1 = 0; delta1 < this.xAxisTexts.length; ++delta1) {
            // Alignment is reset on every pass because the first label switches it to LEFT.
            labelPaint.setTextAlign(Align.CENTER);
            if(delta1 == 0) {
                labelPaint.setTextAlign(Align.LEFT);
                canvas.drawText(this.xAxisTexts[delta1], 0.0F, this.chartHeight + (float)delta, labelPaint);
            } else if(delta1 == this.xAxisTexts.length) {
                canvas.drawText(this.xAxisTexts[delta1], (float)(dayEveryX * delta1 - 1) * this.xStep, this.chartHeight + (float)delta, labelPaint);
            } else {
                canvas.drawText(this.xAxisTexts[delta1], (float)(5 * delta1 - 1) * this.xStep, this.chartHeight + (float)delta, labelPaint);
            }
        }

        // Title line centred 38dp below the chart in larger text, built from dateInfo through its
        // format pattern.
        labelPaint.setColor(-13421773);
        labelPaint.setTextAlign(Align.CENTER);
        int delta1 = UiUtils.dpToPx(this.getContext(), 38.0F);
        String text = this.dateInfo.format("今天(%y-%m-%d)");
        labelPaint.setTextSize((float)UiUtils.dpToPx(this.getContext(), 15.0F));
        canvas.drawText(text, this.chartWidth / 2.0F, delta1 + this.chartHeight, labelPaint);
    }

    /**
     * Day d maps to x = (d - 1) * xStep, so day 1 sits on the left edge. The dash pattern is 10px
     * on and 10px off.
     */
    private void drawTodayLine(Canvas canvas) {
        Paint todayLinePaint = new Paint();
        todayLinePaint.setStyle(Style.STROKE);
        todayLinePaint.setColor(-12303292);
        Path todayLinePath = new Path();
        todayLinePath.moveTo((float)(this.highlightIndex - 1) * this.xStep, 0.0F);
        todayLinePath.lineTo((float)(this.highlightIndex - 1) * this.xStep, this.chartHeight);
        todayLinePaint.setPathEffect(new DashPathEffect(new float[]{10.0F, 10.0F, 10.0F, 10.0F}, 1.0F));
        canvas.drawPath(todayLinePath, todayLinePaint);
    }

    /**
     * Each call extends drawnCount by up to 24 points. For example, 744 points take 31 frames.
     * While points remain, postInvalidate queues another frame so the curves grow across draws.
     */
    private void drawCurves(Canvas canvas) {
        // get(0) needs at least one dataset, otherwise the list throws.
        int totalPoints = ((double[])this.dataSets.get(0)).length;
        boolean isContinue = false;
        // Reveal the curves 24 points per frame until all points are drawn
        if(this.drawnCount < totalPoints) {
            this.drawnCount = Math.min(this.drawnCount + 24, totalPoints);
            isContinue = this.drawnCount < totalPoints;
        }

        TimeLogger.start("drawCurve");
        this.paint.setStrokeWidth(3.0F);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Style.STROKE);

        // Each path starts at the first point and joins points up to drawnCount - 1 with straight
        // lines. It uses the shared stroke paint set just above.
        for(int i = 0; i < this.dataSets.size(); ++i) {
            Path p3d = new Path();
            float x1 = (float)this.xAxisData[0];
            float y1 = (float)(100.0D - ((double[])this.dataSets.get(i))[0]);
            p3d.moveTo(x1 * this.xStep, y1 * this.yScale);

            for(int j = 1; j < this.drawnCount; ++j) {
                float x2 = (float)this.xAxisData[j];
                float y2 = (float)(100.0D - ((double[])this.dataSets.get(i))[j]);
                p3d.lineTo(x2 * this.xStep, y2 * this.yScale);
            }

            this.paint.setColor(this.curveColors[i]);
            canvas.drawPath(p3d, this.paint);
        }

        TimeLogger.stop("drawCurve");
        if(isContinue) {
            this.postInvalidate();
        }

    }

    /**
     * Counts the days from the session user's birthday to dateInfo, then draws one 3dp circle per
     * BiorhythmType. Each circle sits at today's x and at the height of that type's value for the
     * day count, in the matching curve colour, filled by the default paint style.
     */
    private void drawPoints(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(-65536);
        paint.setStyle(Style.STROKE);
        paint.setStrokeJoin(Join.ROUND);
        paint.setStrokeCap(Cap.ROUND);
        paint.setStrokeWidth(12.0F);
        CalendarDate birthDate = TimeUtil.parseDateTime(UserSession.getInstance().birthday);
        int days = BiorhythmType.compareDays(birthDate, this.dateInfo);
        float radius = (float)UiUtils.dpToPx(this.getContext(), 3.0F);
        Paint mPaint = new Paint();
        BiorhythmType[] characters = BiorhythmType.values();
        int i = characters.length;
        for(int j = 0; j < i; ++j) {
            BiorhythmType chart = characters[j];
            mPaint.setColor(this.curveColors[chart.ordinal()]);
            canvas.drawCircle((float)(this.highlightIndex - 1) * this.xStep, (float)(100.0D - chart.getValue(days)) * this.yScale, radius, mPaint);
        }

    }

    /**
     * Copies the given curves into dataSets and restarts the reveal from zero. It does not trigger
     * a redraw itself.
     */
    public void setData(List data, CalendarDate dateInfo) {
        this.dataSets.clear();
        this.dataSets.addAll(data);
        this.dateInfo = dateInfo;
        this.drawnCount = 0;
    }

    /**
     * Fills the background white, then draws the chart. yScale spreads the (labels - 1) gaps of 25
     * units over the chart height. For example, 5 labels and 400px give 4px per unit. xStep is
     * chartWidth * 24 / points, so 744 points across 600px give about 19.35px per unit.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(-1);
        TimeLogger.start("canvas");
        if(this.yAxisTexts != null && this.xAxisTexts != null) {
            this.yScale = this.chartHeight / (float)(this.yAxisTexts.length - 1) / 25.0F;
            this.xStep = this.chartWidth * 24.0F / (float)this.xAxisData.length;
            canvas.translate((float)this.paddingLeft, (float)this.paddingTop);
            this.drawLabels(canvas);

            // Five grid lines at quarter heights; the middle one uses a darker grey.
            for(int i = 0; i < 5; ++i) {
                float y = this.chartHeight / 4.0F * (float)i;
                if(i == 2) {
                    this.paint.setColor(-7829368);
                } else {
                    this.paint.setColor(-3355444);
                }

                canvas.drawLine(0.0F, y, this.chartWidth, y, this.paint);
            }

            this.highlightIndex = this.dateInfo.day;
            this.drawTodayLine(canvas);
            this.drawCurves(canvas);
            this.drawPoints(canvas);
            TimeLogger.stop("canvas");
        }

    }

    /**
     * The chart area is the measured size minus the margins from initDimensions; onDraw's scales
     * depend on it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.chartWidth = (float)(this.getMeasuredWidth() - this.paddingLeft - this.paddingRight);
        this.chartHeight = (float)(this.getMeasuredHeight() - this.paddingTop - this.paddingBottom);
    }

    /**
     * These setters store the array references without redrawing. The next onDraw reads them.
     */
    public void setXAxisData(double[] xAxisData) {
        this.xAxisData = xAxisData;
    }

    public void setXAxisText(String[] xAxisText) {
        this.xAxisTexts = xAxisText;
    }

    public void setYAxisText(String[] yAxisText) {
        this.yAxisTexts = yAxisText;
    }
}
