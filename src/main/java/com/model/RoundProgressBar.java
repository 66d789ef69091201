/*
 * Draws a background ring with a progress arc over it, starting at twelve o'clock. The colors,
 * stroke width, text size, max and style are read once from XML attributes. In fill style the arc
 * is drawn as a filled sector and the percentage text is hidden. setProgress clamps the value and
 * asks for a redraw, and onDraw derives every size from the view's width.
 */
package com.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syveto.R;

/**
 * 圆环进度条：底环与进度弧，中间可显示百分比。
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int roundColor, roundProgressColor, textColor;
	private float roundWidth, textSize;
	private int max;
	private boolean textIsDisplayable;
	private boolean fill;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		// A style value of 1 means a filled sector. Any other value gives a plain arc.
		fill = a.getInt(R.styleable.RoundProgressBar_style, 0) == 1;
		a.recycle();
	}

	public synchronized void setProgress(int progress) {
		// Clamped to 0 through max. postInvalidate, unlike invalidate, may be called from a
		// background thread.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Both the centre x and y come from the width alone, so the circle sits in the top-left
		// square of side getWidth().
		float centre = getWidth() / 2f;
		// The stroke is centred on the path, so taking off half the width keeps the ring inside
		// the view. With width 200 and roundWidth 10 the centre is 100, the radius is 95, and the
		// ring covers 90 to 100 from the centre.
		float radius = centre - roundWidth / 2;
		paint.setStrokeWidth(roundWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(roundColor);
		canvas.drawCircle(centre, centre, radius, paint);

		paint.setColor(roundProgressColor);
		paint.setStyle(fill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
		// Starting at -90 degrees puts the start at the top. The sweep is proportional: progress
		// 25 of 100 sweeps 90 degrees. In fill mode useCenter joins the arc to the centre, making
		// a pie slice.
		canvas.drawArc(oval, -90, 360f * progress / max, fill, paint);

		if (textIsDisplayable && !fill) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			// Integer division truncates. Progress 33 with max 200 gives 3300 / 200 = 16, shown as
			// "16%".
			String text = (progress * 100 / max) + "%";
			// The text is centred horizontally by its measured width. Adding textSize/2 to the
			// baseline roughly centres it vertically.
			canvas.drawText(text, centre - paint.measureText(text) / 2, centre + textSize / 2, paint);
		}
	}
}
