/*
 * Custom home-screen tile that paints a solid color from a six-entry palette, one of eight icons
 * and a caption. Size, color, icon and layout variant come from XML attributes in the two-argument
 * constructor, and measuring and drawing rely on what it sets. A touch sets a pressed flag that
 * makes onDraw overlay a fingerprint image and starts a slight shrink animation. On release the
 * view calls the HomeClickListener registered through setOnHomeClick.
 */
package cn.com.rensanex.ssl.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.impl.HomeClickListener;
import cn.com.rensanex.ssl.utils.BitmapUtils;

public class HomeButton extends TextView {
	// 收集和传递点击事件
	private HomeClickListener mOnClickListener = null;
	//button状态 0为默认状态，1为按下后的状态，
	private int state = 0;

	//按钮主界面背景色
	private int[] colors = new int[]{ 
			this.getResources().getColor(R.color.home_purple_color),
			this.getResources().getColor(R.color.home_light_blue_color),
			this.getResources().getColor(R.color.home_orange_color),
			this.getResources().getColor(R.color.home_green_color),
			this.getResources().getColor(R.color.home_yellow_color),
			this.getResources().getColor(R.color.home_blue_color) 
			};
	//大图还是小图
	private boolean big;
	//哪个主按钮
	private int home;
	//主按钮背景图片
	private Bitmap home_flight;
	// 资源图片集合
	private Bitmap[] bitmaps = new Bitmap[] {
			    BitmapFactory.decodeResource(this.getResources(), R.drawable.home_smart_government),
				BitmapFactory.decodeResource(this.getResources(), R.drawable.home_enterprise_consultation),
				BitmapFactory.decodeResource(this.getResources(), R.drawable.home_online_pay),
				BitmapFactory.decodeResource(this.getResources(), R.drawable.home_setting),
				BitmapFactory.decodeResource(this.getResources(), R.drawable.home_wifi_login),
				BitmapFactory.decodeResource(this.getResources(), R.drawable.home_life_traveling),
				BitmapFactory.decodeResource(this.getResources(), R.drawable.home_entertainment),
				BitmapFactory.decodeResource(this.getResources(), R.drawable.home_add)
		};
	//按下后的图标
	private Bitmap bitmap;
	//按钮文字大小
	private float textsize;
	//按钮文字显示内容
	private String text;
	//屏幕的宽高
	private int screenW,screenH;
	//按钮背景色
	private int color;


	public HomeButton(Context context) {
		super(context);
	}

	public HomeButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The pressed-state overlay is decoded once per view and passed through
		// BitmapUtils.zoomImage with 127.0 and 122.0; onDraw centers it using the resulting
		// bitmap's own width and height.
		bitmap = BitmapUtils.zoomImage(BitmapFactory
				.decodeResource(this.getResources(),
						R.drawable.fingerprint), 127.0, 122.0);

        // Unset backcolor and home attributes default to index 0 and big defaults to true, while
        // text has no default, so a missing text attribute leaves the field null.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.HomeButton);
        // color must be 0 to 5 and home 0 to 7, or the array lookups throw.
        color=a.getInt(R.styleable.HomeButton_backcolor, 0);
        big=a.getBoolean(R.styleable.HomeButton_big, true);
        home=a.getInt(R.styleable.HomeButton_home, 0);
        text= a.getString(R.styleable.HomeButton_text);
        System.out.println("color:"+color+" big:"+big+" home:"+home);
        // 主菜单背景图片
        home_flight = bitmaps[home];
        //按屏幕宽度计算按钮的宽高
        screenW = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getWidth()/2-16;

