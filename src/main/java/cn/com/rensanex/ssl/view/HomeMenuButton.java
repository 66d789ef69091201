/*
 * Text view that sizes itself to the full display in pixels and gives touches a shrink-and-restore
 * scale animation. The constructors read the display size and onMeasure reports it
 * unconditionally. A release goes through performClick, so an ordinary OnClickListener receives
 * the tap.
 */
package cn.com.rensanex.ssl.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class HomeMenuButton extends TextView {

	private ScaleAnimation downScaleAnimation; // 缩放时将放大坐标系数由1.0f 变为0.95f
	private ScaleAnimation upScaleAnimation; // 缩放时将放大坐标系数由0.95f 变为1.0f
	
	int screenWidth;
	int screenHeight;

	/**
	 * Only the two- and three-argument constructors compute a size; the one-argument constructor
	 * leaves the view at 0 by 0.
	 */
	public HomeMenuButton(Context context) {
		super(context);
	}

	public HomeMenuButton(Context context, AttributeSet attrs) {
		// Passes the platform textViewStyle as the default style so the view keeps standard
		// TextView styling when inflated from XML.
		this(context, attrs, android.R.attr.textViewStyle);
	}

	/**
	 * The context must be an Activity, since it is cast to reach the window's display metrics.
	 */
	public HomeMenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 显示设备的分辨率
		DisplayMetrics dm = new DisplayMetrics();

		// 将显示设备的分辨率放入 DisplayMetrics 对象的字段中
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Pixel size is already in pixels, so density is not applied again.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored; on a 1080 by 1920 display the view is always 1080 by 1920
		// pixels.
		super.setMeasuredDimension(screenWidth, screenHeight);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	/**
	 * Both animations are rebuilt on each event and stored in the fields; fillAfter holds the 0.95
	 * scale from press until release or cancel.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 按的时候缩放的动画
		downScaleAnimation = new ScaleAnimation((float) 1.0, (float) 0.95,
				(float) 1.0, (float) 0.95, Animation.RELATIVE_TO_SELF,
				(float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
		// 松开时，放大的动画
		upScaleAnimation = new ScaleAnimation((float) 0.95, (float) 1.0,
				(float) 0.95, (float) 1.0, Animation.RELATIVE_TO_SELF,
				(float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);

		downScaleAnimation.setDuration(200);
		downScaleAnimation.setFillAfter(true); // 动画结束后保持结束时的状态
		upScaleAnimation.setDuration(200);
		upScaleAnimation.setFillAfter(true); // 动画结束后保持结束时的状态

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 做相应的动画
			this.startAnimation(downScaleAnimation);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// 做相应的动画
			this.startAnimation(upScaleAnimation);
			invalidate();

			// performClick dispatches to any listener set with setOnClickListener; a cancelled
			// gesture never reaches it.
			performClick();
			break;
		case MotionEvent.ACTION_CANCEL:// 如果飞出界外
			// 恢复正常
			this.startAnimation(upScaleAnimation);
			invalidate();
			break;
		}
		// The touch is always claimed so that ACTION_UP and ACTION_CANCEL are delivered after
		// ACTION_DOWN.
		return true;
	}

}
