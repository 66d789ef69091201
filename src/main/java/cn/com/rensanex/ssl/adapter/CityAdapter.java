/*
 * Shows each city's name in cityName of a listitem_city row, reusing a recycled row when one is
 * given.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.CityInfo;

/**
 * 城市列表：每行一个城市名
 */
public class CityAdapter extends BaseListAdapter<CityInfo> {

	public CityAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_city, null);
		}
		((TextView) convertView.findViewById(R.id.cityName)).setText(mList.get(position).getCity());
		return convertView;
	}
}
