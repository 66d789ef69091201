/*
 * Forwards screen-on, screen-off and unlock broadcasts to one listener while registered on the
 * given context. Call requestScreenStateUpdate to start and stopScreenStateUpdate to end.
 */
package com.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕的开、关与解锁。
 */
public class ScreenObserver {

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}

	private Context mContext;
	private ScreenStateListener mListener;
	/**
	 * One receiver instance is used for both registering and unregistering, which must be the same
	 * object.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				mListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				mListener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				mListener.onUserPresent();
			}
		}
	};

	public ScreenObserver(Context context) {
		mContext = context;
	}

	public void requestScreenStateUpdate(ScreenStateListener listener) {
		// Set before registering, so the listener exists when the first broadcast arrives.
		mListener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mContext.registerReceiver(mReceiver, filter);
	}

	/**
	 * Valid only after requestScreenStateUpdate; Android throws IllegalArgumentException when
	 * unregistering a receiver that is not registered.
	 */
	public void stopScreenStateUpdate() {
		mContext.unregisterReceiver(mReceiver);
	}
}
