/*
 * Builds a horizontal bar of three text views: a voice button, a search field and a "more" button.
 * Each view forwards its tap to a single SearchBarOnClickListener, which can be set at any time.
 * Until it is set, taps do nothing. The constructor ends by measuring the bar, so its natural
 * width and height can be read from getMeasuredWidth/Height right after construction.
 */
package com.alrelia.mapapi.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrelia.mapapi.utils.ResourseUtil;

/**
 * 搜索栏控件: a voice button, the search field (a tap opens the search) and a "more" button. It is
 * measured when built, so its width is known before the map lays it out.
 */
public class SearchBarControls extends BaseWidget {

	private SearchBarOnClickListener listener;

	public SearchBarControls(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// ARGB with alpha 0xe0 (224 of 255) gives a slightly see-through white.
		setBackgroundColor(0xe0ffffff);
		int pad = ResourseUtil.dip2px(context, 8);
		// 8dp at the sides and 4dp above and below. At density 2 that is 16px and 8px.
		setPadding(pad, pad / 2, pad, pad / 2);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		TextView voice = button(context, "语音");
		TextView search = button(context, "搜索地点、公交、银行");
		search.setTextColor(Color.GRAY);
		// A minimum of 160dp keeps the search field the widest part even though its hint text is
		// short.
		search.setMinWidth(ResourseUtil.dip2px(context, 160));
		search.setPadding(pad, pad, pad, pad);
		TextView more = button(context, "更多");
		addView(voice);
		addView(search);
		addView(more);

		voice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, not captured, so a listener set after
				// construction is still used.
				if (listener != null) {
					listener.onVoiceClick();
				}
			}
		});
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSearchClick();
				}
			}
		});
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onMoreClick();
				}
			}
		});
		// UNSPECIFIED in both directions lets the bar take its full wrap-content size, with no
		// limit from a parent.
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	/**
	 * All three controls share this clickable, centred, dark-gray style with 6dp padding. The
	 * search field overrides its color and padding afterwards.
	 */
	private static TextView button(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.DKGRAY);
		tv.setGravity(Gravity.CENTER);
		tv.setClickable(true);
		int pad = ResourseUtil.dip2px(context, 6);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	public void setSearchBarOnClickListener(SearchBarOnClickListener listener) {
		this.listener = listener;
	}
}
