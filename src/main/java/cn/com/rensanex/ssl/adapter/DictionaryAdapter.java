/*
 * Shows each DictionaryInfo's DtyName in tv_name of a listitem_dialog row, reusing a recycled row
 * when one is given.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.DictionaryInfo;

/**
 * Rows of a dictionary list (DictionaryList): the entry's name.
 */
public class DictionaryAdapter extends BaseListAdapter<DictionaryInfo> {

	public DictionaryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_dialog, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(mList.get(position).getDtyName());
		return convertView;
	}
}