    	// The cast above requires the context to be an Activity. Width is half the display width
    	// minus 16 pixels: a 1080-pixel display gives 540 - 16 = 524, so a big tile is 524 by 524
    	// and a small one 524 by 262.
    	if (big) {
    		screenH=screenW ;
		}else {
			screenH=screenW /2;
		}
        // Integer division happens before widening to float, so 524 / 10 gives a text size of
        // 52.0, not 52.4.
        textsize = screenW / 10;
        
	}
	/**
	 * Ignores the parent's measure specs, so layout_width and layout_height have no effect; the
	 * tile always takes the constructor's size, or 0 by 0 after the one-argument constructor.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.setMeasuredDimension(screenW, screenH);
	}

	// 重新绘制
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Painted after super.onDraw, so the fill covers whatever TextView drew and only the icon
		// and caption drawn below stay visible.
		canvas.drawColor(colors[color]);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(textsize);
		// Big tile: icon centered both ways, caption left-aligned with the icon's left edge,
		// baseline 30 pixels below the icon's bottom.
		if (big) {
			Matrix matrix = new Matrix();
			matrix.postTranslate(
					(getWidth()/2-home_flight.getWidth() / 2)
					,(getHeight()/2-home_flight.getHeight() / 2)
					);
			canvas.drawText(this.text, (getWidth()/2-home_flight.getWidth() / 2)
					, getHeight()/2+home_flight.getHeight() / 2+30, paint);
			canvas.drawBitmap(home_flight, matrix, paint);
		}else {
			// Small tile: icon 10 pixels from the left and vertically centered, caption starting
			// 20 pixels past the icon's width with its baseline 10 pixels below the vertical
			// center.
			Matrix matrix_small = new Matrix();
			matrix_small.postTranslate(
					10
					,(getHeight()/2-home_flight.getHeight() / 2)
					);
			canvas.drawBitmap(home_flight,matrix_small,paint);
			canvas.drawText(this.text, (home_flight.getWidth()+20)
					, getHeight()/2+10, paint);
		}
		// 画按下时的效果
		if (state == 1) {
			// Drawn last so the overlay sits on top of the icon and caption while the finger is
			// down.
			Matrix matrix = new Matrix();
			matrix.postTranslate(( getWidth()/2-bitmap.getWidth() / 2), (getHeight()/2 - bitmap.getHeight() / 2));
			canvas.drawBitmap(bitmap, matrix, new Paint());
		}
	}

	/**
	 * A new pair of animations is built on every event; fillAfter keeps the view at 95 percent
	 * after ACTION_DOWN until the ACTION_UP or ACTION_CANCEL animation returns it to full size
	 * over 200 ms.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 按的时候缩放的动画
		Animation small = new ScaleAnimation((float) 1.0, (float) 0.95,(float) 1.0, (float) 0.95, Animation.RELATIVE_TO_SELF,
				(float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
		// 松开时，放大的动画
		Animation big = new ScaleAnimation((float) 0.95, (float) 1.0,
				(float) 0.95, (float) 1.0, Animation.RELATIVE_TO_SELF,
				(float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);

		small.setDuration(200);
		small.setFillAfter(true); //  动画结束后保持结束时的状态
		big.setDuration(200);
		big.setFillAfter(true); 
		// Other actions such as ACTION_MOVE are not handled, so the pressed overlay stays while
		// the finger drags.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 做相应的动画
			this.startAnimation(small);
			//设置按钮为 1，即按下状态
			state = 1;
			// invalidate schedules onDraw, which reads state to decide whether to draw the
			// overlay.
			invalidate();
			break;
		// State is reset before the callback, so the listener runs with the tile already marked
		// unpressed; the callback fires on every ACTION_UP wherever the finger is lifted.
		case MotionEvent.ACTION_UP:
			// 做相应的动画
			this.startAnimation(big);
			state = 0;
			invalidate();

			//如果监听器不为空,
			if (mOnClickListener != null) {
				//回调监听器中的方法
				mOnClickListener.onclick();
			}
			break;
		case MotionEvent.ACTION_CANCEL:// 如果飞出界外
			//恢复正常
			this.startAnimation(big);
			state = 0;
			invalidate();
			break;
		}
		// Returning true claims the gesture, which is what delivers the later ACTION_UP and
		// ACTION_CANCEL events here; TextView's own touch handling never runs.
		return true;
	}

	//  设置点击监听器
	public void setOnHomeClick(HomeClickListener mOnClickListener) {
		// Only one listener is held; a later call replaces it and null turns the callback off.
		this.mOnClickListener = mOnClickListener;
	}
}
