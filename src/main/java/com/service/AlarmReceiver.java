/*
 * Receiver bound at construction to a window; every broadcast it gets looks up the wait_textV view
 * in that window and writes fixed text into it.
 */
package com.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.widget.TextView;

import com.syveto.R;

//用于接收alarm信息。
public class AlarmReceiver extends BroadcastReceiver {

	private Context mContext;
	private Window mWin;

	private TextView wait_textV;

	public AlarmReceiver(Context ctx, Window win) {
		mContext = ctx;
		mWin = win;
	}

	public void findViews() {
		wait_textV = (TextView) mWin.findViewById(R.id.wait_textV);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The lookup repeats on each broadcast, so the window must still hold wait_textV or
		// setText gets a null view.
		findViews();
		wait_textV.setText("测试一下");
	}
}
