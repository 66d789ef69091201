package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.ProvinceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份列表：每行一个省名
 */
public class ProvinceAdapter extends BaseAdapter {
	private Context context;
	private List<ProvinceInfo> list = new ArrayList<ProvinceInfo>();

	public ProvinceAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<ProvinceInfo> list) {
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
		((TextView) convertView.findViewById(R.id.cityName)).setText(list.get(position).getProvince());
		return convertView;
	}
}
