/*
 * Binds each enterprise to a griditem_efragment1 cell, showing MonadName as text and loading the
 * logo from HOST_URL plus LogoUrl. A ViewHolder kept in the cell's tag holds the image and name
 * views, so a recycled cell skips findViewById.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.EFragment1Info;

/**
 * Enterprise grid cells: the logo (HOST_URL + LogoUrl) over the enterprise name.
 */
public class EFragment1Adapter extends BaseListAdapter<EFragment1Info> {

	public EFragment1Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.griditem_efragment1, null);
			viewHolder = new ViewHolder();
			viewHolder.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		EFragment1Info info = mList.get(position);
		viewHolder.tvName.setText(info.getMonadName());
		// The options come from the base adapter and cache in memory and on disk. The image is
		// requested on every bind, so a recycled cell gets the new logo.
		imageLoader.displayImage(Constant.HOST_URL + info.getLogoUrl(), viewHolder.ivImg, options);
		return convertView;
	}

	static class ViewHolder {
		ImageView ivImg;
		TextView tvName;
	}
}
