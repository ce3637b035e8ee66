/*
 * Adds pull-up loading on top of the inherited pull-down refresh by watching raw touches in
 * dispatchTouchEvent before the support layout handles them. An upward drag longer than the touch
 * slop, when canLoad agrees, switches loading on and calls the listener once per gesture.
 * setLoading drives the bottom bar, and dispatchDraw paints it over the children.
 */
package com.pa.manager.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.pa.manager.social.LoadingSpinner;

/**
 * The support SwipeRefreshLayout with pull-up loading added. In Mode.PULL_FROM_END (or BOTH) a drag
 * upwards while the content can't scroll further down starts loading: setLoading(true) and the
 * OnLoadListener is told. A bar at the bottom edge animates while loading.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

	/** Height of the loading bar, in dp. */
	private static final int LOAD_BAR_HEIGHT_DP = 4;

	private Mode mode = Mode.PULL_FROM_START;
	private OnLoadListener loadListener;
	private boolean loading;
	private boolean loadNoFull;
	private LoadingSpinner loadBar;
	private int loadBarHeight;
	private int touchSlop;
	private float downY = -1;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBar = new LoadingSpinner(this);
		// Example: density 3 gives a 12 px bar.
		loadBarHeight = (int) (getResources().getDisplayMetrics().density * LOAD_BAR_HEIGHT_DP);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	/** Sets which pulls the layout answers. Pull-down refresh is on only for PULL_FROM_START and BOTH. */
	public void setMode(Mode mode) {
		this.mode = mode;
		// setEnabled governs only the inherited pull-down; the pull-up check in dispatchTouchEvent
		// runs either way and reads mode itself.
		setEnabled(mode == Mode.PULL_FROM_START || mode == Mode.BOTH);
	}

	public Mode getMode() {
		return mode;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	/**
	 * Whether pulling up may load more even when the content doesn't fill the layout (can't scroll
	 * at all).
	 */
	public void setLoadNoFull(boolean loadNoFull) {
		this.loadNoFull = loadNoFull;
	}

	public boolean isLoading() {
		return loading;
	}

	/** Shows or hides the loading bar at the bottom edge. */
	public void setLoading(boolean loading) {
		this.loading = loading;
		if (loading) {
			loadBar.start();
		} else {
			loadBar.stop();
		}
		invalidate();
	}

	@Override
	public void setColorSchemeColors(int... colors) {
		super.setColorSchemeColors(colors);
		// loadBar is assigned only after the super constructor returns, so the check covers any
		// call made before then; fewer than four colours leave the bar's colours as they were.
		if (loadBar != null && colors.length >= 4) {
			loadBar.setColors(colors[0], colors[1], colors[2], colors[3]);
		}
	}

	/** The scrolling content: the first child that isn't the refresh circle. */
	private View getTarget() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Any ImageView child is skipped, so the content itself must not be an ImageView.
			if (!(child instanceof ImageView)) {
				return child;
			}
		}
		return null;
	}

	private boolean canLoad() {
		if (mode != Mode.PULL_FROM_END && mode != Mode.BOTH) {
			return false;
		}
		if (loading || isRefreshing() || loadListener == null) {
			return false;
		}
		View target = getTarget();
		if (target == null || target.canScrollVertically(1)) {
			return false;
		}
		// Example: a full list scrolled to its end can scroll up but not down, so it loads; a
		// short list can do neither and loads only with loadNoFull.
		return loadNoFull || target.canScrollVertically(-1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// downY minus the current y is how far the finger has moved up; resetting downY to -1
			// allows only one load per gesture.
			if (downY >= 0 && downY - ev.getY() > touchSlop && canLoad()) {
				downY = -1;
				setLoading(true);
				loadListener.onLoad();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			break;
		}
		// The event always goes on to the support layout, so refresh handling still sees it.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		loadBar.setClipBounds(0, getHeight() - loadBarHeight, getWidth(), getHeight());
		loadBar.draw(canvas);
	}
}
