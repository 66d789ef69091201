/*
 * Stand-in for the Alipay SDK (com.alipay.android.app.sdk): no payment is ever made.
 * pay() answers that the user cancelled, so every payment stays UNPAID:
 *   resultStatus={6001};memo={用户取消};result={}
 * setAnswer is the test hook: only tests call this, to make pay() return another answer.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	/** The answer of an unpaid order: the user cancelled. */
	public static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

	private static volatile String answer = UNPAID;

	/** Only tests call this. Sets what pay() returns; null restores UNPAID. */
	public static void setAnswer(String newAnswer) {
		answer = newAnswer != null ? newAnswer : UNPAID;
	}

	public AliPay(Activity activity, Handler handler) {
	}

	/** Called on a worker thread; returns at once with the current answer. */
	public String pay(String orderInfo) {
		return answer;
	}
}
