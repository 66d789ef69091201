/*
 * Binds each QuestionCommentInfo in BaseListAdapter's list to a listitem_question_comment row. A
 * ViewHolder stored as the row's tag saves the four view lookups on recycled rows, and the avatar
 * is fetched through the inherited imageLoader and options.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.QuestionCommentInfo;
import cn.com.rensanex.ssl.view.RoundedImageView;

/**
 * 问政评论列表：头像、用户名、评论内容和时间。
 */
public class ReplyAdapter extends BaseListAdapter<QuestionCommentInfo> {

	public ReplyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row gets its holder here; a recycled row carries the holder in its tag, so the tag
		// must never be set to anything else.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_question_comment, null);
			viewHolder = new ViewHolder();
			viewHolder.userImage = (RoundedImageView) convertView.findViewById(R.id.userImage);
			viewHolder.userTv = (TextView) convertView.findViewById(R.id.comment_user_name);
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.tvContent);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tvTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		QuestionCommentInfo info = mList.get(position);
		// The default icon is set first, so a recycled row does not show the previous commenter's
		// avatar while the new one loads.
		viewHolder.userImage.setImageResource(R.drawable.icon);
		// The avatar URL is HOST_URL followed by the relative path the comment carries.
		imageLoader.displayImage(Constant.HOST_URL + info.getUPic(), viewHolder.userImage, options);
		viewHolder.userTv.setText(info.getUName());
		viewHolder.contentTv.setText(info.getCommentContent());
		viewHolder.timeTv.setText(info.getAddTime());
		return convertView;
	}

	static class ViewHolder {
		RoundedImageView userImage;
		TextView userTv;
		TextView contentTv;
		TextView timeTv;
	}
}
