/*
 * Binds each TopicComment to a row showing avatar, name, time and emote-capable text, reusing
 * inflated rows through a ViewHolder kept as the view tag. When a comment has no picture or name,
 * the logged-in user's own picture and name are shown, and a missing time falls back to the
 * current time. Tapping the avatar rejects the user's own comments with a toast, otherwise asks
 * for confirmation and then sends an S_FriendRequest web-service call whose reply is shown as a
 * toast.
 */
package cn.com.rensanex.ssl.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.TopicComment;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.EmoteTextView;
import cn.com.rensanex.ssl.view.RoundedImageView;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 留言的适配器
 * 
 */
public class TopicCommentAdapter extends BaseListAdapter<TopicComment> {
	/**
	 * One formatter is shared by every row and prints month-day and 24-hour time without a year.
	 */
	SimpleDateFormat sdf=new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Kept so the avatar click handler can build the dialog and show the self-add toast.
	 */
	Context context;
	public TopicCommentAdapter(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation happens only without a recycled row; setting the tag below is what lets later
		// calls fetch the holder instead of calling findViewById again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.topic_comment, null);
			viewHolder = new ViewHolder();

			viewHolder.userImage = (RoundedImageView) convertView.findViewById(R.id.userImage);
			viewHolder.chat_text=(EmoteTextView) convertView.findViewById(R.id.chat_text);
			viewHolder.userTv = (TextView) convertView.findViewById(R.id.comment_user_name);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.comment_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final TopicComment model = mList.get(position);
		if(model.getPicture()==null){
			imageLoader.displayImage(Constant.HOST_URL + application.getUser_2().getUser_picture(), viewHolder.userImage);
		}else{
			imageLoader.displayImage(Constant.HOST_URL + model.getPicture(), viewHolder.userImage);
		}
		if(model.getUname()==null){
			viewHolder.userTv.setText(application.getUser_2().getUser_name());
		}else{
			viewHolder.userTv.setText(model.getUname());
		}

		// A null time shows the moment of binding, so that row's text changes each time it is
		// rebound.
		if(model.getCommentTime() != null){
			viewHolder.timeTv.setText(sdf.format(new Date(model.getCommentTime())));
		}else{
			viewHolder.timeTv.setText(sdf.format(new Date(System.currentTimeMillis())));
		}

		// Colour and size are set on every bind so recycled rows never keep styling from an
		// earlier item.
		viewHolder.chat_text.setTextColor(application.getResources().getColor(R.color.default_text_color));
		viewHolder.chat_text.setTextSize(14);
		viewHolder.chat_text.setText(model.getCommentContent());
		Log.i("info", "userID=="+model.getUserID()+",usid="+application.getUser_2().getID());
		// 对评论人点击，添加为好友
		viewHolder.userImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// parseInt throws if the commenter id is null or not numeric, which would end the
				// click; otherwise it is compared with the current user's numeric id.
				if(Integer.parseInt(model.getUserID()) == application.getUser_2().getID()){
					application.showToast(context, "不能添加自己为好友");
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示")
					.setMessage("是否添加" +model.getUname()+ "为好友")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// The map keys are the parameter names sent to the web service;
							// friendid goes as the comment's string id, userid as the current
							// user's number.
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("userid", application.getUser_2().getID());//当前用户
							map.put("friendid", model.getUserID());//要添加的好友id
							map.put("ppplyfordescribe", "可以加你好友吗？");//描述
							map.put("user_name", application.getUser_2().getUser_name());//当前用户的用户名
							map.put("user_picture", application.getUser_2().getUser_picture());//当前用户的头像
							WebServiceUtils.callWebService("S_FriendRequest", map, new WebServiceUtils.WebServiceCallBack() {
								
								@Override
								public void callBack(Object result) {
									// A null result shows nothing; states 0 and 1 both toast the
									// server message, and any other state is silent.
									if(result != null){
										Bean bean = JSON.parseObject(result.toString(), Bean.class);
										switch (bean.getState()) {
										case 0:
											Toast.makeText(mContext, "添加"+bean.getMsg(), Toast.LENGTH_LONG).show();
											break;
										case 1:
											Toast.makeText(mContext, "添加"+bean.getMsg(), Toast.LENGTH_LONG).show();
										}
									}
								}
								
								@Override
								public Context connectException() {
									// Supplies the context WebServiceUtils asks for through this
									// callback.
									return mContext;
								}
							});
						}
					})
				       .setNegativeButton("取消",new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					        })
					        .create()
					        .show();
					
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		RoundedImageView userImage;
		TextView content;
		TextView timeTv;
		EmoteTextView chat_text;
		TextView replyTv;
		TextView userTv;
	}
}
