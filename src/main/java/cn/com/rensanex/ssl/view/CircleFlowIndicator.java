/*
 * Draws a row of dots, one per view of a ViewFlow, and paints the active dot over them at the
 * flow's current, possibly fractional, position. The flow registers itself through setViewFlow,
 * then reports onScrolled while sliding and onSwitched when settled. Each call stores the
 * position, redraws and, when fadeOut is set, restarts the fade timer. onMeasure and onDraw both
 * place dot centres three radii apart.
 */
package cn.com.rensanex.ssl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.rensanex.ssl.R;

/**
 * Row of dots under a ViewFlow, one per page; the active dot follows the pages as they slide.
 * Attributes (styleable CircleFlowIndicator): activeColor, inactiveColor, radius, centered,
 * fadeOut (ms after which the dots fade out, 0 = never), activeType/inactiveType (stroke 0,
 * fill 1) and isRect (squares instead of circles).
 */
public class CircleFlowIndicator extends View {

	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;

	private float radius;
	private boolean centered;
	private int fadeOutTime;
	private boolean isRect;
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ViewFlow viewFlow;
	private float mPosition;

	private final Runnable mFadeOut = new Runnable() {
		@Override
		public void run() {
			// Fades to transparent over 300 ms; resetFade cancels this and restores full alpha.
			animate().alpha(0f).setDuration(300);
		}
	};

	public CircleFlowIndicator(Context context) {
		super(context);
		// Default radius is 4 dp in pixels, e.g. 8 px at density 2.
		radius = 4 * context.getResources().getDisplayMetrics().density;
		initPaint(mPaintActive, 0xFF666666, STYLE_FILL);
		initPaint(mPaintInactive, 0xFFBBBBBB, STYLE_STROKE);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		int activeType = a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL);
		int activeColor = a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFF666666);
		int inactiveType = a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE);
		int inactiveColor = a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0xFFBBBBBB);
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius,
				4 * context.getResources().getDisplayMetrics().density);
		centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		fadeOutTime = a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
		isRect = a.getBoolean(R.styleable.CircleFlowIndicator_isRect, false);
		a.recycle();
		initPaint(mPaintActive, activeColor, activeType);
		initPaint(mPaintInactive, inactiveColor, inactiveType);
	}

	private void initPaint(Paint paint, int color, int type) {
		paint.setColor(color);
		paint.setStyle(type == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
		// Stroke width follows the radius, a quarter of it but at least 1 px, so the constructors
		// call initPaint only after radius is set.
		paint.setStrokeWidth(Math.max(1f, radius / 4));
	}

	void setViewFlow(ViewFlow view) {
		viewFlow = view;
		requestLayout();
		invalidate();
		resetFade();
	}

	/** The flow has settled on page position. */
	void onSwitched(int position) {
		mPosition = position;
		invalidate();
		resetFade();
	}

	/** The flow is scrolled to page (fractional) position. */
	void onScrolled(float position) {
		mPosition = position;
		invalidate();
		resetFade();
	}

	private void resetFade() {
		// With fadeOutTime 0 the dots never fade; otherwise each new position pushes the fade back
		// to fadeOutTime ms from now.
		if (fadeOutTime > 0) {
			removeCallbacks(mFadeOut);
			animate().cancel();
			setAlpha(1f);
			postDelayed(mFadeOut, fadeOutTime);
		}
	}

	private int getCount() {
		return viewFlow == null ? 0 : viewFlow.getViewsCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Centred example: radius 4, 5 dots, content width 100 gives a row span of 5*12-4 = 56 and
		// a left offset of 50-28 = 22.
		float separation = 3 * radius;
		float left = getPaddingLeft();
		if (centered) {
			left += (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f - (count * separation - radius) / 2f;
		}
		// The extra pixel above the dot matches the +2 in onMeasure's height.
		float cy = getPaddingTop() + radius + 1;
		for (int i = 0; i < count; i++) {
			drawDot(canvas, left + radius + i * separation, cy, mPaintInactive);
		}
		// Drawn last, over the inactive dots; position 1.5 puts it halfway between the second and
		// third dot.
		drawDot(canvas, left + radius + mPosition * separation, cy, mPaintActive);
	}

	private void drawDot(Canvas canvas, float cx, float cy, Paint paint) {
		if (isRect) {
			canvas.drawRect(cx - radius, cy - radius, cx + radius, cy + radius, paint);
		} else {
			canvas.drawCircle(cx, cy, radius, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// E.g. radius 4, 5 dots and no padding wants 60-4+2 = 58 px; with no views this is -2,
		// hence the clamp to 0.
		int wanted = (int) (getPaddingLeft() + getPaddingRight() + count * 3 * radius - radius + 2);
		int width = resolveSize(Math.max(wanted, 0), widthMeasureSpec);
		int height = resolveSize((int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
