package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.CityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表：每行一个城市名
 */
public class CityAdapter extends BaseAdapter {
	private Context context;
	private List<CityInfo> list = new ArrayList<CityInfo>();

	public CityAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<CityInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listitem_city, null);
		}
		((TextView) convertView.findViewById(R.id.cityName)).setText(list.get(position).getCity());
		return convertView;
	}
}
