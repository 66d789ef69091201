/*
 * Displays FriendsInfo rows in the same listitem_friends layout the friends list uses, showing
 * name, sex in the signature slot, remark in mark_tv and the picture from HOST_URL plus
 * getUser_picture(). No touch or click handlers are attached, so nothing here changes or reacts to
 * the delete button looked up from the layout.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.FriendsInfo;

public class NearlyAdapter extends BaseListAdapter<FriendsInfo>{

	public NearlyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if(null == convertView){
			convertView = mInflater.inflate(R.layout.listitem_friends, null);
			viewHolder = new ViewHolder();
			viewHolder.ivUserPic = (ImageView) convertView.findViewById(R.id.ivUserPic);
			viewHolder.tvNickName = (TextView) convertView.findViewById(R.id.tvNickName);
			viewHolder.tvSignature = (TextView) convertView.findViewById(R.id.tvSignature);
			viewHolder.tvMark = (TextView) convertView.findViewById(R.id.mark_tv);
			viewHolder.btnDel = (Button) convertView.findViewById(R.id.del);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FriendsInfo info = mList.get(position);
		viewHolder.tvNickName.setText(info.getUser_name());
		viewHolder.tvSignature.setText(info.getUser_sex());
		viewHolder.tvMark.setText(info.getUser_remark());
		imageLoader.displayImage(Constant.HOST_URL + info.getUser_picture(), viewHolder.ivUserPic);
		return convertView;
	}
	
	/**
	 * Shares its view IDs with the friends list layout; mark_tv holds the remark, and tvSignature
	 * holds the sex.
	 */
	static class ViewHolder{
		ImageView ivUserPic;
		TextView tvNickName;
		TextView tvSignature;
		TextView tvMark;
		Button btnDel;
	}
	

}
