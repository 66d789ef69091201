/*
 * setState switches the spinner and the hint among four states. The spinner shows only while
 * loading, the loadall text shows when there is no more, and normal and ready share the get-more
 * text. The pull distance is stored as the bottom margin of the inner content view. hide collapses
 * that view to zero height and show restores wrap_content.
 */
package cn.com.rensanex.ssl.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;

/**
 * Load-more footer of AbPullListView (layout xlistview_footer). Pulling the list up raises its
 * bottom margin.
 */
public class AbListViewFooter extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;
	public static final int STATE_NO_MORE = 3;

	private View mContentView;
	private ProgressBar mProgressBar;
	private TextView mHintView;

	public AbListViewFooter(Context context) {
		super(context);
		// Only the inner content view is resized and hidden later; the wrapper added here stays in
		// place.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(moreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		mProgressBar = (ProgressBar) moreView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		switch (state) {
		case STATE_LOADING:
			mHintView.setText(R.string.notice_loading);
			break;
		case STATE_NO_MORE:
			mHintView.setText(R.string.loadall);
			break;
		default:
			mHintView.setText(R.string.get_more);
			break;
		}
	}

	public void setBottomMargin(int height) {
		// A negative height is ignored, so the last margin stays in place rather than becoming
		// negative.
		if (height < 0) {
			return;
		}
		// The cast needs the content view's parent in xlistview_footer to be a LinearLayout.
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/** Collapses the footer (pull-load off). */
	public void hide() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		// A height of 0 together with GONE takes the content out of the row, and show undoes both.
		lp.height = 0;
		mContentView.setLayoutParams(lp);
		mContentView.setVisibility(View.GONE);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
		mContentView.setVisibility(View.VISIBLE);
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}
}
