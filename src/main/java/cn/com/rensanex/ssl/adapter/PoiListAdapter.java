/*
 * Binds a list of PoiInfo places to item_poi rows, showing each place's name, its city, district
 * and address joined with no separator, and its straight-line distance from the position given at
 * construction. Nothing in the class replaces the list or the position after construction, so a
 * caller needs a new adapter when either changes.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;

import com.alrelia.mapapi.GeoPoint;
import com.alrelia.mapapi.search.PoiInfo;
import com.alrelia.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Search results while typing: name, address and distance from my position of each place.
 */
public class PoiListAdapter extends BaseAdapter {

	private Context context;
	private List<PoiInfo> pois;
	private GeoPoint myPosition;

	/**
	 * Keeps the caller's list and position as given; getCount and getView read that same list, so
	 * it must not shrink while the list view is showing it.
	 */
	public PoiListAdapter(Context context, List<PoiInfo> pois, GeoPoint myPosition) {
		this.context = context;
		this.pois = pois;
		this.myPosition = myPosition;
	}

	@Override
	public int getCount() {
		return pois.size();
	}

	@Override
	public Object getItem(int position) {
		return pois.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a fresh row is inflated; a recycled row is reused, and every field is set again
			// below so no earlier place's text remains.
			convertView = View.inflate(context, R.layout.item_poi, null);
		}
		// Distance takes the strict branch, so exactly 1000 shows as "1000米" and 1500 as "1.50千米".
		PoiInfo poi = pois.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(poi.name);
		((TextView) convertView.findViewById(R.id.item_addr_detail)).setText(poi.city
				+ poi.district + poi.addr);
		// The same wording as the result list: "800米", or above 1000 m "1.50千米".
		int distance = DistanceUtil.getDistance(new GeoPoint(Double.valueOf(poi.lat),
				Double.valueOf(poi.lon)), myPosition);
		((TextView) convertView.findViewById(R.id.item_distance)).setText(distance > 1000
				? new DecimalFormat("#.00").format(distance / 1000.0) + "千米" : distance + "米");
		return convertView;
	}
}
