/*
 * Pages sit side by side at x = page * width, and changing the scroll x moves between them.
 * mCurrentScreen is the page at rest. snapToScreen sets mNextScreen and starts a Scroller
 * animation, and computeScroll commits mNextScreen once the animation ends, then refills the
 * buffered pages and reports the switch. Touch handling drags with the finger within the first and
 * last page, and on release picks a neighbour by fling speed or the nearest page by position.
 */
package cn.com.rensanex.ssl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import cn.com.rensanex.ssl.R;

/**
 * Horizontal pager over an Adapter: one page per item, swiped left and right. It keeps the
 * current page and up to sidebuffer pages on each side as children, in page order, so right
 * after setAdapter getChildAt(0) is page 0. A finished swipe tells the ViewSwitchListener and
 * the CircleFlowIndicator.
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	/**
	 * Fling speed in pixels per second above which a release moves one page, however short the
	 * drag.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private int mTouchSlop;
	private int mMaximumVelocity;
	private int mCurrentScreen;
	private int mNextScreen = INVALID_SCREEN;
	/**
	 * Number of pages kept on each side of the current page; it is 2 unless the sidebuffer
	 * attribute sets it.
	 */
	private int mSideBuffer = 2;
	/**
	 * Width at the last layout; when it changes, onLayout re-snaps to the current page.
	 */
	private int mLastWidth;

	private Adapter mAdapter;
	/**
	 * Maps page index to child view. Its keys stay sorted, so indexOfKey gives the child index
	 * that keeps the children in page order.
	 */
	private final SparseArray<View> mLoadedViews = new SparseArray<View>();
	private CircleFlowIndicator mIndicator;
	private ViewSwitchListener mViewSwitchListener;

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 2);
		a.recycle();
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Builds the pages around page 0 at once.
	 */
	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		for (int i = 0; i < mLoadedViews.size(); i++) {
			removeViewInLayout(mLoadedViews.valueAt(i));
		}
		mLoadedViews.clear();
		mCurrentScreen = 0;
		mNextScreen = INVALID_SCREEN;
		mScroller.forceFinished(true);
		scrollTo(0, 0);
		fillWindow();
		if (mIndicator != null) {
			mIndicator.onSwitched(mCurrentScreen);
		}
	}

	@Override
	public View getSelectedView() {
		return mLoadedViews.get(mCurrentScreen);
	}

	@Override
	public void setSelection(int position) {
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			return;
		}
		mScroller.forceFinished(true);
		mNextScreen = INVALID_SCREEN;
		mCurrentScreen = position;
		fillWindow();
		// fillWindow runs first so the target page exists. Before the first layout the width is 0,
		// so this scrolls to 0, and onLayout corrects the scroll when the width first differs from
		// mLastWidth.
		scrollTo(mCurrentScreen * getWidth(), 0);
		switched();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setViewFlow(this);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mViewSwitchListener = listener;
	}

	/** Number of pages, read by the indicator. */
	int getViewsCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/**
	 * Keeps exactly the pages [current - sidebuffer, current + sidebuffer] as children, in order.
	 */
	private void fillWindow() {
		int count = getViewsCount();
		// e.g. 10 pages, current page 1 and sidebuffer 2 give first = 0 and last = 3. With a count
		// of 0, last is -1, so every loaded page is removed and none is added.
		int first = Math.max(0, mCurrentScreen - mSideBuffer);
		int last = Math.min(count - 1, mCurrentScreen + mSideBuffer);
		// The loop runs backwards so that removeAt does not shift entries it has not visited yet.
		for (int i = mLoadedViews.size() - 1; i >= 0; i--) {
			int page = mLoadedViews.keyAt(i);
			if (page < first || page > last) {
				removeViewInLayout(mLoadedViews.valueAt(i));
				mLoadedViews.removeAt(i);
			}
		}
		for (int page = first; page <= last; page++) {
			if (mLoadedViews.get(page) == null) {
				View child = mAdapter.getView(page, null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				mLoadedViews.put(page, child);
				// addViewInLayout adds the child without a layout request each time; the single
				// requestLayout below covers the whole batch.
				addViewInLayout(child, mLoadedViews.indexOfKey(page), params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every child gets exactly the pager's width; its height follows its own layout height
			// within the pager's height spec.
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height;
		// With wrap_content, the pager takes the height of the tallest buffered page, capped by
		// the parent limit.
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(maxHeight, heightSize);
		} else {
			height = maxHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < mLoadedViews.size(); i++) {
			int page = mLoadedViews.keyAt(i);
			View child = mLoadedViews.valueAt(i);
			// Pages are placed by page index, not by child order, so page 3 at width 480 sits at x
			// 1440 even when pages 0 and 1 are not loaded.
			int left = page * width;
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		// On a width change, including the first layout, a running animation is cut short, its
		// target page is committed and the scroll jumps to that page's new offset; e.g. page 2 at
		// width 800 scrolls to 1600.
		if (width != mLastWidth) {
			mLastWidth = width;
			mScroller.forceFinished(true);
			if (mNextScreen != INVALID_SCREEN) {
				mCurrentScreen = mNextScreen;
				mNextScreen = INVALID_SCREEN;
			}
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getViewsCount() == 0) {
			return false;
		}
		obtainVelocityTracker(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(x - mLastMotionX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			releaseVelocityTracker();
			break;
		}
		// Once the finger has moved past the slop horizontally, returning true takes the gesture
		// from the child page.
		return mTouchState == TOUCH_STATE_SCROLLING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getViewsCount() == 0) {
			return false;
		}
		obtainVelocityTracker(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_REST && Math.abs(x - mLastMotionX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = x;
			}
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
				// The scroll is kept within 0 to (count - 1) * width; e.g. 4 pages of 480 px allow
				// 0 to 1440.
				int maxScroll = (getViewsCount() - 1) * getWidth();
				int target = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
				scrollBy(target - getScrollX(), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				// A positive velocity means the finger moved right, which goes to the previous
				// page.
				if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
					snapToScreen(mCurrentScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getViewsCount() - 1) {
					snapToScreen(mCurrentScreen + 1);
				} else {
					snapToDestination();
				}
			}
			mTouchState = TOUCH_STATE_REST;
			releaseVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			mTouchState = TOUCH_STATE_REST;
			releaseVelocityTracker();
			break;
		}
		return true;
	}

	private void obtainVelocityTracker(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width == 0) {
			return;
		}
		// Rounds to the nearest page; at width 480, a scroll of 800 gives (800 + 240) / 480 = 2.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getViewsCount() - 1));
		mNextScreen = whichScreen;
		int dx = whichScreen * getWidth() - getScrollX();
		// The duration in ms is twice the distance; e.g. 300 px takes 600 ms. A zero distance
		// still ends on a later computeScroll, which commits mNextScreen.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			int previous = mCurrentScreen;
			mCurrentScreen = mNextScreen;
			mNextScreen = INVALID_SCREEN;
			if (previous != mCurrentScreen) {
				fillWindow();
				switched();
			}
		}
	}

	private void switched() {
		View current = mLoadedViews.get(mCurrentScreen);
		if (mIndicator != null) {
			mIndicator.onSwitched(mCurrentScreen);
		}
		if (mViewSwitchListener != null) {
			mViewSwitchListener.onSwitched(current, mCurrentScreen);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null && getWidth() > 0) {
			// Passes the page position as a fraction; e.g. a scroll of 720 at width 480 gives 1.5.
			mIndicator.onScrolled((float) h / getWidth());
		}
	}
}
