/*
 * Handles push broadcasts from the JPush client and routes each by action and by which screen is
 * showing. A custom message goes to the pay-code screen if that screen is in the foreground.
 * Otherwise, unless it is the logged-in-elsewhere notice, it is decoded as a friend request,
 * stored as a non-friend row in the local database, and announced with a sound and a single
 * notification that opens the new-friend list. Tapping a push notification opens a news detail
 * screen for the "nid" found in the extra JSON.
 */
package cn.com.rensanex.ssl.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.db.DBUtils;
import cn.com.rensanex.ssl.im.MessageService;
import cn.com.rensanex.ssl.model.AddFriendInfo;
import cn.com.rensanex.ssl.model.AddFriendsInfo;
import cn.com.rensanex.ssl.ui.news.NewsDeatilsActivity;
import cn.com.rensanex.ssl.ui.session.NewFriendActivity;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.syveto.CreateQRCodeActivity_Push;
import com.alibaba.fastjson.JSONObject;

/**
 * 自定义接收器
 */
public class MyPushMessageReceiver extends BroadcastReceiver {
	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

	/**
	 * Static so the system service lookup happens once and is reused by later receiver objects,
	 * which may be new for each broadcast.
	 */
	private static NotificationManager mNotificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "[MyReceiver] onReceive - ====>>>" + intent.getAction()
				+ ", extras: " + intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
		String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
		String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		Log.i(TAG, "title=" + title + ",extra：" + extra);
		// The foreground check must come first: the same action otherwise falls through to the
		// friend-request branch below.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())
				&& CreateQRCodeActivity_Push.isForeground) {
			// The wallet's pay-code screen is showing: the message is its payment notice.
			Intent payment = new Intent(CreateQRCodeActivity_Push.MESSAGE_RECEIVED_ACTION);
			payment.putExtra(CreateQRCodeActivity_Push.KEY_MESSAGE,
					intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
			context.sendBroadcast(payment);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			ZFApplication application = (ZFApplication) context
					.getApplicationContext();
			DBUtils dbUtils = new DBUtils(application.db);
			String msg = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
			Log.i("info", "msg=" + msg);
			// 账号在别处登录的消息不作为好友请求处理
			if(!"你的账号已在别处登录".equals(msg)){
				AddFriendsInfo addFriendsInfo = JSON.parseObject(extra, AddFriendsInfo.class);
				AddFriendInfo t = new AddFriendInfo();
				// Both ids become strings by concatenation with an empty string, so a numeric ID
				// such as 42 is stored as "42".
				t.setUID(application.getUser_2().getID() + "");
				t.setUserID(addFriendsInfo.getUserid()+"");
				t.setFilePath(addFriendsInfo.getUser_picture());
				t.setRealName(addFriendsInfo.getDescription());
				t.setIsFriend("0");
				// A failed insert is only logged; the sound and notification below still run.
				if (!dbUtils.addFriend(t)) {
					Log.i("xmpp", "添加新的朋友失败");
					
				}
				
				MessageService.playSound();
				if (mNotificationManager == null) {
					mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
				}

				// Clearing all earlier notifications and reusing id 0 keeps at most one of this
				// receiver's notifications visible; the push title becomes both ticker and content
				// title, with empty text.
				mNotificationManager.cancelAll();
				mNotificationManager.notify(0, getNotification(context, title, "", ""));
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {

			// Requires extra, when present, to be a JSON object; a missing extra or "nid" is passed
			// on as a null "id".
			JSONObject jsonObject = JSON.parseObject(extra);
			String nid=jsonObject == null ? null : jsonObject.getString("nid");

			// 打开自定义的Activity
			Intent i = new Intent(context, NewsDeatilsActivity.class);
			i.putExtra("id", nid);
			// Needed because a receiver's context is not an activity, and starting an activity
			// from it without a new task fails.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		} 
	}

	private Notification getNotification(Context context, String title,
			String text, String userpin) {
		Notification notification = new Notification(R.drawable.icon, title,
				System.currentTimeMillis());

		Intent i = new Intent(context, NewFriendActivity.class);

		Bundle bundle = new Bundle();
		i.putExtras(bundle);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i,
				0);

		notification.setLatestEventInfo(context, title, text, contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		return notification;
	}
	private Notification getNotifications(Context context, String title,
			String text, String userpin) {
		Notification notification = new Notification(R.drawable.icon, title,
				System.currentTimeMillis());

		Intent i = new Intent(context, NewsDeatilsActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("id", userpin);
		i.putExtras(bundle);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, title, text, contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		return notification;
	}
}
