/*
 * Renders a chat conversation. A message becomes a right-aligned row if its sender matches the
 * current user's mobile number, otherwise a left-aligned row. Its body is shown as text, as an
 * image decoded from the body string, or as a voice clip. Voice bodies are Base64-decoded into a
 * file in the audio cache and played through one MediaPlayer shared by all rows, so starting a
 * clip stops any other. Own messages show the current user's avatar and the rest show the avatar
 * from XmppConfig.currentSession; tapping an image or avatar opens it in a dismissable dialog.
 */
package cn.com.rensanex.ssl.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.im.core.XmppConfig;
import cn.com.rensanex.ssl.model.MessageInfo;
import cn.com.rensanex.ssl.utils.AbFileUtil;
import cn.com.rensanex.ssl.utils.FileCache;
import cn.com.rensanex.ssl.utils.ImageBig;
import cn.com.rensanex.ssl.utils.TimeUtils;
import cn.com.rensanex.ssl.view.EmoteTextView;
import cn.com.rensanex.ssl.view.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatListAdapter extends BaseListAdapter<MessageInfo> {
	/**
	 * One player serves the whole list, and every voice row's click handler resets and reuses it.
	 */
	private MediaPlayer mp;
	private FileCache fileCache;
	SimpleDateFormat sdf;
	LayoutInflater inflater;

	public ChatListAdapter(Context context) {
		super(context);
		fileCache = new FileCache(context);
		mp = new MediaPlayer();
		// Message times are shown as month/day hour:minute.
		sdf = new SimpleDateFormat("MM/dd HH:mm");
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call, without reusing convertView, and the layout
		// chosen depends on the sender.
		final MessageInfo messageInfo = getItem(position);
		View view;
		final ViewHolder viewHolder = new ViewHolder();
		// The sender is compared with the logged-in user's mobile number, and a match means this
		// user sent the message.
		if (messageInfo.getFrom().equals(
				ZFApplication.getInstance().getUser_2().getUser_mobile())) {
			view = mInflater.inflate(R.layout.listitem_chat, null);
			LinearLayout mainQA = (LinearLayout) view;
			mainQA.setGravity(Gravity.RIGHT);
			viewHolder.container = (LinearLayout) view
					.findViewById(R.id.chat_container);
			viewHolder.container
					.setBackgroundResource(R.drawable.chatfrom_bg_focused);
			// Only the avatar view of the chosen layout is looked up, so the other avatar field
			// stays null in this holder.
			viewHolder.chat_toimage = (RoundedImageView) view
					.findViewById(R.id.chat_toimage);
		} else {
			view = mInflater.inflate(R.layout.listitem_to_chat, null);
			LinearLayout mainQA = (LinearLayout) view;
			mainQA.setGravity(Gravity.LEFT);
			viewHolder.container = (LinearLayout) view
					.findViewById(R.id.chat_container);
			viewHolder.container
					.setBackgroundResource(R.drawable.chatto_bg_focused);
			viewHolder.chat_fromimage = (RoundedImageView) view
					.findViewById(R.id.chat_fromimage);
		}
		viewHolder.chat_image = (ImageView) view.findViewById(R.id.chat_image);
		viewHolder.chat_text = (EmoteTextView) view.findViewById(R.id.chat_text);
		viewHolder.chat_time = (TextView) view.findViewById(R.id.chat_time);
		viewHolder.container = (LinearLayout) view
				.findViewById(R.id.chat_container);
		view.setTag(viewHolder);
		// Type 1 is text, 2 is an image and 3 is a voice clip. Any other type leaves both views as
		// inflated.
		switch (messageInfo.getMsgType()) {
		case 1:
			viewHolder.chat_image.setVisibility(View.GONE);
			viewHolder.chat_text.setText(messageInfo.getBody());
			viewHolder.chat_text.setVisibility(View.VISIBLE);
			viewHolder.chat_text.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);

			break;
		case 2:
			viewHolder.chat_text.setVisibility(View.GONE);
			viewHolder.chat_image.setVisibility(View.VISIBLE);
			// The click handler captures the decoded bitmap, so the dialog shows the same image
			// without decoding it again.
			final Bitmap btm = ImageBig.stringtoBitmap(messageInfo.getBody());
			viewHolder.chat_image.setImageBitmap(btm);
			viewHolder.chat_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final Dialog dialog = new Dialog(mContext, R.style.ImageScale);
					dialog.setContentView(R.layout.dialog_show_hd_avatar);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(true);
					ImageView hd_avatar_iv = (ImageView) dialog
							.findViewById(R.id.hd_avatar_iv);
					hd_avatar_iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					hd_avatar_iv.setImageBitmap(btm);
					dialog.show();
				}
			});
			viewHolder.chat_text.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);
			break;
		case 3:
			viewHolder.chat_image.setVisibility(View.GONE);
			viewHolder.chat_text.setVisibility(View.VISIBLE);
			viewHolder.chat_text.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.sound_bg, 0);
			// The whole clip is decoded and written to disk again every time the row is bound.
			byte audioData[] = Base64.decode(messageInfo.getBody(),
					Base64.DEFAULT);
			String audioPath = resolveAudioPath(fileCache.getAudioCacheDir(),
					messageInfo.getAudioName());
			// Without a usable path, the row keeps the sound icon but gets no duration text and no
			// click handler.
			if (audioPath == null) {
				break;
			}
			// The plain tag carries the file path and tag_first carries the holder, so the click
			// handler reads both from the clicked view.
			viewHolder.chat_text.setTag(audioPath);
			viewHolder.chat_text.setTag(R.id.tag_first, viewHolder);
			Log.i("info", "=============>>>>语音 come in audioPath=" + audioPath);
			AbFileUtil.writeByteArrayToSD(audioPath, audioData, true);
			try {
				// The duration in milliseconds is cast to int and divided by 1000, so 4500 ms
				// shows as 4' (truncated, not rounded).
				viewHolder.chat_text.setText(((int) TimeUtils
						.getAmrDuration(new File(audioPath))) / 1000 + "'");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			viewHolder.chat_text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final String ap = (String) v.getTag();
					final ViewHolder holder = (ViewHolder) v.getTag(R.id.tag_first);
					Log.i("info==>>>", ap);
					// The icon switches to the stop state at once, before playback is prepared.
					holder.chat_text.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.sound_stop_bg, 0);
					try {
						// Stopping and resetting first returns the shared player to idle so that
						// setDataSource accepts the new file.
						if (mp.isPlaying()) {
							mp.stop();
						}
						mp.reset();
						mp.setDataSource(ap);

						// Preparation runs asynchronously, and playback begins in the onPrepared
						// listener below.
						mp.prepareAsync();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The listeners are replaced on each click, so on completion only the most
					// recently clicked row gets its sound icon back.
					mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();

						}
					});
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							holder.chat_text.setCompoundDrawablesWithIntrinsicBounds(
									0, 0, R.drawable.sound_bg, 0);
						}
					});
				}
			});

			break;

		default:
			break;

		}

		viewHolder.chat_time.setVisibility(View.VISIBLE);
		// A null or empty time hides the time label. Otherwise the time value is turned into a
		// Date and formatted with sdf.
		if (messageInfo.getMsgTime() == null
				|| messageInfo.getMsgTime().equals("")) {
			viewHolder.chat_time.setVisibility(View.GONE);
		} else {
			Log.i("info", "time=====>>>" + messageInfo.getMsgTime());
			viewHolder.chat_time.setText(sdf.format(
					new Date(messageInfo.getMsgTime())).toString());
		}
		if (messageInfo
				.getFrom()
				.equals(ZFApplication.getInstance().getUser_2().getUser_mobile())) {
			viewHolder.container
					.setBackgroundResource(R.drawable.chatfrom_bg_focused);
			// Own messages show the logged-in user's picture, loaded from HOST_URL.
			imageLoader.displayImage(Constant.HOST_URL
					+ application.getUser_2().getUser_picture(),
					viewHolder.chat_toimage);
			viewHolder.chat_toimage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final Dialog dialog = new Dialog(mContext, R.style.ImageScale);
					dialog.setContentView(R.layout.dialog_show_hd_avatar);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(true);
					ImageView hd_avatar_iv = (ImageView) dialog
							.findViewById(R.id.hd_avatar_iv);
					hd_avatar_iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					Log.d("cc", Constant.HOST_URL
							+ application.getUser_2().getUser_picture());
					imageLoader.displayImage(Constant.HOST_URL
							+ application.getUser_2().getUser_picture(),
							hd_avatar_iv);
					dialog.show();
				}
			});
		} else {
			// Every incoming row shows the avatar of the current session, whichever message it
			// belongs to.
			imageLoader.displayImage(
					Constant.HOST_URL + XmppConfig.currentSession.getAvatar(),
					viewHolder.chat_fromimage);
			viewHolder.chat_fromimage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final Dialog dialog = new Dialog(mContext, R.style.ImageScale);
					dialog.setContentView(R.layout.dialog_show_hd_avatar);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(true);
					ImageView hd_avatar_iv = (ImageView) dialog
							.findViewById(R.id.hd_avatar_iv);
					hd_avatar_iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					Log.d("cc", Constant.HOST_URL
							+ XmppConfig.currentSession.getAvatar());
					imageLoader.displayImage(Constant.HOST_URL
							+ XmppConfig.currentSession.getAvatar(),
							hd_avatar_iv);
					dialog.show();
				}
			});
			viewHolder.container
					.setBackgroundResource(R.drawable.chatto_bg_focused);
		}
		return view;
	}

	/**
	 * Returns the cache-directory path for a file name. It returns null when the name is null,
	 * when a canonical lookup throws, or when the name resolves outside the directory. For
	 * example, "a.amr" resolves to dir/a.amr and is returned as built, not canonicalized, while
	 * "../a.amr" resolves to the parent directory and gives null.
	 */
	private static String resolveAudioPath(File dir, String name) {
		if (name == null) {
			return null;
		}
		String audioPath = dir.getAbsolutePath() + File.separator + name;
		try {
			String base = dir.getCanonicalPath();
			String target = new File(audioPath).getCanonicalPath();
			// Appending the separator stops a sibling directory whose name begins with the cache
			// directory's name from passing the prefix test.
			if (target.startsWith(base + File.separator)) {
				return audioPath;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	/**
	 * Holds one row's views; it is stored as the row's tag but rebuilt on every getView call.
	 */
	static class ViewHolder {
		LinearLayout container;
		EmoteTextView chat_text;
		ImageView chat_image;
		TextView chat_time;
		RoundedImageView chat_fromimage;
		RoundedImageView chat_toimage;
	}
}
