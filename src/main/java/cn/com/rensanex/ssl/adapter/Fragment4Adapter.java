/*
 * Shows each GetDepInfo as a name and a large picture loaded from HOST_URL plus getBigImg(). Rows
 * are reused through a ViewHolder kept as the row's tag, and the shared mImageOption controls how
 * every picture loads.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.GetDepInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class Fragment4Adapter extends BaseListAdapter<GetDepInfo>{

	public Fragment4Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if(null == convertView){
			convertView = mInflater.inflate(R.layout.listitem_fragment4, null);
			viewHolder = new ViewHolder();
			viewHolder.tvGover5 = (TextView) convertView.findViewById(R.id.tvGover5);
			viewHolder.ivGover5 = (ImageView) convertView.findViewById(R.id.ivGover5);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GetDepInfo info = mList.get(position);
		viewHolder.tvGover5.setText(info.getName());
		// The default icon is set first so that a recycled row does not keep showing the previous
		// item's picture while the new one loads.
		viewHolder.ivGover5.setImageResource(R.drawable.icon_default);
		imageLoader.displayImage(Constant.HOST_URL + info.getBigImg(), viewHolder.ivGover5, mImageOption);
		return convertView;
	}
	
	/**
	 * Built once for each adapter instance, when it is created. RGB_565 uses two bytes per pixel
	 * instead of four, and EXACTLY_STRETCHED scales the decoded image to the view's exact size,
	 * enlarging it when needed.
	 */
	DisplayImageOptions mImageOption = new DisplayImageOptions.Builder().
			showImageOnFail(R.drawable.icon_default).//加载失败
			showImageForEmptyUri(R.drawable.icon_default).//url为空
            bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).
            build();
	
	static class ViewHolder{
		TextView tvGover5;
		ImageView ivGover5;
	}
	

}
