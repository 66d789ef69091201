/*
 * Turns an xUtils HttpException into a toast and exactly one Handler message. Error codes 901 and
 * 902 get their own what values and return early. Every other case, including a call while
 * checkNetworkInfo returns false, ends with 1996750867.
 */
package com.melsatia;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syveto.R;
import com.welleNia.NetStatusUtil;
import com.lidroid.xutils.exception.HttpException;

public class NetFailure {

	public void doAfterFailure(Context mContext, HttpException error, Handler handler) {
		Message msg_failuare = new Message();
		// When this check returns false, no toast is shown and only the generic failure code is
		// sent.
		if (NetStatusUtil.getInstance(mContext).checkNetworkInfo()) {
			// Code 0 shows the request_failure text and then falls through to the generic failure
			// message.
			if (error.getExceptionCode() == 0) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.request_failure),
						Toast.LENGTH_SHORT).show();
			} else {
				if (error.getExceptionCode() == 901) {
			        Toast.makeText(mContext, mContext.getResources().getString(R.string.login_timeout),
							Toast.LENGTH_SHORT).show();
					msg_failuare.what = 1996750857;
					handler.sendMessage(msg_failuare);
					return;
				} else if (error.getExceptionCode() == 902) {
					
					Toast.makeText(mContext, mContext.getResources().getString(R.string.login_another),
							Toast.LENGTH_SHORT).show();
					msg_failuare.what = 1996750933;
					handler.sendMessage(msg_failuare);
					return;
				} else {
					// Any other code shows the exception's own text before the generic failure
					// code is sent.
					Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		msg_failuare.what = 1996750867;
		handler.sendMessage(msg_failuare);
	}

}
