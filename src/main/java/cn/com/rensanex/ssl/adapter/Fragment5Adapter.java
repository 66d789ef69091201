/*
 * Shows each department's name in tv_name of a listitem_fragment5 row, reusing a recycled row when
 * one is given.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.GetDepInfo;

/**
 * 部门选择列表：每行一个部门名称。
 */
public class Fragment5Adapter extends BaseListAdapter<GetDepInfo> {

	public Fragment5Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_fragment5, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(mList.get(position).getName());
		return convertView;
	}
}
