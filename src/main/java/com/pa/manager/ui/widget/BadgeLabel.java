/*
 * Wraps its target. The constructor takes the target out of its parent and puts a new FrameLayout
 * at the same index with the target's old layout params, holding the target (filling it) and the
 * label on top. place is the label's single layout-params object; setBadgeMargin and
 * setBadgePosition both change it and apply it again, so their settings add up.
 */
package com.pa.manager.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pa.manager.social.R;

/**
 * A small red label over the corner of another view (the home tabs' icons). The constructor puts
 * the target and the label together in a FrameLayout where the target stood; the label starts
 * hidden until show().
 */
public class BadgeLabel extends TextView {

	/** The position the home tabs ask for: the target's top right corner. */
	public static final int POSITION_TOP_RIGHT = 2;

	private final FrameLayout.LayoutParams place = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	public BadgeLabel(Context context, View target) {
		super(context);
		GradientDrawable round = new GradientDrawable();
		round.setColor(getResources().getColor(R.color.red));
		// A radius far above half the height gives the label fully rounded ends for any short
		// text.
		round.setCornerRadius(100);
		setBackgroundDrawable(round);
		setTextColor(getResources().getColor(R.color.white));
		setGravity(Gravity.CENTER);
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);
		setVisibility(View.GONE);

		// The target must already sit in a ViewGroup. It is removed before being added to the
		// frame, because a view can have only one parent.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		parent.removeViewAt(index);
		FrameLayout frame = new FrameLayout(context);
		frame.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(this, place);
		// The frame takes the target's old index and params, so the surrounding layout is
		// unchanged.
		parent.addView(frame, index, targetParams);
	}

	/** Space in pixels between the label and the target's edges. */
	public void setBadgeMargin(int margin) {
		place.setMargins(margin, margin, margin, margin);
		setLayoutParams(place);
	}

	public void setBadgePosition(int position) {
		// Any other value sets no gravity, leaving the label at the frame's top left.
		place.gravity = position == POSITION_TOP_RIGHT ? Gravity.TOP | Gravity.RIGHT : Gravity.NO_GRAVITY;
		setLayoutParams(place);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
