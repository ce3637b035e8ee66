/*
 * Draws a filled circle sized to the view width, with a duration line and a title line centered
 * inside it. setData() sets the title, turns a whole number of hours into the duration text, picks
 * the circle color from the title through EventStyles, and requests a redraw. onDraw() sizes both
 * lines from the duration text and places each with drawCenteredText(). The single Paint is shared
 * by the circle and both lines, so each draw sets its color and text size again before using it.
 */
package com.pa.manager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.view.View;

import com.pa.manager.social.EventStyles;
import com.pa.manager.social.StringUtils;
import com.pa.manager.social.UiUtils;

// 圆形和其中的文字
public class EventCycleView extends View {

    private String title = "工作";
    private String durationText = "100%";
    private int circleColor = 0xFFD18B4E;

    private Paint paint = new Paint();

    public EventCycleView(Context context) {
        super(context);
        initPaint();
    }

    public EventCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public EventCycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * Measures the duration text at size 30, scales 30 so the diagonal of the text box would equal
     * the diameter, then keeps 80%. With radius 100, width 40 and height 30, the diagonal is 50,
     * giving 30*200/50*0.8 = 96.
     */
    private float computeTextSize(int radius) {
        // 考虑对角线
        paint.setTextSize(30);
        float widthText = paint.measureText(this.durationText);
        float heightText = paint.getTextSize();

        return ((float) ((30 * radius * 2.0f) / 
        		Math.sqrt(widthText * widthText + heightText * heightText))) * 0.8f;
    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    // 设置圆内的文字及圆的颜色
    public void setData(String actionTitle, int iHours) {
        this.title = actionTitle;
        // When the flag is set and hours is zero, the text becomes empty and onDraw() then skips
        // both the duration and the title.
        if( EventCycleView.hideZeroHours &&  iHours == 0 ){
            this.durationText = "";
        }else{
            this.durationText = String.format( "%d小时", iHours );
        }

        this.circleColor = EventStyles.getColorByType(actionTitle);
        invalidate(); // 触发重绘
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width sets both the radius and the vertical center, so the circle fits only when the
        // view is at least as tall as it is wide.
        int canvasWidth = this.getWidth();
        int radius = (int)(canvasWidth / 2.0f);

        int restoreCount = canvas.save();
        canvas.translate(radius, radius); //移动画布到圆心
        paint.setColor(this.circleColor);
        canvas.drawCircle(0, 0, radius, paint); // 画圆
        // 画文字
        if( StringUtils.isNotEmpty(this.durationText) ){
            paint.setColor(0xFFFFFFFF);
            float textSize = computeTextSize(radius);
            paint.setTextSize(textSize); // 字体不要撑满圆形
            // Drawn above the center, with the title placed below it using the title's own size
            // plus a 2 dp gap.
            drawCenteredText( canvas, paint, this.durationText, 0, -textSize/4);
            float titleSize = 0.8f * textSize;
            paint.setTextSize(titleSize);
            drawCenteredText( canvas, paint, this.title, 0, titleSize + UiUtils.dpToPx(this.getContext(), 2) );
            }
        canvas.restoreToCount(restoreCount);
    }
    
    private void drawCenteredText(Canvas canvas,Paint paint, String text, float x, float y) {
        canvas.save();  
        FontMetrics fontMetrics = paint.getFontMetrics();
        // 按字体高度的一半下移，使文字在基线附近垂直居中
        canvas.translate(0, (fontMetrics.bottom-fontMetrics.top)/2 - fontMetrics.descent);  
        canvas.drawText(text, x, y, paint);  
        canvas.restore();  
   }  

    // 是否隐藏0小时的事件
    private static boolean hideZeroHours = false;
}
