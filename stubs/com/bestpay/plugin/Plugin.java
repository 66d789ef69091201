/*
 * Stand-in for the BestPay payment plugin (com.bestpay.plugin): no payment is ever made.
 * pay() shows the toast "翼支付不可用" and does nothing else: no activity is started, so the
 * caller never gets a result and the payment stays UNPAID.
 * setAnswer is the test hook: only tests call this, to have pay() run the test's own Answer
 * instead (e.g. to hand the activity a result).
 */
package com.bestpay.plugin;

import java.util.Hashtable;

import android.app.Activity;
import android.widget.Toast;

public class Plugin {

	/** What pay() does instead of the unpaid toast; set by tests only. */
	public interface Answer {
		void pay(Activity activity, Hashtable<String, String> order);
	}

	private static volatile Answer answer;

	private Plugin() {
	}

	/** Only tests call this. null restores the unpaid toast. */
	public static void setAnswer(Answer newAnswer) {
		answer = newAnswer;
	}

	/** Called on the UI thread. */
	public static void pay(Activity activity, Hashtable<String, String> order) {
		Answer current = answer;
		if (current != null) {
			current.pay(activity, order);
			return;
		}
		Toast.makeText(activity, "翼支付不可用", Toast.LENGTH_SHORT).show();
	}
}
