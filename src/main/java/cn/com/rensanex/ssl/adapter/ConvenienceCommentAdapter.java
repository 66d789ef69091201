/*
 * Binds ConvenienceComment items to topic_comment rows showing avatar, author name, time and
 * comment text, reusing row views through ViewHolder. A missing picture or name falls back to the
 * logged-in user, and a missing time falls back to the current time.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.ConvenienceComment;
import cn.com.rensanex.ssl.view.EmoteTextView;
import cn.com.rensanex.ssl.view.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConvenienceCommentAdapter extends BaseListAdapter<ConvenienceComment> {
	
	/**
	 * Formats month-day and 24-hour time, with no year.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
	
	public ConvenienceCommentAdapter(Context context) {
		super(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.topic_comment, null);
			viewHolder = new ViewHolder();
			viewHolder.userImage = (RoundedImageView) convertView.findViewById(R.id.userImage);
			viewHolder.chat_text = (EmoteTextView) convertView.findViewById(R.id.chat_text);
			viewHolder.userTv = (TextView) convertView.findViewById(R.id.comment_user_name);//名字	
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.comment_time);			//时间
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ConvenienceComment model = mList.get(position);
		
		// A null picture or name is filled from the current user, application.getUser_2(), rather
		// than left blank.
		if(model.getPicture() == null){
			imageLoader.displayImage(Constant.HOST_URL + application.getUser_2().getUser_picture(), viewHolder.userImage);
		}else{
			imageLoader.displayImage(Constant.HOST_URL + model.getPicture(), viewHolder.userImage);
		}
		
		if(model.getUname() == null){
			viewHolder.userTv.setText(application.getUser_2().getUser_name());	
		}else{
			viewHolder.userTv.setText(model.getUname());	
		}
		
		// getCommentTime is treated as epoch milliseconds; when it is null the row shows the
		// moment of binding instead.
		if(model.getCommentTime() != null){
			viewHolder.timeTv.setText(sdf.format(new Date(model.getCommentTime())));			//时间
		}else{
			viewHolder.timeTv.setText(sdf.format(new Date(System.currentTimeMillis())));			//时间
		}
			
		
		viewHolder.chat_text.setTextColor(application.getResources().getColor(R.color.default_text_color));
		viewHolder.chat_text.setTextSize(14);
		viewHolder.chat_text.setText(model.getCommentContent());
		
		
		
		return convertView;
	}

	/**
	 * Caches the row's child views; getView looks up only userImage, chat_text, userTv and timeTv.
	 */
	static class ViewHolder {
		RoundedImageView userImage;			//用户头像
		EmoteTextView chat_text;//回复内容区
		TextView userTv;					//姓名区
		TextView timeTv; 					//发送时间
		TextView replyTv; 					//回复
		TextView content; //回复内容区
	}

}
