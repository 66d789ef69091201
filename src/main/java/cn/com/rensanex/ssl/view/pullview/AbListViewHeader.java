/*
 * Shows the pull-to-refresh indicator. The list sets the height of its outer container through
 * setVisiableHeight, and setState swaps the arrow, spinner and hint text. States go from NORMAL to
 * READY once the pull passes the content height, and to REFRESHING on release. The arrow flips up
 * when it enters READY and back down when it returns from READY to NORMAL. AbPullListView reads
 * getVisiableHeight and getContentHeight back to decide these transitions.
 */
package cn.com.rensanex.ssl.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;

/**
 * Pull-down header of AbPullListView (layout xlistview_header). Its visible height grows as the
 * list is pulled; the content sits at its bottom edge.
 */
public class AbListViewHeader extends LinearLayout {

	/**
	 * These are the values passed to setState; any other value only toggles arrow and spinner
	 * visibility and sets no hint.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private static final int ROTATE_ANIM_DURATION = 180;

	private LinearLayout mContainer;
	private View mContent;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private TextView mTimeLabel;
	private TextView mTimeTextView;
	/**
	 * Starts as NORMAL, so a first setState(STATE_NORMAL) returns at once without touching the
	 * views.
	 */
	private int mState = STATE_NORMAL;
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;

	public AbListViewHeader(Context context) {
		super(context);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		// The container starts 0 pixels high, so the header takes no room until the list grows it.
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setGravity(Gravity.BOTTOM);

		mContent = mContainer.findViewById(R.id.xlistview_header_content);
		mArrowImageView = (ImageView) mContainer.findViewById(R.id.xlistview_header_arrow);
		mProgressBar = (ProgressBar) mContainer.findViewById(R.id.xlistview_header_progressbar);
		mHintTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_hint_textview);
		mTimeLabel = (TextView) mContainer.findViewById(R.id.xlistview_header_time_label);
		mTimeTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_time);

		// Both rotations pivot on the arrow's centre and keep their final angle (fillAfter), so
		// the arrow stays pointing up after entering READY until the down rotation or
		// clearAnimation resets it.
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
	}

	public void setState(int state) {
		// Repeated states are ignored, so the many move events that keep the same state do not
		// restart the arrow animation.
		if (state == mState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		switch (state) {
		case STATE_NORMAL:
			// Only a READY-to-NORMAL change animates the arrow back; coming from REFRESHING, the
			// arrow was cleared and simply reappears unrotated.
			if (mState == STATE_READY) {
				mArrowImageView.startAnimation(mRotateDownAnim);
			} else {
				mArrowImageView.clearAnimation();
			}
			mHintTextView.setText(R.string.pull_to_refresh);
			break;
		case STATE_READY:
			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(mRotateUpAnim);
			mHintTextView.setText(R.string.release_to_refresh);
			break;
		case STATE_REFRESHING:
			mHintTextView.setText(R.string.refreshing);
			break;
		}
		// Stored last because the NORMAL case compares against the previous state.
		mState = state;
	}

	public int getState() {
		return mState;
	}

	public void setVisiableHeight(int height) {
		// Upward drags subtract from the height, so values below zero are clamped; height 20 with
		// a delta of -35 gives 0, not -15.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return mContainer.getLayoutParams().height;
	}

	/** Height of the header content: pulled further than this, a release refreshes. */
	public int getContentHeight() {
		// Reads the content view's layout parameter rather than its measured height, so the
		// threshold is the height declared in the layout.
		return mContent.getLayoutParams().height;
	}

	public void setContentVisible(boolean visible) {
		mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setRefreshTime(String time) {
		mTimeLabel.setVisibility(View.VISIBLE);
		mTimeTextView.setVisibility(View.VISIBLE);
		mTimeTextView.setText(time);
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}
}
