package cn.com.rensanex.ssl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.SessionInfo;
import cn.com.rensanex.ssl.ui.session.SessionTabActivity;
import cn.com.rensanex.ssl.view.BadgeView;
import cn.com.rensanex.ssl.view.EmoteTextView;

import java.text.SimpleDateFormat;

/**
 * 会话列表适配器
 */
public class SessionAdapter extends BaseListAdapter<SessionInfo> {
	private Resources mResources;
	private Handler handler;

	// 时间显示工具
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	private float x;// 点击的x坐标
	private float y;// 松开的x坐标
	/**
	 * The delete button currently shown. At most one is visible, because every new press hides it
	 * first.
	 */
	private Button curDel_btn;

	/**
	 * Messages go to this handler: what = 1 carries a tapped row's position, and what = 2 carries
	 * a session whose delete button was clicked.
	 */
	public SessionAdapter(Context context, Handler handler) {
		super(context);
		mResources = mContext.getResources();

		this.handler = handler;
	}

	/** 标签上的未读提示按全部会话的未读消息显示 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		SessionTabActivity.unread.setVisibility(dbUtils.queryUnread() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_session, null);
			viewHolder = new ViewHolder();
			viewHolder.avatar = (ImageView) convertView
					.findViewById(R.id.avatar);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.msg = (EmoteTextView) convertView.findViewById(R.id.msg);
			viewHolder.unread = (BadgeView) convertView
					.findViewById(R.id.tvUnread);
			viewHolder.unread.hide();
			viewHolder.btnDel = (Button) convertView.findViewById(R.id.del);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (position >= 0 && position < getCount()) {
			final SessionInfo sessionInfo = mList.get(position);

			Log.i("xmpp", String.valueOf(sessionInfo.getAvatar()));
			imageLoader.displayImage(Constant.HOST_URL
					+ sessionInfo.getAvatar(), viewHolder.avatar);
			

			viewHolder.name.setText(sessionInfo.getNickName());

			int msgType = sessionInfo.getLastMsgType();

			switch (msgType) {
			case 1:// 文字
				viewHolder.msg.setText(sessionInfo.getLastMsg());
				break;
			case 2:// 图片
				viewHolder.msg.setText("[/图片]");
				break;
			case 3:// 语音
				viewHolder.msg.setText("[/语音]");
				break;
			}

			viewHolder.time.setText(sessionInfo.getLastMsgTime());
			if (sessionInfo.getUnread() > 0) {
				// Counts above 99 are capped to "99+".
				if (sessionInfo.getUnread() > 99) {
					viewHolder.unread.setText("99+");
					viewHolder.unread.show();
				} else {
					viewHolder.unread.setText(String.valueOf(sessionInfo
							.getUnread()));
					viewHolder.unread.show();
				}
			} else {
				viewHolder.unread.hide();
			}
			// 横向滑动显示删除按钮，点击则打开会话
			convertView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					// All rows share x and y, which works because only one touch gesture is
					// tracked at a time.
					ViewHolder holder = (ViewHolder) v.getTag();
					switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						x = ev.getX();
						if (curDel_btn != null) {
							curDel_btn.setVisibility(View.GONE);
						}
						break;

					case MotionEvent.ACTION_UP:
						y = ev.getX();
						if (holder.btnDel != null) {

							// A horizontal move of more than 20 px between press and release
							// reveals this row's delete button. A shorter move counts as a tap and
							// sends what = 1 with the row position.
							if (Math.abs(x - y) > 20) {
								holder.btnDel.setVisibility(View.VISIBLE);
								curDel_btn = holder.btnDel;
							} else {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = position;
								handler.sendMessage(msg);
							}
						}
						break;
					}
					// Returning true consumes every event, so the list never gets a row click.
					// Taps reach the caller only through the message above.
					return true;
				}
			});
			viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (curDel_btn != null) {
						curDel_btn.setVisibility(View.GONE);
					}

					// what = 2 carries the SessionInfo itself rather than the position.
					Message msg = new Message();
					msg.what = 2;
					msg.obj = sessionInfo;
					handler.sendMessage(msg);

				}
			});

		}
		return convertView;
	}

	static class ViewHolder {
		ImageView avatar;

		public TextView name;
		public EmoteTextView msg;
		TextView time;
		BadgeView unread;
		public Button btnDel;

	}
}
