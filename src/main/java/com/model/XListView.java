package com.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * 可下拉刷新、上拉加载的分组列表。A pull down from the top (or up from the end) by more than a
 * fifth of the list's height asks the listener to refresh (or load more) once, until stopRefresh.
 */
public class XListView extends ExpandableListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private boolean mPullRefresh;
	private boolean mPullLoad;
	private boolean mRefreshing;
	private float mDownY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** id: the caller's number for this list (not used). */
	public void setXListViewListener(IXListViewListener listener, int id) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
	}

	public void stopRefresh() {
		mRefreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float pulled = ev.getY() - mDownY;
			float enough = getHeight() / 5f;
			if (mListener != null && !mRefreshing) {
				if (mPullRefresh && pulled > enough && getFirstVisiblePosition() == 0) {
					mRefreshing = true;
					mListener.onRefresh();
				} else if (mPullLoad && -pulled > enough
						&& getLastVisiblePosition() == getCount() - 1) {
					mListener.onLoadMore();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
