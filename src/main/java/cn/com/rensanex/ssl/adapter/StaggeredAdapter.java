/*
 * Binds each ShareInfo in BaseListAdapter's list to a row_staggered_demo cell: the image at
 * HOST_URL plus its relative path, loaded through the inherited imageLoader, then the text and the
 * poster's name.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.ShareInfo;

/**
 * Cells of the life-sharing feed: the shared picture, the text and the poster's name.
 */
public class StaggeredAdapter extends BaseListAdapter<ShareInfo> {

	public StaggeredAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching, so the cell keeps its layout params from
			// row_staggered_demo.
			convertView = mInflater.inflate(R.layout.row_staggered_demo, parent, false);
		}
		ShareInfo info = mList.get(position);
		// No placeholder is set before loading, so a recycled cell keeps its old picture until the
		// new one arrives.
		imageLoader.displayImage(Constant.HOST_URL + info.getImageUrl(),
				(ImageView) convertView.findViewById(R.id.ivImgUrl), options);
		((TextView) convertView.findViewById(R.id.tvContent)).setText(info.getQuestionContent());
		((TextView) convertView.findViewById(R.id.userName)).setText(info.getUser_name());
		return convertView;
	}
}
