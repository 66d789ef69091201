/*
 * Binds each Fragment3Info in the adapter's list to a row of listitem_fragment3. Each row's views
 * are looked up once into a ViewHolder, which is kept as the row's tag. Remote pictures are loaded
 * by putting Constant.HOST_URL in front of the relative paths the item carries. Click handlers are
 * attached again on every bind, so a recycled row acts on the item it now shows. The comment-count
 * tap goes through one shared listener, which reads the item back from the tapped view's tag.
 */
package cn.com.rensanex.ssl.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.Fragment3Info;
import cn.com.rensanex.ssl.ui.government.ReplyActivity;
import cn.com.rensanex.ssl.view.RoundedImageView;

/**
 * Renders Fragment3Info rows. Tapping the attached image opens it in a dialog, tapping the
 * reply line opens a dialog with the reply text and its time, and tapping the comment count
 * opens the question's comments (ReplyActivity).
 */
public class Fragment3Adapter extends BaseListAdapter<Fragment3Info>{

	public Fragment3Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Inflating only when convertView is null, and otherwise reading the holder back from the
		// tag, keeps findViewById calls out of scrolling. The else branch depends on the setTag
		// call below.
		if(null == convertView){
			convertView = mInflater.inflate(R.layout.listitem_fragment3, null);
			viewHolder = new ViewHolder();
			viewHolder.avatar = (RoundedImageView) convertView.findViewById(R.id.img_avatar);
			viewHolder.id = (TextView) convertView.findViewById(R.id.id);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.replayContent = (TextView) convertView.findViewById(R.id.replay_content);
			viewHolder.add_time = (TextView) convertView.findViewById(R.id.add_time);
			viewHolder.QuestionTypeName = (TextView) convertView.findViewById(R.id.QuestionTypeName);
			viewHolder.DepartmentName = (TextView) convertView.findViewById(R.id.DepartmentName);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.ReplyCount = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Fragment3Info info = mList.get(position);
		// An isCheck value of 1 hides the author: a fixed anonymous label and the bundled icon
		// replace the name and avatar. Any other value shows both, with the avatar fetched from
		// HOST_URL plus getUPic().
		if (info.getIsCheck()==1) {
			viewHolder.id.setText("匿名用户");
			viewHolder.avatar.setImageResource(R.drawable.icon);
		}else{
			viewHolder.id.setText(info.getUName());
			imageLoader.displayImage(Constant.HOST_URL + info.getUPic(), viewHolder.avatar);
		}
		viewHolder.replayContent.setText("回复:"+info.getReplyContent());
		viewHolder.title.setText(info.getTitle());
		viewHolder.content.setText(info.getQuestionContent());
		viewHolder.add_time.setText(info.getAddTime());
		// Only these four type names set both the label text and its coloured background; any
		// other name leaves both untouched. Because equals is called on the literal, a null type
		// name falls through without an exception.
		if ("咨询".equals(info.getQuestionTypeName())) {
			viewHolder.QuestionTypeName.setText("咨询");
			viewHolder.QuestionTypeName.setBackgroundResource(R.drawable.zixun_bg);
		} else if ("投诉".equals(info.getQuestionTypeName())) {
			viewHolder.QuestionTypeName.setText("投诉");
			viewHolder.QuestionTypeName.setBackgroundResource(R.drawable.tousu_bg);
		} else if ("建议".equals(info.getQuestionTypeName())) {
			viewHolder.QuestionTypeName.setText("建议");
			viewHolder.QuestionTypeName.setBackgroundResource(R.drawable.jianyi_bg);
		} else if ("其他".equals(info.getQuestionTypeName())) {
			viewHolder.QuestionTypeName.setText("其他");
			viewHolder.QuestionTypeName.setBackgroundResource(R.drawable.qita_bg);
		}
		viewHolder.DepartmentName.setText(info.getDepartmentName());
		// 点评论数打开该问政的评论界面
		viewHolder.ReplyCount.setText("评论(" + info.getReplyCount() + ")");
		// The item travels in the tag because replyListener is one instance shared by every row.
		// Rewriting the tag on each bind keeps a recycled view pointing at the item it currently
		// shows.
		viewHolder.ReplyCount.setTag(info);
		viewHolder.ReplyCount.setOnClickListener(replyListener);
		// Visibility is set in both branches because a recycled view may arrive in either state. A
		// null or empty URL collapses the image view.
		if (TextUtils.isEmpty(info.getImageUrl())) {
			viewHolder.img.setVisibility(View.GONE);
		}else{
			viewHolder.img.setVisibility(View.VISIBLE);
			Log.i("info", "img url=="+info.getImageUrl());
			imageLoader.displayImage(Constant.HOST_URL + info.getImageUrl(), viewHolder.img);
		}
		//设置点击imageview时操作
		viewHolder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picture is fetched again from the same URL into a dialog styled ImageScale.
				// Tapping the picture, tapping outside the dialog or pressing back dismisses it.
				final Dialog dialog = new Dialog(mContext, R.style.ImageScale);
				dialog.setContentView(R.layout.dialog_show_hd_avatar);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);
				ImageView hd_avatar_iv = (ImageView) dialog.findViewById(R.id.hd_avatar_iv);
				hd_avatar_iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				imageLoader.displayImage(Constant.HOST_URL + info.getImageUrl(), hd_avatar_iv);
				dialog.show();
			}
		});
		//设置回复时的点击事件
		viewHolder.replayContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the whole reply together with its reply time, which the row itself does
				// not display. The cancel icon, the outer layout and an outside tap each close the
				// dialog.
				final Dialog dialog = new Dialog(mContext, R.style.dialog2);
				dialog.setContentView(R.layout.dialog_text_view);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);
				TextView content =  (TextView) dialog.findViewById(R.id.content);
				TextView time = (TextView) dialog.findViewById(R.id.time);
				content.setText("     "+info.getReplyContent());
				time.setText(info.getReplyTime());
				ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
				iv_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				LinearLayout dialog_linear = (LinearLayout) dialog.findViewById(R.id.dialog_linear);
				dialog_linear.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		return convertView;
	}
	
	/**
	 * One listener serves every row: it reads the Fragment3Info stored as the clicked view's tag
	 * and hands it to ReplyActivity under the extra key "Fragment3Info". This putExtra call only
	 * compiles if Fragment3Info is Serializable or Parcelable.
	 */
	private View.OnClickListener replyListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final Fragment3Info info = (Fragment3Info) v.getTag();
			Intent intent = new Intent(mContext, ReplyActivity.class);
			intent.putExtra("Fragment3Info", info);
			mContext.startActivity(intent);
			
		}
	};
	
	/**
	 * Holds a row's child views so that each one is looked up only when the row is first inflated.
	 */
	static class ViewHolder{
		RoundedImageView avatar;
		TextView id;
		TextView title;
		TextView content;
		TextView replayContent;
		TextView add_time;
		TextView QuestionTypeName;
		TextView DepartmentName;
		TextView ReplyCount;
		ImageView img;
	}
	

}
