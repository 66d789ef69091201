/*
 * Search-result overlay that, when a point of interest is tapped, fills a popup layout with the
 * place's name, address and phone number, and shows the same three fields as a toast through the
 * application object.
 */
package cn.com.rensanex.ssl.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ZFApplication;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;

public class MyPoiOverlay extends PoiOverlay {
    MKSearch mSearch;
    ZFApplication application;
    Context mContext;
    LayoutInflater mInflater;

    public MyPoiOverlay(Activity activity, MapView mapView, MKSearch mKSearch) {
        super(activity, mapView);
        mSearch = mKSearch;
        application = (ZFApplication) activity.getApplication();
        // The application context, not the activity, backs both the inflater and the toast shown
        // on tap.
        mContext = activity.getApplicationContext();
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    protected boolean onTap(int i) {
        // The base handler runs first; returning true afterwards marks the tap as consumed.
        super.onTap(i);
        MKPoiInfo info = getPoi(i);
        View popupPosition = mInflater.inflate(R.layout.layout_popup, null);
        TextView name = (TextView) popupPosition.findViewById(R.id.name);
        TextView address = (TextView) popupPosition.findViewById(R.id.address);
        TextView phoneNum = (TextView) popupPosition.findViewById(R.id.phoneNum);
        name.setText(info.name);
        address.setText(info.address);
        phoneNum.setText(info.phoneNum);
        // The toast joins the three fields with commas, giving text such as "name,address,phone".
        application.showToast(mContext, info.name + "," + info.address + "," + info.phoneNum);
        return true;
    }

}
