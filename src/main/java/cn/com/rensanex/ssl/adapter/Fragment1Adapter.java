/*
 * Binds each news item to a listitem_fragment1 row showing the title and add time, plus a picture
 * only when ImgUrl is present. A ViewHolder in the row's tag keeps the three views between binds.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.Fragment1Info;

/**
 * 资讯列表（时事政务、办事指南、资讯搜索）：标题、时间和图片。
 */
public class Fragment1Adapter extends BaseListAdapter<Fragment1Info> {

	public Fragment1Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_fragment1, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Fragment1Info info = mList.get(position);
		viewHolder.title.setText(info.getTitle());
		viewHolder.time.setText(info.getAddTime());
		// 没有图片的资讯不显示图片框
		if (TextUtils.isEmpty(info.getImgUrl())) {
			viewHolder.img.setVisibility(View.GONE);
		} else {
			// A recycled row may have been hidden earlier, so the picture must be made visible
			// again before loading.
			viewHolder.img.setVisibility(View.VISIBLE);
			// The picture loads from HOST_URL plus ImgUrl, using the base adapter's memory and
			// disk caching.
			imageLoader.displayImage(Constant.HOST_URL + info.getImgUrl(), viewHolder.img, options);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView time;
		ImageView img;
	}
}
