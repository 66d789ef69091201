/*
 * Holds a list of ActionItem entries, which ActionAdapter renders as single-line white rows with a
 * 20dp icon on the left. addAction appends an entry and refreshes the list. The popup takes focus
 * and closes on outside touches. show measures the content so it can be right-aligned under an
 * anchor. A row tap dismisses the popup first, then passes the tapped item and its index to the
 * listener if one is set.
 */
package cn.com.rensanex.ssl.view;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;

/**
 * Drop-down list of actions shown under a title-bar button (layout title_popup, list title_list).
 * A tap closes the popup and reports the action and its position.
 */
public class TitlePopup extends PopupWindow {

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	private Context mContext;
	private ListView mListView;
	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnItemOnClickListener mItemOnClickListener;
	private ActionAdapter mAdapter = new ActionAdapter();

	public TitlePopup(Context context, int width, int height) {
		super(context);
		mContext = context;
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// Colour 0 is fully transparent, so the background of the title_popup layout is what
		// shows.
		setBackgroundDrawable(new ColorDrawable(0));
		setContentView(LayoutInflater.from(context).inflate(R.layout.title_popup, null));
		mListView = (ListView) getContentView().findViewById(R.id.title_list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (mItemOnClickListener != null) {
					// The list position indexes mActionItems directly, because the adapter shows
					// the items in list order with no header rows.
					mItemOnClickListener.onItemClick(mActionItems.get(position), position);
				}
			}
		});
	}

	public void addAction(ActionItem action) {
		mActionItems.add(action);
		mAdapter.notifyDataSetChanged();
	}

	public ActionItem getAction(int position) {
		return mActionItems.get(position);
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	/**
	 * Opens the list below the anchor, its right edge on the anchor's right edge.
	 */
	public void show(View anchor) {
		View content = getContentView();
		content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Measuring with no bounds gives the content its natural width; e.g. an 80 px anchor and a
		// 200 px list give xoff -120, so the right edge of the list meets the right edge of the
		// anchor.
		int xoff = anchor.getWidth() - content.getMeasuredWidth();
		showAsDropDown(anchor, xoff, 0);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics());
	}

	private class ActionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mActionItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mActionItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as a TextView. Only new rows get styled, while the text and
			// icon are set on every call.
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = new TextView(mContext);
				textView.setTextColor(0xFFFFFFFF);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setSingleLine(true);
				textView.setPadding(dp(12), dp(10), dp(20), dp(10));
				textView.setCompoundDrawablePadding(dp(8));
			}
			ActionItem item = mActionItems.get(position);
			textView.setText(item.mTitle);
			// setCompoundDrawables draws with the drawable's current bounds, so they must be set
			// first, here to a 20dp square.
			item.mDrawable.setBounds(0, 0, dp(20), dp(20));
			textView.setCompoundDrawables(item.mDrawable, null, null, null);
			return textView;
		}
	}
}
