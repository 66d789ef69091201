/*
 * Extends ListView with a resizable header above the rows and a footer below them, both driven by
 * onTouchEvent. Move events grow the header's visible height or the footer's bottom margin by a
 * damped finger distance. On release, the list starts a refresh or a load and animates the views
 * back with a Scroller that computeScroll applies frame by frame. The flags mPullRefreshing,
 * mPullLoading and mNoMore keep state between touches and are cleared by stopRefresh, stopLoadMore
 * and setPullLoadEnable. The footer only appears once setAdapter has been called.
 */
package cn.com.rensanex.ssl.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * ListView with pull-down refresh and pull-up / tap-to-load-more. The header is the list's first
 * header view and the footer its last footer view; both are not selectable, so item clicks
 * only ever come from the caller's rows. Release past the header's height calls
 * AbOnListViewListener.onRefresh(), pulling the footer up by PULL_LOAD_MORE_DELTA or tapping it
 * calls onLoadMore(); stopRefresh()/stopLoadMore() end them.
 */
public class AbPullListView extends ListView {

	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Finger movement is divided by this factor; a 90-pixel drag grows the header by 50 pixels.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no gesture is being tracked; the next event's raw Y then becomes the baseline.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	/**
	 * Tells computeScroll whether the running Scroller animation drives the header height or the
	 * footer margin.
	 */
	private int mScrollBack;
	private AbOnListViewListener mListViewListener;

	private AbListViewHeader mHeaderView;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private AbListViewFooter mFooterView;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading = false;
	private boolean mNoMore = false;
	/**
	 * Guards setAdapter so the footer is added only once, however often the adapter changes.
	 */
	private boolean mIsFooterReady = false;
	private int mPullLoadDelta;

	public AbPullListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public AbPullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Converts 50 dp to pixels; at a density of 3.0 the footer must be pulled past 150 pixels
		// to load.
		mPullLoadDelta = (int) (PULL_LOAD_MORE_DELTA * context.getResources().getDisplayMetrics().density);
		mHeaderView = new AbListViewHeader(context);
		// Added here, before any adapter or caller header exists, so the pull header is always the
		// first header row.
		addHeaderView(mHeaderView, null, false);
		mFooterView = new AbListViewFooter(context);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after any footer the caller added, so it stays the last row.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public AbListViewHeader getHeaderView() {
		return mHeaderView;
	}

	public AbListViewFooter getFooterView() {
		return mFooterView;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Only hides the header's content; the move handling separately stops growing the header
		// once mEnablePullRefresh is false.
		mHeaderView.setContentVisible(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mNoMore = false;
			mFooterView.show();
			mFooterView.setState(AbListViewFooter.STATE_NORMAL);
		} else {
			mFooterView.hide();
		}
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		mListViewListener = listener;
	}

	/** Ends a refresh: the header folds away. */
	public void stopRefresh() {
		// The fold-back runs only for an active refresh, but the header state is reset either way.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
		mHeaderView.setState(AbListViewHeader.STATE_NORMAL);
	}

	/** Ends a load: the footer is ready for the next one. */
	public void stopLoadMore() {
		mPullLoading = false;
		mNoMore = false;
		mFooterView.setState(AbListViewFooter.STATE_NORMAL);
	}

	/**
	 * Ends refresh and load and shows "all loaded"; loading stays off until the next
	 * stopLoadMore() or setPullLoadEnable(true).
	 */
	protected void stopWithAllLoaded() {
		// stopLoadMore clears mNoMore, so the all-loaded flag and footer state must be set after
		// it.
		stopRefresh();
		stopLoadMore();
		mNoMore = true;
		mFooterView.setState(AbListViewFooter.STATE_NO_MORE);
	}

	private void updateHeaderHeight(float delta) {
		// The delta is truncated to an int, so each move adds whole pixels; a delta of 12.8 adds
		// 12.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			if (mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
				mHeaderView.setState(AbListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(AbListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list on its first row so the growing header stays in view.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) {
			return;
		}
		// During a refresh, a header at or below the content height stays put. A taller one
		// shrinks to the content height so the spinner stays visible; outside a refresh, the
		// header folds to 0.
		if (mPullRefreshing && height <= mHeaderView.getContentHeight()) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderView.getContentHeight() : 0;
		mScrollBack = SCROLLBACK_HEADER;
		// For example, while refreshing with height 300 and content height 180, this scrolls from
		// 300 by -120 over 400 ms.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		// While loading, the footer keeps its loading state and only its margin changes.
		if (!mPullLoading) {
			mFooterView.setState(height > mPullLoadDelta ? AbListViewFooter.STATE_READY
					: AbListViewFooter.STATE_NORMAL);
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Blocks a second onLoadMore while one is running, after all data is loaded, or when
		// loading is off; this covers both release and footer tap.
		if (!mEnablePullLoad || mPullLoading || mNoMore) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(AbListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers gestures whose ACTION_DOWN did not reach this view, giving the first move a zero
		// delta.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger has moved down since the last event.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch wins whenever the top row is showing; pulling up only shrinks a
			// header that is already open.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && !mNoMore && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// The last row is the footer, so upward drags (negative deltaY) grow its bottom
				// margin; mNoMore stops this pulling once everything is loaded.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Up, cancel and any other action end the gesture and decide between refresh and load.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
					// Set before onRefresh so that resetHeaderHeight below keeps the header at
					// content height, unless the listener has already called stopRefresh.
					mPullRefreshing = true;
					mHeaderView.setState(AbListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// Loads only when the footer was pulled past mPullLoadDelta; a shorter pull just
				// springs back.
				if (mEnablePullLoad && mFooterView.getBottomMargin() > mPullLoadDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The base ListView still handles every event, so normal scrolling and item clicks keep
		// working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Returns true while the animation runs; postInvalidate schedules the next frame, which
		// calls computeScroll again.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}
}
