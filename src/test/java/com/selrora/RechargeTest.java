/*
 * Drives the recharge screens under Robolectric against a backend that is started and logged into
 * before each test and stopped after it. Each test starts at the amount screen and follows one
 * path. One path checks the input rules, and one follows the promotions list to a failed order.
 * Another follows it to a paid order that opens the success screen, and the last is the cash
 * top-up screen, whose QR code holds the account and which moves on once the backend balance
 * rises. The promotions helper holds the shared first steps, and balance reads the wallet home
 * once it has loaded. Payment hooks that a test installs on Util and Plugin are cleared in
 * tearDown, so later tests get no answer from them.
 */
package com.selrora;

import static com.selrora.BikeSteps.login;
import static com.selrora.BikeSteps.toast;
import static com.selrora.BikeSteps.type;
import static com.selrora.WalletSteps.open;
import static com.selrora.WalletSteps.qr;
import static com.selrora.WalletSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Hashtable;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.bestpay.plugin.Plugin;
import com.example.bestpaytest.Util;
import com.syveto.R;

import cn.com.rensanex.ssl.AccountSteps;
import cn.com.rensanex.ssl.Servers;

/** Recharge: amount checks, promotions, the billing stand-ins unpaid and (by the test's own hook) paid, cash top-up. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Before
	public void setUp() throws Exception {
		// The backend must be up before the login on the next line runs.
		Servers.start();
		login("zhangsan", "123456");
	}

	@After
	public void tearDown() {
		// Clears the hooks a test may have set, so the next test starts with no installed answers.
		Util.setAnswer(null);
		Plugin.setAnswer(null);
		Servers.stop();
	}

	private static ReChargeActivity recharge() {
		// setup() runs the lifecycle up to resume, so the views exist and their click handlers are
		// wired.
		return Robolectric.buildActivity(ReChargeActivity.class).setup().get();
	}

	/** Enters the amount, pays, and opens the promotions screen the server's active promotion leads to. */
	private static RechargeActivityActivity promotions(String amount) throws Exception {
		ReChargeActivity recharge = recharge();
		type(recharge, R.id.recharge_money, amount);
		recharge.findViewById(R.id.pay_button).performClick();
		// open asserts that the next started activity is this class and builds it from that
		// intent.
		RechargeActivityActivity promotions = open(recharge, RechargeActivityActivity.class);
		ListView list = (ListView) promotions.findViewById(R.id.listView_Activity);
		// The first row must be the promotion that the server offers.
		assertEquals("充值送红包", text(list.getAdapter().getView(0, null, list), R.id.activity_oname));
		return promotions;
	}

	/** "balance,red bags" as the wallet home shows them. */
	private static String balance() throws Exception {
		final myWalletActivity wallet = Robolectric.buildActivity(myWalletActivity.class).setup().get();
		// A visible deposit view is taken as the sign that the wallet has finished loading its
		// account data.
		AccountSteps.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wallet.findViewById(R.id.account_deposit).getVisibility() == View.VISIBLE;
			}
		});
		// For the starting account this reads "250.0,1".
		return text(wallet, R.id.account_deposit) + "," + text(wallet, R.id.unusedredbagcount_textV);
	}

	@Test
	public void amountMustBeAboveZeroAndBelowOneHundredThousand() throws Exception {
		ReChargeActivity recharge = recharge();
		// Both limits are rejected with the same range toast. The toast is reset on each round, so
		// each assertion sees only that round's toast.
		for (String amount : new String[] { "0", "100000" }) {
			ShadowToast.reset();
			type(recharge, R.id.recharge_money, amount);
			recharge.findViewById(R.id.pay_button).performClick();
			assertEquals("充值金额应该大于0元并且小于10万元！！", toast());
		}
		ShadowToast.reset();
		// The field cuts input to two decimals as it is typed, so "12.345" stays as "12.34".
		type(recharge, R.id.recharge_money, "12.345");
		assertEquals("12.34", text(recharge, R.id.recharge_money));
		// "1e" gets through the field but is not a number, so paying gives the wrong-amount toast
		// instead.
		type(recharge, R.id.recharge_money, "1e");
		recharge.findViewById(R.id.pay_button).performClick();
		assertEquals("充值金额不正确！！", toast());
		// a screen of the flow that closes with RESULT_OK is no payment
		recharge.onActivityResult(1996554243, Activity.RESULT_OK, null);
		// Either no dialog exists or none is showing, so no success prompt appeared.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog == null || !dialog.isShowing());
	}

	@Test
	public void unpaidStandInShowsNoSuccessAndCreditsNothing() throws Exception {
		RechargeActivityActivity promotions = promotions("50");
		// With no answer installed, the order step fails.
		promotions.findViewById(R.id.recharge_activity_next_button).performClick();
		assertEquals("下单失败", toast());
		// Flushes the work posted to the main looper, after which no screen may have been started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(promotions).getNextStartedActivity());
		// Nothing was credited, so the balance and the red bag count keep their starting values.
		assertEquals("250.0,1", balance());
	}

	@Test
	public void promotionRechargePaidThroughTheTestsHookOpensSuccess() throws Exception {
		RechargeActivityActivity promotions = promotions("12.345");
		// The truncated amount reaches the promotions screen in the "money" extra.
		assertEquals("12.34", promotions.getIntent().getStringExtra("money"));
		ListView list = (ListView) promotions.findViewById(R.id.listView_Activity);
		list.performItemClick(null, 0, 0);

		// This answer makes the order step succeed. The plugin answer then marks the order paid on
		// the backend and starts an activity for a result, in the way the real plugin would.
		Util.setAnswer("00&下单成功");
		Plugin.setAnswer(new Plugin.Answer() {
			public void pay(Activity activity, Hashtable<String, String> order) {
				Servers.bike.markPaid(order.get("ORDERSEQ"));	// BestPay tells the backend
				activity.startActivityForResult(new Intent("bestpay.plugin"), 1);
			}
		});
		promotions.findViewById(R.id.recharge_activity_next_button).performClick();
		// Waits for the start made by the plugin answer, with up to 5 s of polling.
		IntentForResult plugin = WalletSteps.startedForResult(promotions, "bestpay.plugin");
		// Returning RESULT_OK for that start makes the screen move on to the success page.
		shadowOf(promotions).receiveResult(plugin.intent, Activity.RESULT_OK, null);
		RechargeSuccess success = open(promotions, RechargeSuccess.class);
		assertEquals("12.34", text(success, R.id.recharge_each_textV));
		// 250.00 plus 12.34 gives 262.34, and the promotion adds one red bag, so the count goes
		// from 1 to 2.
		assertEquals("262.34", text(success, R.id.recharge_sum_textV));
		assertEquals("262.34,2", balance());
	}

	@Test
	public void cashTopUpShowsTheAccountAsQrAndDetectsTheRise() throws Exception {
		ReChargeActivity recharge = recharge();
		ListView payTypes = (ListView) recharge.findViewById(R.id.listView_payType);
		// Row 1 is the cash top-up pay type. Its row view is passed so the click handler gets a
		// real row.
		payTypes.performItemClick(payTypes.getChildAt(1), 1, 1);
		recharge.findViewById(R.id.pay_button).performClick();
		RechargeQRCodeActivity cash = open(recharge, RechargeQRCodeActivity.class);
		assertEquals("zhangsan", qr((ImageView) cash.findViewById(R.id.recharge_qr_image)));

		Thread.sleep(300);	// the screen reads the balance it starts from
		// The backend credits 20.00 while the screen is waiting.
		Servers.bike.cashTopUp("zhangsan", "20.00");
		Intent next = null;
		// Each of up to 50 rounds moves the main-looper clock on by one second so that polling
		// timers fire. It then lets background work run, flushes its results and checks for a
		// started screen.
		for (int i = 0; i < 50 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(cash).getNextStartedActivity();
		}
		assertEquals(RechargeSuccess.class.getName(), next.getComponent().getClassName());
		// 250.0 plus 20.0 gives 270.0, and paysum carries only the 20.0 that was added.
		assertEquals("270.0", next.getStringExtra("balance"));
		assertEquals("20.0", next.getStringExtra("paysum"));
	}
}
