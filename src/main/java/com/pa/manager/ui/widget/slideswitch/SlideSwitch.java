package com.pa.manager.ui.widget.slideswitch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch that slides (in the manner of Leaking's SlideSwitch): a track in the theme
 * color when on, grey when off, with a white thumb that can be dragged or tapped.
 */
public class SlideSwitch extends View {

	public static final int SHAPE_RECT = 1;
	public static final int SHAPE_CIRCLE = 2;
	private static final int RIM_SIZE = 6;
	private static final int DEFAULT_COLOR_THEME = Color.parseColor("#ff00ee00");
	private static final int COLOR_OFF = Color.parseColor("#ffcccccc");

	private int themeColor = DEFAULT_COLOR_THEME;
	private boolean isOpen;
	private int shape = SHAPE_CIRCLE;
	private boolean slideable = true;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect backRect = new Rect();
	private final Rect frontRect = new Rect();
	private final RectF frontCircleRect = new RectF();
	private final RectF backCircleRect = new RectF();
	private int alpha;
	private int maxLeft;
	private int minLeft;
	private int frontRectLeft;
	private int frontRectLeftBegin = RIM_SIZE;
	private int eventStartX;
	private int eventLastX;
	private int diffX = 0;
	private SlideListener listener;

	public SlideSwitch(Context context) {
		this(context, null);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureDimension(280, widthMeasureSpec);
		int height = measureDimension(140, heightMeasureSpec);
		if (shape == SHAPE_CIRCLE && width < height) {
			width = height * 2;
		}
		setMeasuredDimension(width, height);
		initDrawingVal();
	}

	private void initDrawingVal() {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		backCircleRect.set(0, 0, width, height);
		minLeft = RIM_SIZE;
		if (shape == SHAPE_RECT) {
			maxLeft = width / 2;
		} else {
			maxLeft = width - (height - 2 * RIM_SIZE) - RIM_SIZE;
		}
		if (isOpen) {
			frontRectLeft = maxLeft;
			alpha = 255;
		} else {
			frontRectLeft = RIM_SIZE;
			alpha = 0;
		}
		frontRectLeftBegin = frontRectLeft;
	}

	private int measureDimension(int defaultSize, int measureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = defaultSize;
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		if (shape == SHAPE_RECT) {
			paint.setColor(COLOR_OFF);
			backRect.set(0, 0, width, height);
			canvas.drawRect(backRect, paint);
			paint.setColor(themeColor);
			paint.setAlpha(alpha);
			canvas.drawRect(backRect, paint);
			frontRect.set(frontRectLeft, RIM_SIZE, frontRectLeft + width / 2 - RIM_SIZE, height - RIM_SIZE);
			paint.setColor(Color.WHITE);
			canvas.drawRect(frontRect, paint);
		} else {
			int radius = height / 2 - RIM_SIZE;
			paint.setColor(COLOR_OFF);
			canvas.drawRoundRect(backCircleRect, radius, radius, paint);
			paint.setColor(themeColor);
			paint.setAlpha(alpha);
			canvas.drawRoundRect(backCircleRect, radius, radius, paint);
			frontCircleRect.set(frontRectLeft, RIM_SIZE, frontRectLeft + height - 2 * RIM_SIZE, height - RIM_SIZE);
			paint.setColor(Color.WHITE);
			canvas.drawRoundRect(frontCircleRect, radius, radius, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!slideable) {
			return super.onTouchEvent(event);
		}
		int action = event.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			eventStartX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			eventLastX = (int) event.getRawX();
			diffX = eventLastX - eventStartX;
			int tempX = diffX + frontRectLeftBegin;
			tempX = (tempX > maxLeft ? maxLeft : tempX);
			tempX = (tempX < minLeft ? minLeft : tempX);
			if (tempX >= minLeft && tempX <= maxLeft) {
				frontRectLeft = tempX;
				alpha = (int) (255 * (float) tempX / (float) Math.max(1, maxLeft));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int wholeX = (int) (event.getRawX() - eventStartX);
			frontRectLeftBegin = frontRectLeft;
			boolean toRight = (frontRectLeftBegin > maxLeft / 2);
			if (Math.abs(wholeX) < 3) {
				// A tap toggles.
				toRight = !toRight;
			}
			moveToDest(toRight);
			break;
		default:
			break;
		}
		return true;
	}

	/** Sets the state and tells the listener, then slides the thumb to its end. */
	public void moveToDest(final boolean toRight) {
		int start = frontRectLeft;
		setState(toRight);
		ValueAnimator toDestAnim = ValueAnimator.ofInt(start, toRight ? maxLeft : minLeft);
		toDestAnim.setDuration(200);
		toDestAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				frontRectLeft = (Integer) animation.getAnimatedValue();
				alpha = (int) (255 * (float) frontRectLeft / (float) Math.max(1, maxLeft));
				invalidate();
			}
		});
		toDestAnim.start();
	}

	/** Sets the state, redraws and tells the listener. */
	public void setState(boolean isOpen) {
		this.isOpen = isOpen;
		initDrawingVal();
		invalidate();
		if (listener != null) {
			if (isOpen) {
				listener.onSwitchOn();
			} else {
				listener.onSwitchOff();
			}
		}
	}

	/** Sets the state and redraws, without telling the listener. */
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
		initDrawingVal();
		invalidate();
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setShapeType(int shapeType) {
		this.shape = shapeType;
	}

	public void setThemeColor(int themeColor) {
		this.themeColor = themeColor;
		invalidate();
	}

	/** Whether the user may change the switch by touch. */
	public void setSlideable(boolean slideable) {
		this.slideable = slideable;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			this.isOpen = bundle.getBoolean("isOpen");
			state = bundle.getParcelable("instanceState");
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("instanceState", super.onSaveInstanceState());
		bundle.putBoolean("isOpen", this.isOpen);
		return bundle;
	}
}
