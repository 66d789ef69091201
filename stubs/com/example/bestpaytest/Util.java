/*
 * Stand-in for the BestPay order helper (com.example.bestpaytest): no order is ever placed.
 * order() answers "code&text"; "00" would mean accepted, and here the answer is always the
 * refusal "01&翼支付不可用", so every payment stays UNPAID.
 * setAnswer is the test hook: only tests call this, to make order() return another answer.
 */
package com.example.bestpaytest;

import java.util.Hashtable;

public class Util {

	/** The answer of a refused order. */
	public static final String UNPAID = "01&翼支付不可用";

	private static volatile String answer = UNPAID;

	private Util() {
	}

	/** Only tests call this. Sets what order() returns; null restores UNPAID. */
	public static void setAnswer(String newAnswer) {
		answer = newAnswer != null ? newAnswer : UNPAID;
	}

	/** Called on a worker thread; returns at once with the current answer. */
	public static String order(Hashtable<String, String> order) {
		return answer;
	}
}
