/*
 * Shows each county's name in tv_name of a listitem_dialog row, reusing a recycled row when one is
 * given.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.County;

/**
 * Rows of the county picker (BM_CountyGet): the county's name.
 */
public class CountyAdapter extends BaseListAdapter<County> {

	public CountyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_dialog, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(mList.get(position).getCounty());
		return convertView;
	}
}
