/*
 * Binds each CommunityInfo post to a listitem_community row: avatar, name, date, text, either one
 * image or a grid of images, a praise toggle and the post's comment list. It also sends praise,
 * unpraise and comment requests through WebServiceUtils. Row data travels on view tags: the praise
 * and comment buttons carry the post under tag_first, and the comment button also carries the
 * row's CommentAdapter and comment list. A comment click must come before a submit, because it
 * attaches submitListener to the activity's submit button and stores the footer layout and target
 * list in fields that the comment callback later reads. Successful praise changes update the
 * CommunityInfo and call notifyDataSetChanged so getView rebinds the button.
 */
package cn.com.rensanex.ssl.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.CommentInfo;
import cn.com.rensanex.ssl.model.CommunityInfo;
import cn.com.rensanex.ssl.utils.ImageUtils;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.utils.WebServiceUtils.WebServiceCallBack;
import cn.com.rensanex.ssl.view.MyGridView;
import cn.com.rensanex.ssl.view.MyListView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

public class CommunityAdapter extends BaseListAdapter<CommunityInfo> {

	/**
	 * Rebuilt on each getView call and used only for the portrait, which shows default_avatar
	 * while loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions options;

	/**
	 * A user ID of 0 counts as not logged in, and the click then only shows a toast; otherwise the
	 * post is read from the button's tag_first, set in getView.
	 */
	private OnClickListener praiseListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (application.getUser_2().getID() == 0) {
				application.showToast(mContext, "需要登录之后才能点赞");
				return;
			}
			CommunityInfo info = (CommunityInfo) v.getTag(R.id.tag_first);
			Log.d("praiseListener", info.toString());
			praise((Button) v, info);
		}
	};

	/**
	 * Bound instead of praiseListener when the post's isSomePraise is 1; it makes the same login
	 * check, then cancels the praise.
	 */
	private OnClickListener unpraiseListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (application.getUser_2().getID() == 0) {
				application.showToast(mContext, "需要登录之后才能取消点赞");
				return;
			}
			CommunityInfo info = (CommunityInfo) v.getTag(R.id.tag_first);
			Log.d("unpraiseListener", info.toString());
			unpraise((Button) v, info);
		}
	};

	/**
	 * Opens a cancelable dialog with the single image. The tag already holds the full URL, because
	 * getView prepends Constant.HOST_URL, so it is loaded as is. Tapping the image also dismisses
	 * the dialog.
	 */
	private OnClickListener imageListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String imgUrl = (String) v.getTag();
			final Dialog dialog = new Dialog(mContext, R.style.dialog);
			dialog.setContentView(R.layout.dialog_show_hd_avatar);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			
			ImageView img = (ImageView) dialog.findViewById(R.id.hd_avatar_iv);
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			imageLoader.displayImage(imgUrl, img);
			dialog.show();
		}
	};

	/**
	 * Grid counterpart of imageListener: the grid's tag is the path array from getView, indexed by
	 * the clicked position and, unlike the single-image case, prefixed with Constant.HOST_URL
	 * here.
	 */
	private OnItemClickListener imageitemListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String array[] = (String[]) parent.getTag();
			final Dialog dialog = new Dialog(mContext, R.style.dialog);
			dialog.setContentView(R.layout.dialog_show_hd_avatar);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);

			ImageView img = (ImageView) dialog.findViewById(R.id.hd_avatar_iv);
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			imageLoader.displayImage(Constant.HOST_URL + array[position], img);
			dialog.show();
		}
	};

	/**
	 * Opens the comment footer for this row; mContext must be an Activity, since the footer, input
	 * box and submit button are looked up in it rather than in the row.
	 */
	private OnClickListener commentListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (application.getUser_2().getID() == 0) {
				application.showToast(mContext, "需要登录之后才能评论");
				return;
			}
			Activity activity = (Activity) mContext;
			// Kept in fields because commentTask's callback hides this footer and reveals
			// commentsView; a later click on another row overwrites both.
			layout = (LinearLayout) activity.findViewById(R.id.ll_foot);
			EditText comment = (EditText) activity
					.findViewById(R.id.et_comment);
			CommunityInfo info = (CommunityInfo) v.getTag(R.id.tag_first);
			CommentAdapter mAdapter = (CommentAdapter) v.getTag(R.id.tag_second);
			commentsView = (MyListView) v.getTag(R.id.tag_third);
			// The submit button receives the post, the row's CommentAdapter and the EditText,
			// which submitListener and commentTask read back from its tags.
			Button submit = (Button) activity.findViewById(R.id.btn_submit);
			submit.setOnClickListener(submitListener);
			submit.setTag(R.id.tag_first, info);
			submit.setTag(R.id.tag_second, mAdapter);
			submit.setTag(R.id.tag_third, comment);
			layout.setVisibility(View.VISIBLE);
			comment.requestFocus();
			comment.requestFocusFromTouch();
			imm.showSoftInput(comment, 0);
		}
	};
	LinearLayout layout;

	private MyListView commentsView;

	private InputMethodManager imm;

	Context mContext;

	/**
	 * Copies the typed text into the button's tag_forth before calling commentTask, which reads
	 * the content from that tag, not from the EditText. Empty text is still sent.
	 */
	private OnClickListener submitListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (application.getUser_2().getID() == 0) {
				application.showToast(mContext, "登录之后可以评论");
				return;
			}
			CommunityInfo info = (CommunityInfo) v.getTag(R.id.tag_first);
			EditText comment = (EditText) v.getTag(R.id.tag_third);
			String content = comment.getText().toString();
			v.setTag(R.id.tag_forth, content);
			Log.d("submitListener", info.toString());
			commentTask((Button) v, info);
		}
	};

	public CommunityAdapter(Context context) {
		super(context);
		this.mContext = context;
		imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Reuses the row view through ViewHolder, and sets every listener and tag again on each call
	 * because a recycled row may have shown a different post.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_community, null);
			viewHolder = new ViewHolder();
			viewHolder.userPortrait = (ImageView) convertView
					.findViewById(R.id.user_portrait);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.content);
			viewHolder.photoGv = (MyGridView) convertView
					.findViewById(R.id.photo_gv);
			viewHolder.oneImg = (ImageView) convertView
					.findViewById(R.id.one_img);
			viewHolder.praise = (Button) convertView
					.findViewById(R.id.btn_praise);
			viewHolder.comment = (Button) convertView
					.findViewById(R.id.btn_comment);
			viewHolder.comments = (MyListView) convertView
					.findViewById(R.id.lv_comments);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The post's getImgURL and getList must be non-null, since both are dereferenced below
		// without checks.
		CommunityInfo info = mList.get(position);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar).cacheInMemory(true)
				.cacheOnDisc(true).build();
		
		imageLoader.displayImage(Constant.HOST_URL + info.getFilePath(),
				viewHolder.userPortrait, options);
		
		viewHolder.userName.setText(info.getReal_Name());
		viewHolder.date.setText(info.getAdd_Time());
		viewHolder.content.setText(info.getTitle());

		// The trimmed text decides the layout. Empty text hides both image views. A single entry
		// from ImageUtils.convertStrToArray shows oneImg, using the whole trimmed string as its
		// path. More entries fill the grid through a PhotoGridViewAdapter.
		String imgURL = info.getImgURL().trim();
		if (TextUtils.isEmpty(imgURL)) {
			viewHolder.photoGv.setVisibility(View.GONE);
			viewHolder.oneImg.setVisibility(View.GONE);
		} else {
			String photoStrArray[] = ImageUtils.convertStrToArray(imgURL);
			if (photoStrArray.length == 1) {
				viewHolder.photoGv.setVisibility(View.GONE);
				viewHolder.oneImg.setVisibility(View.VISIBLE);
				viewHolder.oneImg.setOnClickListener(imageListener);
				viewHolder.oneImg.setTag(Constant.HOST_URL + imgURL);
				imageLoader.displayImage(Constant.HOST_URL + imgURL,
						viewHolder.oneImg);
			} else {
				viewHolder.photoGv.setVisibility(View.VISIBLE);
				viewHolder.oneImg.setVisibility(View.GONE);
				PhotoGridViewAdapter photodapte = new PhotoGridViewAdapter(
						mContext, photoStrArray);
				viewHolder.photoGv.setAdapter(photodapte);
				viewHolder.photoGv.setOnItemClickListener(imageitemListener);
				viewHolder.photoGv.setTag(photoStrArray);
			}

		}
		
		// An isSomePraise of 1 binds the selected drawable and the unpraise listener; any other
		// value binds the normal drawable and the praise listener.
		if (info.getIsSomePraise() == 1) {
			viewHolder.praise
					.setBackgroundResource(R.drawable.somepraise_selected);
			viewHolder.praise.setOnClickListener(unpraiseListener);
		} else {
			viewHolder.praise.setBackgroundResource(R.drawable.somepraise_normal);
			viewHolder.praise.setOnClickListener(praiseListener);
		}

		// A fresh CommentAdapter is made on each bind. The same instance goes on the comment
		// button's tag_second, so a posted comment is added to the adapter shown in this row. The
		// list is hidden when the post has no comments.
		CommentAdapter mAdapter = new CommentAdapter(mContext);
		mAdapter.setList(info.getList());
		viewHolder.comments.setAdapter(mAdapter);
		if (info.getList().size() > 0) {
			viewHolder.comments.setVisibility(View.VISIBLE);
		} else {
			viewHolder.comments.setVisibility(View.GONE);
		}

		viewHolder.praise.setTag(R.id.tag_first, info);

		viewHolder.comment.setTag(R.id.tag_first, info);
		viewHolder.comment.setTag(R.id.tag_second, mAdapter);
		viewHolder.comment.setTag(R.id.tag_third, viewHolder.comments);
		viewHolder.comment.setOnClickListener(commentListener);

		return convertView;
	}

	/**
	 * Sends Type 1 with empty Content to S_Comment_Share_Praise, the same service commentTask
	 * calls with Type 0; a parsed state above 0 counts as success.
	 */
	protected void praise(final Button button, final CommunityInfo info) {

		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("UserID", application.getUser_2().getID());
		properties.put("CircleOfFriendsID", info.getCircleOfFriendsID());
		properties.put("Content", "");
		properties.put("Type", 1);

		WebServiceUtils.callWebService("S_Comment_Share_Praise", properties,
				new WebServiceCallBack() {

					@Override
					public void callBack(Object result) {
						Bean bean = JSON.parseObject(result.toString(),
								Bean.class);
						if (bean.getState() > 0) {
							// The button may have been recycled for another post while the call
							// ran, so its background changes only if its tag_first is still this
							// post.
							if (button.getTag(R.id.tag_first) == info) {
								button.setBackgroundResource(R.drawable.somepraise_selected);
							}

							// 更新当前数据
							info.setIsSomePraise(1);
							// Rebinding through getView swaps in unpraiseListener from the updated
							// flag.
							notifyDataSetChanged();

							application.showToast(mContext, "点赞成功");
						} else {
							application.showToast(mContext, "点赞失败");
						}
					}

					@Override
					public Context connectException() {
						return null;
					}
				});
	}

	/**
	 * Calls S_CallOffSomePraise with the user and post IDs. On a state above 0 it resets the flag
	 * to 0 and refreshes, mirroring praise but with no success toast.
	 */
	protected void unpraise(final Button button, final CommunityInfo info) {
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("UserID", application.getUser_2().getID());
		properties.put("CircleOfFriendsID", info.getCircleOfFriendsID());

		WebServiceUtils.callWebService("S_CallOffSomePraise", properties,
				new WebServiceCallBack() {
					@Override
					public void callBack(Object result) {
						Bean bean = JSON.parseObject(result.toString(),
								Bean.class);
						if (bean.getState() > 0) {
							if (button.getTag(R.id.tag_first) == info) {
								button.setBackgroundResource(R.drawable.somepraise_normal);
							}

							info.setIsSomePraise(0);
							notifyDataSetChanged();
						} else {
							application.showToast(mContext, "取消点赞失败");
						}
					}

					@Override
					public Context connectException() {
						return null;
					}

				});

	}

	/**
	 * Posts the text stored under the button's tag_forth as a Type 0 entry, and success needs a
	 * state of exactly 1. On success it clears the box and appends a CommentInfo built from the
	 * current user's name, ID as text, picture and the content. It then shows commentsView and
	 * hides the footer; on failure it hides the footer and shows a toast.
	 */
	protected void commentTask(final Button button, CommunityInfo info) {
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("UserID", application.getUser_2().getID());
		properties.put("CircleOfFriendsID", info.getCircleOfFriendsID());
		properties.put("Content", (String) button.getTag(R.id.tag_forth));
		properties.put("Type", 0);

		WebServiceUtils.callWebService("S_Comment_Share_Praise", properties,
				new WebServiceCallBack() {
					@Override
					public void callBack(Object result) {
						Bean bean = JSON.parseObject(result.toString(),
								Bean.class);
						if (bean.getState() == 1) {
							CommentAdapter adapter = (CommentAdapter) button
									.getTag(R.id.tag_second);
							String content = (String) button
									.getTag(R.id.tag_forth);
							EditText comment = (EditText) button
									.getTag(R.id.tag_third);
							comment.setText("");
							CommentInfo info = new CommentInfo(application.getUser_2().getUser_name(), application.getUser_2().getID() + "", application 
									.getUser_2().getUser_picture(), content, "");
							adapter.add(info);
							commentsView.setVisibility(View.VISIBLE);
							layout.setVisibility(View.GONE);
						} else {
							layout.setVisibility(View.GONE);
							application.showToast(mContext, "评论失败！");
						}

					}

					@Override
					public Context connectException() {
						return mContext;
					}
				});
	}

	/**
	 * Holds the row's child views, found once per inflated row and stored as that view's tag.
	 */
	static class ViewHolder {
		ImageView userPortrait;
		TextView userName;
		TextView date;
		TextView content;
		MyGridView photoGv;
		ImageView oneImg;
		Button praise;
		Button comment;
		MyListView comments;

	}

}
