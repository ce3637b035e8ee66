package com.pa.manager.ui.widget;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EdgeEffect;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.ScrollView;

/**
 * A horizontally scrolling list (MeetMe's Android-HorizontalListView). Touch handling lives in
 * HorizontalGestureListener and HorizontalListTouchListener, data changes in
 * HorizontalListDataObserver.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/** Velocity used to absorb the edge glow when the fling tracker can't report one. */
	private static final float FLING_DEFAULT_ABSORB_VELOCITY = 30f;

	/** Friction applied to flings. */
	private static final float FLING_FRICTION = 0.009f;

	private static final String BUNDLE_ID_CURRENT_X = "BUNDLE_ID_CURRENT_X";
	private static final String BUNDLE_ID_PARENT_STATE = "BUNDLE_ID_PARENT_STATE";

	private static final int INSERT_AT_END_OF_LIST = -1;
	private static final int INSERT_AT_START_OF_LIST = 0;

	protected Scroller flingTracker = new Scroller(getContext());
	private final HorizontalGestureListener gestureListener = new HorizontalGestureListener(this);
	GestureDetector gestureDetector;

	/** Pixels of the leftmost child that are scrolled off screen (negative or 0). */
	private int displayOffset;

	ListAdapter adapter;
	private List<Queue<View>> removedViewsCache = new ArrayList<Queue<View>>();
	boolean dataChanged = false;
	private Rect rect = new Rect();
	private View viewBeingTouched = null;
	private int dividerWidth = 0;
	private Drawable divider = null;
	protected int currentX;
	int nextX;
	private Integer restoreX = null;
	private int maxX = Integer.MAX_VALUE;
	int firstAdapterIndex;
	private int lastAdapterIndex;
	private int selectedAdapterIndex;
	boolean dataRequested = false;
	private OnScrollStateChangedListener scrollStateListener = null;
	private ScrollState currentScrollState = ScrollState.SCROLL_STATE_IDLE;
	private EdgeEffect edgeGlowLeft;
	private EdgeEffect edgeGlowRight;
	private int heightMeasureSpec;
	boolean blockTouch = false;
	private boolean parentInterceptDisallowed = false;
	View.OnClickListener clickListener;

	private DataSetObserver dataObserver = new HorizontalListDataObserver(this);
	private Runnable delayedLayout = new LayoutRequestRunnable(this);

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		edgeGlowLeft = new EdgeEffect(context);
		edgeGlowRight = new EdgeEffect(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		setOnTouchListener(new HorizontalListTouchListener(this));
		initView();
		retrieveXmlConfiguration(context, attrs);
		setWillNotDraw(false);
		flingTracker.setFriction(FLING_FRICTION);
	}

	/**
	 * Asks an enclosing ListView or ScrollView not to take the touch events while this list scrolls.
	 */
	void disallowParentIntercept(boolean disallowIntercept) {
		if (parentInterceptDisallowed != disallowIntercept) {
			View view = this;
			while (view.getParent() instanceof View) {
				if (view.getParent() instanceof ListView || view.getParent() instanceof ScrollView) {
					view.getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
					parentInterceptDisallowed = disallowIntercept;
					return;
				}
				view = (View) view.getParent();
			}
		}
	}

	private void retrieveXmlConfiguration(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.divider });
			final Drawable d = a.getDrawable(0);
			if (d != null) {
				setDivider(d);
			}
			a.recycle();
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(BUNDLE_ID_PARENT_STATE, super.onSaveInstanceState());
		bundle.putInt(BUNDLE_ID_CURRENT_X, currentX);
		return bundle;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			restoreX = Integer.valueOf(bundle.getInt(BUNDLE_ID_CURRENT_X));
			super.onRestoreInstanceState(bundle.getParcelable(BUNDLE_ID_PARENT_STATE));
		}
	}

	public void setDivider(Drawable divider) {
		this.divider = divider;
		if (divider != null) {
			setDividerWidth(divider.getIntrinsicWidth());
		} else {
			setDividerWidth(0);
		}
	}

	public void setDividerWidth(int width) {
		dividerWidth = width;
		requestLayout();
		invalidate();
	}

	private void initView() {
		firstAdapterIndex = -1;
		lastAdapterIndex = -1;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
	}

	/** Forgets all children and scroll state and lays the list out again from the start. */
	void resetLayout() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
		selectedAdapterIndex = position;
	}

	@Override
	public View getSelectedView() {
		return getChild(selectedAdapterIndex);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		if (adapter != null) {
			dataRequested = false;
			this.adapter = adapter;
			this.adapter.registerDataSetObserver(dataObserver);
		}
		initializeRecycledViewCache(this.adapter == null ? 0 : this.adapter.getViewTypeCount());
		resetLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	private void initializeRecycledViewCache(int viewTypeCount) {
		removedViewsCache.clear();
		for (int i = 0; i < viewTypeCount; i++) {
			removedViewsCache.add(new LinkedList<View>());
		}
	}

	private View getRecycledView(int adapterIndex) {
		int itemViewType = adapter.getItemViewType(adapterIndex);
		if (isItemViewTypeValid(itemViewType)) {
			return removedViewsCache.get(itemViewType).poll();
		}
		return null;
	}

	private void recycleView(int adapterIndex, View view) {
		int itemViewType = adapter.getItemViewType(adapterIndex);
		if (isItemViewTypeValid(itemViewType)) {
			removedViewsCache.get(itemViewType).offer(view);
		}
	}

	private boolean isItemViewTypeValid(int itemViewType) {
		return itemViewType >= 0 && itemViewType < removedViewsCache.size();
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		ViewGroup.LayoutParams params = getLayoutParams(child);
		addViewInLayout(child, viewPos, params, true);
		measureChild(child);
	}

	private void measureChild(View child) {
		ViewGroup.LayoutParams childLayoutParams = getLayoutParams(child);
		int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), childLayoutParams.height);
		int childWidthSpec;
		if (childLayoutParams.width > 0) {
			childWidthSpec = MeasureSpec.makeMeasureSpec(childLayoutParams.width, MeasureSpec.EXACTLY);
		} else {
			childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private ViewGroup.LayoutParams getLayoutParams(View child) {
		ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		return layoutParams;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		invalidate();

		if (dataChanged) {
			int oldCurrentX = currentX;
			initView();
			removeAllViewsInLayout();
			nextX = oldCurrentX;
			dataChanged = false;
		}

		if (restoreX != null) {
			nextX = restoreX;
			restoreX = null;
		}

		if (flingTracker.computeScrollOffset()) {
			nextX = flingTracker.getCurrX();
		}

		if (nextX < 0) {
			nextX = 0;
			if (edgeGlowLeft.isFinished()) {
				edgeGlowLeft.onAbsorb((int) determineFlingAbsorbVelocity());
			}
			flingTracker.forceFinished(true);
			setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		} else if (nextX > maxX) {
			nextX = maxX;
			if (edgeGlowRight.isFinished()) {
				edgeGlowRight.onAbsorb((int) determineFlingAbsorbVelocity());
			}
			flingTracker.forceFinished(true);
			setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		}

		int dx = currentX - nextX;
		removeNonVisibleChildren(dx);
		fillList(dx);
		positionChildren(dx);
		currentX = nextX;

		if (determineMaxX()) {
			onLayout(changed, left, top, right, bottom);
			return;
		}

		if (flingTracker.isFinished()) {
			if (currentScrollState == ScrollState.SCROLL_STATE_FLING) {
				setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
			}
		} else {
			postOnAnimation(delayedLayout);
		}
	}

	private float determineFlingAbsorbVelocity() {
		float velocity = flingTracker.getCurrVelocity();
		return velocity > 0 ? velocity : FLING_DEFAULT_ABSORB_VELOCITY;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.heightMeasureSpec = heightMeasureSpec;
	}

	private boolean determineMaxX() {
		if (isLastItemInAdapter(lastAdapterIndex)) {
			View rightView = getRightmostChild();
			if (rightView != null) {
				int oldMaxX = maxX;
				maxX = currentX + (rightView.getRight() - getPaddingLeft()) - getRenderWidth();
				if (maxX < 0) {
					maxX = 0;
				}
				if (maxX != oldMaxX) {
					return true;
				}
			}
		}
		return false;
	}

	private void fillList(final int dx) {
		int edge = 0;
		View child = getRightmostChild();
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);

		edge = 0;
		child = getLeftmostChild();
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void removeNonVisibleChildren(final int dx) {
		View child = getLeftmostChild();
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += isLastItemInAdapter(firstAdapterIndex) ? child.getMeasuredWidth() : dividerWidth + child.getMeasuredWidth();
			recycleView(firstAdapterIndex, child);
			removeViewInLayout(child);
			firstAdapterIndex++;
			child = getLeftmostChild();
		}

		child = getRightmostChild();
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycleView(lastAdapterIndex, child);
			removeViewInLayout(child);
			lastAdapterIndex--;
			child = getRightmostChild();
		}
	}

	private void fillListRight(int rightEdge, final int dx) {
		while (rightEdge + dx + dividerWidth < getWidth() && lastAdapterIndex + 1 < adapter.getCount()) {
			lastAdapterIndex++;
			if (firstAdapterIndex < 0) {
				firstAdapterIndex = lastAdapterIndex;
			}
			View child = adapter.getView(lastAdapterIndex, getRecycledView(lastAdapterIndex), this);
			addAndMeasureChild(child, INSERT_AT_END_OF_LIST);
			rightEdge += (lastAdapterIndex == 0 ? 0 : dividerWidth) + child.getMeasuredWidth();
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		while (leftEdge + dx - dividerWidth > 0 && firstAdapterIndex >= 1) {
			firstAdapterIndex--;
			View child = adapter.getView(firstAdapterIndex, getRecycledView(firstAdapterIndex), this);
			addAndMeasureChild(child, INSERT_AT_START_OF_LIST);
			leftEdge -= firstAdapterIndex == 0 ? child.getMeasuredWidth() : dividerWidth + child.getMeasuredWidth();
			displayOffset -= leftEdge + dx == 0 ? child.getMeasuredWidth() : dividerWidth + child.getMeasuredWidth();
		}
	}

	private void positionChildren(final int dx) {
		int childCount = getChildCount();
		if (childCount > 0) {
			displayOffset += dx;
			int leftOffset = displayOffset;
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				int left = leftOffset + getPaddingLeft();
				int top = getPaddingTop();
				int right = left + child.getMeasuredWidth();
				int bottom = top + child.getMeasuredHeight();
				child.layout(left, top, right, bottom);
				leftOffset += child.getMeasuredWidth() + dividerWidth;
			}
		}
	}

	private View getLeftmostChild() {
		return getChildAt(0);
	}

	private View getRightmostChild() {
		return getChildAt(getChildCount() - 1);
	}

	private View getChild(int adapterIndex) {
		if (adapterIndex >= firstAdapterIndex && adapterIndex <= lastAdapterIndex) {
			return getChildAt(adapterIndex - firstAdapterIndex);
		}
		return null;
	}

	/** Returns the index of the child under x, y, or -1. */
	int getChildIndexAt(final int x, final int y) {
		int childCount = getChildCount();
		for (int index = 0; index < childCount; index++) {
			getChildAt(index).getHitRect(rect);
			if (rect.contains(x, y)) {
				return index;
			}
		}
		return -1;
	}

	private boolean isLastItemInAdapter(int index) {
		return index == adapter.getCount() - 1;
	}

	private int getRenderHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	private int getRenderWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	/**
	 * Scrolls so that the item at position comes into view, reckoning every item as wide as the
	 * first child. A position past the end scrolls to the end of the list.
	 */
	public void scrollToPosition(int position) {
		View first = getLeftmostChild();
		int itemWidth = first == null ? 0 : first.getMeasuredWidth() + dividerWidth;
		long x = (long) position * itemWidth;
		int target = (int) Math.min(x, (long) (maxX == Integer.MAX_VALUE ? Integer.MAX_VALUE / 2 : maxX));
		flingTracker.startScroll(nextX, 0, target - nextX, 0);
		setCurrentScrollState(ScrollState.SCROLL_STATE_FLING);
		requestLayout();
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstAdapterIndex;
	}

	@Override
	public int getLastVisiblePosition() {
		return lastAdapterIndex;
	}

	private void drawEdgeGlow(Canvas canvas) {
		if (edgeGlowLeft != null && !edgeGlowLeft.isFinished() && isEdgeGlowEnabled()) {
			final int restoreCount = canvas.save();
			final int height = getHeight();
			canvas.rotate(-90, 0, 0);
			canvas.translate(-height + getPaddingBottom(), 0);
			edgeGlowLeft.setSize(getRenderHeight(), getRenderWidth());
			if (edgeGlowLeft.draw(canvas)) {
				invalidate();
			}
			canvas.restoreToCount(restoreCount);
		} else if (edgeGlowRight != null && !edgeGlowRight.isFinished() && isEdgeGlowEnabled()) {
			final int restoreCount = canvas.save();
			final int width = getWidth();
			canvas.rotate(90, 0, 0);
			canvas.translate(getPaddingTop(), -width);
			edgeGlowRight.setSize(getRenderHeight(), getRenderWidth());
			if (edgeGlowRight.draw(canvas)) {
				invalidate();
			}
			canvas.restoreToCount(restoreCount);
		}
	}

	private void drawDividers(Canvas canvas) {
		final int count = getChildCount();
		final Rect bounds = rect;
		rect.top = getPaddingTop();
		rect.bottom = rect.top + getRenderHeight();
		for (int i = 0; i < count; i++) {
			if (!(i == count - 1 && isLastItemInAdapter(lastAdapterIndex))) {
				View child = getChildAt(i);
				bounds.left = child.getRight();
				bounds.right = child.getRight() + dividerWidth;
				if (bounds.left < getPaddingLeft()) {
					bounds.left = getPaddingLeft();
				}
				if (bounds.right > getWidth() - getPaddingRight()) {
					bounds.right = getWidth() - getPaddingRight();
				}
				drawDivider(canvas, bounds);
				if (i == 0 && child.getLeft() > getPaddingLeft()) {
					bounds.left = getPaddingLeft();
					bounds.right = child.getLeft();
					drawDivider(canvas, bounds);
				}
			}
		}
	}

	private void drawDivider(Canvas canvas, Rect bounds) {
		if (divider != null) {
			divider.setBounds(bounds);
			divider.draw(canvas);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter != null) {
			drawDividers(canvas);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		drawEdgeGlow(canvas);
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		// Don't dispatch setPressed to our children. The touched child is pressed in handleDown.
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		flingTracker.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		setCurrentScrollState(ScrollState.SCROLL_STATE_FLING);
		requestLayout();
		return true;
	}

	boolean handleDown(MotionEvent e) {
		// A touch that stops a fling only stops it; it doesn't press or click a child.
		blockTouch = !flingTracker.isFinished();
		flingTracker.forceFinished(true);
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		resetTouchState();
		if (!blockTouch) {
			final int index = getChildIndexAt((int) e.getX(), (int) e.getY());
			if (index >= 0) {
				viewBeingTouched = getChildAt(index);
				if (viewBeingTouched != null) {
					viewBeingTouched.setPressed(true);
					refreshDrawableState();
				}
			}
		}
		return true;
	}

	/** Un-presses the child under the finger, if any. */
	void resetTouchState() {
		if (viewBeingTouched != null) {
			viewBeingTouched.setPressed(false);
			refreshDrawableState();
			viewBeingTouched = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (flingTracker == null || flingTracker.isFinished()) {
				setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
			}
			disallowParentIntercept(false);
			releaseEdgeGlow();
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			resetTouchState();
			releaseEdgeGlow();
			disallowParentIntercept(false);
		}
		return super.onTouchEvent(event);
	}

	private void releaseEdgeGlow() {
		if (edgeGlowLeft != null) {
			edgeGlowLeft.onRelease();
		}
		if (edgeGlowRight != null) {
			edgeGlowRight.onRelease();
		}
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
		scrollStateListener = listener;
	}

	void setCurrentScrollState(ScrollState newScrollState) {
		if (currentScrollState != newScrollState && scrollStateListener != null) {
			scrollStateListener.onScrollStateChanged(newScrollState);
		}
		currentScrollState = newScrollState;
	}

	/** Pulls the edge glow when a drag by scrolledOffset would pass either end of the list. */
	void applyScrollDelta(final int scrolledOffset) {
		if (edgeGlowLeft == null || edgeGlowRight == null) {
			return;
		}
		int nextScrollPosition = currentX + scrolledOffset;
		if (flingTracker == null || flingTracker.isFinished()) {
			if (nextScrollPosition < 0) {
				int overscroll = Math.abs(scrolledOffset);
				edgeGlowLeft.onPull((float) overscroll / Math.max(1, getRenderWidth()));
				if (!edgeGlowRight.isFinished()) {
					edgeGlowRight.onRelease();
				}
			} else if (nextScrollPosition > maxX) {
				int overscroll = Math.abs(scrolledOffset);
				edgeGlowRight.onPull((float) overscroll / Math.max(1, getRenderWidth()));
				if (!edgeGlowLeft.isFinished()) {
					edgeGlowLeft.onRelease();
				}
			}
		}
	}

	private boolean isEdgeGlowEnabled() {
		if (adapter == null || adapter.isEmpty()) {
			return false;
		}
		return maxX > 0;
	}
}
