/*
 * Started service that, when created, posts a status-bar notification which opens
 * SetNewPayPWDActivity and stores a verification-code tag of "2". Each start request then sends a
 * broadcast with the MY_RECEIVER action. onCreate runs once per service instance while onStart
 * runs on every startService call, so the notification and tag are set once but the broadcast
 * repeats.
 */
package com.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.database.ForgetPayPWDSharedPrefs;
import com.syveto.R;
import com.selrora.SetNewPayPWDActivity;

public class AlarmService extends Service {

	private ForgetPayPWDSharedPrefs fSP;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only; it can't be bound.
		return null;
	}

	@Override
	public void onCreate() {
		int icon = R.drawable.ic_launcher;//通知图标  
		String tickerText = "这是一个提醒";  
		long when = System.currentTimeMillis();//通知时间  
		Notification nfc = new Notification(icon, tickerText, when);
		Context cxt = getApplicationContext();//上下文  
		String expandedTitle = "蓝湾科技短信通知";//标题  
		String expandedText = "触摸可发送短信验证码给你，修改支付密码";//文本  
		// The "tag" extra with value "notification" travels to the opened activity, so it can tell
		// it was launched from this notification.
		Intent intent = new Intent(this,SetNewPayPWDActivity.class);
		intent.putExtra("tag","notification");
		// Request code 0 with no flags: if a matching PendingIntent already exists, it is reused
		// with its first extras.
		PendingIntent nfcIntent = PendingIntent.getActivity(cxt, 0, intent, 0);
		nfc.setLatestEventInfo(cxt, expandedTitle, expandedText, nfcIntent);
		
		NotificationManager mNotificationManager=(NotificationManager)getSystemService( android.content.Context.NOTIFICATION_SERVICE );
	    // A fixed id of 1 means any later notify with id 1 replaces this notification instead of
	    // adding a second one.
	    mNotificationManager.notify(1,nfc);//执行通知
		
		fSP = new ForgetPayPWDSharedPrefs(cxt);
		fSP.openEditor();
		fSP.setVcodeTag("2");
		fSP.closeEditor();
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Intent intentbroad = new Intent();
		intentbroad.setAction("android.intent.action.MY_RECEIVER");
		sendBroadcast(intentbroad);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
