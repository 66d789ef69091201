/*
 * Draws a translucent black layer over the image while the view is pressed, and redraws whenever
 * the pressed state changes.
 */
package cn.com.rensanex.ssl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that darkens while pressed (photo grid cells).
 */
public class MaskImageView extends ImageView {

	private static final int MASK_COLOR = 0x66000000;

	public MaskImageView(Context context) {
		super(context);
	}

	public MaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// The overlay is drawn only in onDraw, so a change of pressed state has to request a
		// redraw for the overlay to appear or vanish.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isPressed()) {
			canvas.drawColor(MASK_COLOR);
		}
	}
}
