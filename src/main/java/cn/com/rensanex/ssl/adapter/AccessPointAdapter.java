/*
 * Backs a Wi-Fi list with two sections: a header, the preferred access points, a second header,
 * then the other access points. The position arithmetic in getCount, getItem and getView maps each
 * row to one of these parts. All rows share one layout, and each row shows either its header area
 * or its point area. setData swaps both lists and refreshes the view.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.AccessPoint;

import java.util.ArrayList;
import java.util.List;

public class AccessPointAdapter extends BaseAdapter {
	private Context context;
	private List<AccessPoint> defaultPoints;
	private List<AccessPoint> points;
	private static final String TAG = "adapter";
	WifiInfo mWifiInfo;
	WifiManager mWifiManager;

	/**
	 * Null lists become empty lists so the size arithmetic below works from the start.
	 */
	public AccessPointAdapter(Context context, List<AccessPoint> defaultPoints,
			List<AccessPoint> points) {
		this.context = context;
		this.defaultPoints = (null != defaultPoints) ? defaultPoints
				: new ArrayList<AccessPoint>();
		this.points = (null != points) ? points : new ArrayList<AccessPoint>();
		mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The connection info is read once here and is not refreshed later.
		mWifiInfo = mWifiManager.getConnectionInfo();
	}
	
	@Override
	public int getCount() {
		// The two extra rows are the section headers; for example, 3 preferred and 2 other points
		// give 7 rows.
		return defaultPoints.size() + points.size() + 2;
	}

	public void setData(List<AccessPoint> defaultPoints,
			List<AccessPoint> points) {
		this.defaultPoints = defaultPoints;
		this.points = points;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// With 3 preferred points, 0 is the first header, 1–3 map to defaultPoints 0–2, 4 is the
		// second header, and 5–6 map to points 0–1 (5 - 3 - 2 = 0).
		if (position == 0) {
			if(defaultPoints.size() == 0){
				// The first header's text changes when there are no preferred points, and the
				// second header then sits at position 1.
				return "本区域暂无热点";
			}
			return "松湖无限热点";
		} else if (position < defaultPoints.size() + 1) {
			return defaultPoints.get(position - 1);
		} else if (position == defaultPoints.size() + 1) {
			return "其他可用热点";
		} else if (position > defaultPoints.size() + 1) {
			return points.get(position - defaultPoints.size() - 2);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is passed in. The title colour is set once
		// here and kept when the view is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_accesspoint, null);
			holder.ll_list = (LinearLayout) convertView
					.findViewById(R.id.ll_list);
			holder.iv_signal = (ImageView) convertView
					.findViewById(R.id.iv_signal);
			holder.tv_ssid = (TextView) convertView.findViewById(R.id.tv_ssid);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.iv_select = (ImageView) convertView
					.findViewById(R.id.iv_select);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.wifi_text_color));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled views move between header rows and point rows, so every branch sets the
		// visibility of both areas.
		if (position == 0 || position == defaultPoints.size() + 1) {
			holder.ll_list.setVisibility(View.GONE);
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText((String) getItem(position));
		} else if (position < defaultPoints.size() + 1) {
			holder.ll_list.setVisibility(View.VISIBLE);
			holder.tv_title.setVisibility(View.GONE);
			AccessPoint point = defaultPoints.get(position - 1);
			// The point binds its own parts of the row first, and the adapter then sets the ssid
			// and status text.
			point.onBindView(convertView, context);
			holder.tv_ssid.setText(point.ssid);
			holder.tv_status.setText(point.getStatus());
		} else if (position > defaultPoints.size() + 1) {
			holder.ll_list.setVisibility(View.VISIBLE);
			holder.tv_title.setVisibility(View.GONE);
			AccessPoint point = points.get(position - defaultPoints.size() - 2);
			point.onBindView(convertView, context);
			holder.tv_ssid.setText(points.get(position - defaultPoints.size()
					- 2).ssid);
			holder.tv_status.setText(points.get(position
					- defaultPoints.size() - 2).getStatus());
			// In the second section, a connected point shows a fixed connected label instead of
			// its status text.
			if(points.get(position- defaultPoints.size()-2).isConn()){
				holder.tv_status.setText("已连接");
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_title, tv_ssid, tv_status;
		ImageView iv_signal, iv_select;
		LinearLayout ll_list;
	}

}
