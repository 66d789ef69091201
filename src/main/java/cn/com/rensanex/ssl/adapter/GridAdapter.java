/*
 * Fills each listitem_help cell with the service's icon and name, and sets the cell's background
 * from the service's colour.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.ServiceInfo;

/**
 * Cells of the convenience grid: the service's icon and name on its own background colour.
 */
public class GridAdapter extends BaseListAdapter<ServiceInfo> {

	public GridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_help, null);
		}
		ServiceInfo info = mList.get(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(info.getImg());
		((TextView) convertView.findViewById(R.id.name)).setText(info.getName());
		// The colour resource is resolved through the context's resources on every bind, so a
		// recycled cell takes the new service's colour.
		convertView.setBackgroundColor(mContext.getResources().getColor(info.getColor()));
		return convertView;
	}
}
