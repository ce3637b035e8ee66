/*
 * Keeps one boolean state and draws it. Taps arrive through performClick, which setClickable(true)
 * enables, and they change the state through setState, so the listener hears of the change.
 */
package com.pa.manager.ui.widget.slideswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pa.manager.social.R;

/**
 * An on/off switch: a rounded track, blue when on and grey when off, with a white knob at the
 * matching end. A tap flips it (while it is slideable) and tells the SlideListener.
 */
public class SlideSwitch extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private boolean open;
	private boolean slideable = true;
	private SlideListener listener;

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	/** Whether a tap may flip the switch. */
	public void setSlideable(boolean slideable) {
		this.slideable = slideable;
	}

	/** Shows the given state without telling the listener. */
	public void setOpen(boolean open) {
		this.open = open;
		invalidate();
	}

	/** Shows the given state and tells the listener, even when the state is unchanged. */
	public void setState(boolean open) {
		setOpen(open);
		if (listener != null) {
			if (open) {
				listener.onSwitchOn();
			} else {
				listener.onSwitchOff();
			}
		}
	}

	public boolean isOpen() {
		return open;
	}

	@Override
	public boolean performClick() {
		// When the switch is not slideable the state stays as it is, but super.performClick still
		// runs, so a plain click listener is still called.
		if (slideable) {
			setState(!open);
		}
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A corner radius of half the height rounds the track's ends into semicircles.
		float radius = getHeight() / 2f;
		track.set(0, 0, getWidth(), getHeight());
		paint.setColor(getResources().getColor(open ? R.color.blue : R.color.divider));
		canvas.drawRoundRect(track, radius, radius, paint);
		// The knob sits inside the track with a small rim around it.
		float rim = getHeight() / 10f;
		paint.setColor(Color.WHITE);
		// Example: a height of 40 gives radius 20 and rim 4, so the knob has radius 16 and is
		// centred 20 px from the left edge when off, or from the right edge when on.
		canvas.drawCircle(open ? getWidth() - radius : radius, radius, radius - rim, paint);
	}
}
