/*
 * Turns incoming chat broadcasts into status-bar notifications. onReceive branches on the intent's
 * action string. The close action clears every notification. The two message actions, when
 * MessageService.NOTIFY is set and a "message" extra is present, read the parcelled MessageInfo,
 * clear what is shown and post one notification built by getNotification. Every notification uses
 * id 0, so only the latest stays visible.
 */
package cn.com.rensanex.ssl.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.MessageInfo;
import cn.com.rensanex.ssl.ui.session.SessionTabActivity;

/**
 * 接收
 */
public class IMReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		// Fetched from the first context seen and reused by later broadcasts through the static
		// field.
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) context
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		}

		String action = intent.getAction();

		if (action.equals("XMPP_CLOSESSS")) { // 关闭
			mNotificationManager.cancelAll();

		} else if (action.equals("XMPP_CONNETSSS")) { // 状态变化
			if (intent.hasExtra("message")) {
				if (MessageService.NOTIFY) {
					MessageInfo message = (MessageInfo) intent
							.getParcelableExtra("message");
					mNotificationManager.cancelAll();

					// The text is the body for type 1 and a fixed placeholder for types 2 and 3;
					// any other type leaves it empty.
					String messageStr = "";
					switch (message.getMsgType()) {
					case 1:// 文字
						messageStr = message.getBody();
						break;
					case 2:// 图片
						messageStr = "[/图片]";
						break;
					case 3: // 语音
						messageStr = "[/语音]";
						break;
					}
					String from = message.getFrom();

					// 没有发送人也不显示通知
					if (!"".equals(from)) {
						mNotificationManager.notify(0, getNotification(context,
								String.format("%s给你发来了新消息",
										message.getNickName()),
								messageStr, from));
					}

				}
			}

		} else if (action.equals("XMPP_MESSAGE_RECEIVERSSS")) {
			if (intent.hasExtra("message")) {
				if (MessageService.NOTIFY) {

					MessageInfo message = (MessageInfo) intent
							.getParcelableExtra("message");
					mNotificationManager.cancelAll();

					String messageStr = "";
					switch (message.getMsgType()) {
					case 1:// 文字
						messageStr = message.getBody();
						break;
					case 2:// 图片
						messageStr = "[/图片]";
						break;
					case 3: // 语音
						messageStr = "[/语音]";
						break;
					}
					mNotificationManager.notify(0, getNotification(context,
							String.format("%s给你发来了新消息",
									message.getNickName()),
							messageStr, message.getFrom()));
				}
			}

		} else if (action.equals("XMPP_SESSION_CHANGESSS")) {
		}

	}

	/**
	 * Static so it outlives a single receiver instance.
	 */
	private static NotificationManager mNotificationManager;

	/**
	 * Builds a notification whose tap opens SessionTabActivity with the sender passed as the
	 * "userpin" extra.
	 */
	private Notification getNotification(Context context, String title,
			String message, String userpin) {
		Notification notification = new Notification(R.drawable.icon, title,
				System.currentTimeMillis());
		Intent intent = new Intent(context, SessionTabActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("userpin", userpin);

		intent.putExtras(bundle);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// extras, so a tap opens the most recent sender's session.
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, message, pending);

		// Assignment makes FLAG_AUTO_CANCEL the only flag, so the notification disappears when
		// tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		return notification;
	}

}
