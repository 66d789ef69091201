/*
 * Puts the community name of each item into tv_name of a listitem_dialog row, reusing a recycled
 * row when one is given.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.LittleHouse;

/**
 * Rows of the community picker (BM_CommunityGet): the community's name.
 */
public class AreaAdapter extends BaseListAdapter<LittleHouse> {

	public AreaAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is recycled; the text is set on every call, so a
			// reused row never keeps an old name.
			convertView = mInflater.inflate(R.layout.listitem_dialog, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(mList.get(position).getCommunityName());
		return convertView;
	}
}
