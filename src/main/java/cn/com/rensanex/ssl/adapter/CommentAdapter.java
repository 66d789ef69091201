/*
 * Binds each comment to a listitem_community_comment row, filling the commenter's real name, the
 * content and the add time. A ViewHolder stored as the row's tag keeps the three views found when
 * the row is first inflated. Recycled rows reuse them instead of searching again.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.CommentInfo;
import cn.com.rensanex.ssl.view.EmoteTextView;

/**
 * 圈子动态下的评论：评论人、内容（可含表情）和时间。
 */
public class CommentAdapter extends BaseListAdapter<CommentInfo> {

	public CommentAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_community_comment, null);
			viewHolder = new ViewHolder();
			viewHolder.userTv = (TextView) convertView.findViewById(R.id.comment_user_name);
			viewHolder.chat_text = (EmoteTextView) convertView.findViewById(R.id.chat_text);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.comment_time);
			// The tag is what lets the else branch recover the holder from a recycled row.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CommentInfo info = mList.get(position);
		viewHolder.userTv.setText(info.getReal_Name());
		// The content goes into an EmoteTextView, not a plain TextView.
		viewHolder.chat_text.setText(info.getContent());
		viewHolder.timeTv.setText(info.getAdd_Time());
		return convertView;
	}

	static class ViewHolder {
		TextView userTv;
		EmoteTextView chat_text;
		TextView timeTv;
	}
}
