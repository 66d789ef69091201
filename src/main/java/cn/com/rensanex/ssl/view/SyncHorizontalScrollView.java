package cn.com.rensanex.ssl.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Horizontal tab strip that shows a left arrow while tabs are hidden on the left and a right
 * arrow while tabs are hidden on the right.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View mNav;
	private ImageView mLeftImage;
	private ImageView mRightImage;
	private int mWindowWidth = 0;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * nav is the scrolled content; the screen width of activity is the visible width.
	 */
	public void setSomeParam(View nav, ImageView leftImage, ImageView rightImage, Activity activity) {
		this.mNav = nav;
		this.mLeftImage = leftImage;
		this.mRightImage = rightImage;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWindowWidth = dm.widthPixels;
		showAndHideArrow(getScrollX());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		showAndHideArrow(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showAndHideArrow(l);
	}

	private void showAndHideArrow(int scrollX) {
		if (mNav == null) {
			return;
		}
		int navWidth = mNav.getWidth();
		if (navWidth <= mWindowWidth) {
			setArrow(mLeftImage, false);
			setArrow(mRightImage, false);
			return;
		}
		setArrow(mLeftImage, scrollX > 0);
		setArrow(mRightImage, scrollX + mWindowWidth < navWidth);
	}

	private void setArrow(ImageView arrow, boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		if (arrow.getVisibility() != visibility) {
			arrow.setVisibility(visibility);
		}
	}
}
