/*
 * Joins the bodies of an incoming SMS broadcast and hands the text to a Handler.
 */
package com.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * 收到短信时把短信内容（各段连起来）以 what 1996750869、键 smsContent 发给 handler。
 */
public class SMSReceiver extends BroadcastReceiver {

	private Handler mHandler;

	public SMSReceiver(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		StringBuilder content = new StringBuilder();
		// A long message arrives as several parts, and each body is appended in the order the
		// intent lists them.
		for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			content.append(sms.getMessageBody());
		}
		Message msg = new Message();
		msg.what = 1996750869;
		Bundle bundle = new Bundle();
		bundle.putString("smsContent", content.toString());
		msg.setData(bundle);
		// Queued to the handler's thread, so the code that reads the text runs there rather than
		// inside onReceive.
		mHandler.sendMessage(msg);
	}
}
