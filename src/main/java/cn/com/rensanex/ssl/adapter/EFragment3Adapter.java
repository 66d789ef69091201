/*
 * Binds each product to a listitem_fragment2 row, a layout also used by EFragment4Adapter. The
 * row's fields mean different things here: title holds the product name, address the enterprise's
 * MonadName, tvType the product type name and time the add time. The picture loads from HOST_URL
 * plus FilePath. A ViewHolder in the row's tag keeps the five views between binds.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.EFragment3Info;

/**
 * Product rows: picture (HOST_URL + FilePath), name, enterprise, product type and date.
 */
public class EFragment3Adapter extends BaseListAdapter<EFragment3Info> {

	public EFragment3Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_fragment2, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);
			viewHolder.tvType = (TextView) convertView.findViewById(R.id.tvType);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		EFragment3Info info = mList.get(position);
		viewHolder.title.setText(info.getName());
		// The view named address shows the enterprise name here, not an address.
		viewHolder.address.setText(info.getMonadName());
		viewHolder.tvType.setText(info.getProductTypeName());
		viewHolder.time.setText(info.getAdd_Time());
		// The picture is requested on every bind with the base adapter's caching options, so
		// recycled rows get the current product's picture.
		imageLoader.displayImage(Constant.HOST_URL + info.getFilePath(), viewHolder.img, options);
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView title;
		TextView address;
		TextView tvType;
		TextView time;
	}
}
