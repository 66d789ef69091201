/*
 * Lists past search terms, each with a clock icon, followed by one extra closing row. That row
 * shows an empty-state notice when there are no terms and a clear-history label otherwise, so the
 * list always has at least one row.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private Drawable mDrawable;
	private List<String> mData;

	public SearchHistoryAdapter(Context context, List<String> data) {
		mContext = context;
		mData = data;

		// setCompoundDrawables uses the drawable's own bounds, so they are set once here from its
		// intrinsic size and shared by every row.
		mDrawable = mContext.getResources().getDrawable(R.drawable.ic_time);
		mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
				mDrawable.getIntrinsicHeight());
	}

	@Override
	public int getCount() {
		// Adds one row beyond the data for the closing row, so an empty list still yields 1.
		return mData.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The closing row has no term behind it, so null is returned for it.
		return position >= mData.size() ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_search_history, null);
		}

		TextView nameText = (TextView) convertView.findViewById(R.id.item_name);

		// Recycled views can come from either kind of row, so each branch resets the icon and
		// gravity as well as the text.
		if (position >= mData.size()) {
			nameText.setCompoundDrawables(null, null, null, null);
			nameText.setGravity(Gravity.CENTER);
			if (mData.size() == 0) {
				nameText.setText("没有搜索记录");
			} else {
				nameText.setText("清除历史记录");
			}
		} else {
			nameText.setCompoundDrawables(mDrawable, null, null, null);
			nameText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			nameText.setText(mData.get(position));
		}
		return convertView;
	}
}
