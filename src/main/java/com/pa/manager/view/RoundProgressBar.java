/*
 * Draws a ring progress indicator: a full gray ring, a sweep-gradient arc for progress out of max
 * starting at the top, and optionally the percentage in the middle. The constructor reads sizes,
 * colors, max and text options from styled attributes, falling back to defaults. setProgress()
 * clamps and redraws through postInvalidate(), while the other setters take effect only at the
 * next redraw.
 */
package com.pa.manager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.pa.manager.social.DualRoundProgressBarAttrs;

/**
 * 圆形进度条
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint();

	private int circleColor; // Circle标志颜色

	private int circleProgressColor; // 进度条颜色

	private int textColor; // 百分比文字颜色

	private float textSize; // 百分比文字大小

	private float roundWidth; // 圆的宽度

	private int max; // 最大进度

	private int progress; // 当前进度

	private boolean textIsDisplayable; // 是否显示中间的进度

	private int textMode; // 文字显示样式

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 初始化
	 */
	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attributes are read by position in DualRoundProgressBarAttrs.RoundProgressBar, so the
		// indices below must follow that array's order.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, DualRoundProgressBarAttrs.RoundProgressBar);

		// 获取自定义属性和默认值
		circleColor = mTypedArray.getColor(0, 0xFFFF0000);
		circleProgressColor = mTypedArray.getColor(1, 0xFF00FF00);
		// Truncated to whole pixels: 5.7 becomes 5.
		roundWidth = (int) mTypedArray.getDimension(2, 5);
		max = mTypedArray.getInteger(5, 100);
		textColor = mTypedArray.getColor(3, 0xFF00FF00);
		textSize = mTypedArray.getDimension(4, 20);
		textIsDisplayable = mTypedArray.getBoolean(6, true);
		textMode = mTypedArray.getInt(7, 0);

		mTypedArray.recycle();
	}

	public int getCricleColor() {
		return circleColor;
	}

	public int getCricleProgressColor() {
		return circleProgressColor;
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized int getProgress() {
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

		int center = getWidth() / 2; // 获取圆心的x坐标
		// Pulls the radius in by half the stroke so the ring stays inside the view: width 200 and
		// roundWidth 10 give radius 95, with the stroke spanning 90 to 100. The same center is
		// used vertically.
		int radius = (int) (center - roundWidth / 2); // 圆环的半径
		paint.setAntiAlias(true); // 消除锯齿
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setStyle(Paint.Style.STROKE);// 空心

		canvas.translate(center, center);

		// 画圆，固定为灰色
		paint.setColor(0xFF808080);
		// 去除渐变色
		paint.setShader(null);
		// 画灰色圆环
		canvas.drawCircle(0, 0, radius, paint); // 画出圆环

		canvas.rotate(-90); // 旋转-90度，让圆弧从顶部开始画
		// 画圆弧，这里设置为渐变色,这里的颜色是直接定义的
		paint.setShader(new SweepGradient(0, 0, gradientColors, null));
		// 建立起点和结束点
		final RectF oval = new RectF(-radius, -radius, radius, radius);
		// 画弧,待绘制进度
		canvas.drawArc(oval, 0, progress * 360 / max, false, paint);

		// 去除渐变色
		paint.setShader(null);
		// Undoes the rotation so the text is upright; the translation to the center stays.
		canvas.rotate(90);
		//画完圆弧再画中间的文字
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		// progress 33 with max 200 gives 16, truncated.
		int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
		float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

		if (textIsDisplayable && percent != 0 && textMode == 0) {
			// The paint keeps its default left alignment, so x moves back by half the measured
			// width; a baseline at half the text size roughly centers the digits vertically.
			canvas.drawText(percent + "%", -textWidth / 2, textSize / 2, paint); // 画出进度百分比
		}
	}

	public void setCricleColor(int cricleColor) {
		this.circleColor = cricleColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.circleProgressColor = cricleProgressColor;
	}

	/**
	 * Lowering max does not clamp the stored progress.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped: 150 with max 100 stores 100.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}

	public void setRoundWidth(int roundWidth) {
		this.roundWidth = roundWidth;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextIsDisplayable(boolean textIsDisplayable) {
		this.textIsDisplayable = textIsDisplayable;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

    private final static int[] gradientColors = new int[]{0xFFFF0000, 0xFFFF00FF,
            0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
}
