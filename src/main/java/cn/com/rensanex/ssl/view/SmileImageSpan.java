/*
 * Text span showing a drawable resource inline; getDrawable just forwards to ImageSpan and is
 * final.
 */
package cn.com.rensanex.ssl.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class SmileImageSpan extends ImageSpan{
	
	public SmileImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public final Drawable getDrawable() {
		return super.getDrawable();
	}
}
