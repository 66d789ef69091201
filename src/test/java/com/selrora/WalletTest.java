/*
 * Robolectric tests that drive the wallet screens against local servers, which setUp starts and
 * tearDown stops for each test. Each test logs in as the same user, builds myWalletActivity and
 * waits for the balance to read 250.0 before doing anything else. Further screens are reached by
 * clicking a view and opening the activity that the click started. Push messages are sent as
 * broadcasts by the test itself, since the JPush stub only records aliases.
 */
package com.selrora;

import static com.selrora.BikeSteps.login;
import static com.selrora.BikeSteps.started;
import static com.selrora.BikeSteps.startedByApp;
import static com.selrora.BikeSteps.toast;
import static com.selrora.WalletSteps.open;
import static com.selrora.WalletSteps.qr;
import static com.selrora.WalletSteps.text;
import static com.selrora.WalletSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.alibaba.fastjson.JSONObject;
import com.service.LoginService;
import com.syveto.CreateQRCodeActivity_Push;
import com.syveto.PaySuccess;
import com.syveto.R;

import cn.com.rensanex.ssl.AccountSteps;
import cn.com.rensanex.ssl.Servers;
import cn.jpush.android.api.JPushInterface;

/** The wallet home, its pay code with a payment pushed through JPush, and the red bags. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	@After
	public void tearDown() {
		CreateQRCodeActivity_Push.isForeground = false;	// static: later tests' pushes are not for a pay code
		Servers.stop();
	}

	/**
	 * The balance arrives asynchronously, so waiting for "250.0" also tells the callers that the
	 * wallet's first server reply has been handled.
	 */
	private static myWalletActivity wallet() throws Exception {
		login("zhangsan", "123456");
		myWalletActivity wallet = Robolectric.buildActivity(myWalletActivity.class).setup().get();
		waitForText(wallet, R.id.account_deposit, "250.0");
		return wallet;
	}

	@Test
	public void homeShowsBalanceAndRedBagsAndALostSessionIsRenewedOnceThenLogsIn() throws Exception {
		login("zhangsan", "123456");
		ActivityController<myWalletActivity> controller = Robolectric.buildActivity(myWalletActivity.class).setup();
		myWalletActivity wallet = controller.get();
		waitForText(wallet, R.id.account_deposit, "250.0");
		assertEquals("1", text(wallet, R.id.unusedredbagcount_textV));

		// Starting the servers again while they run drops the logged-in session, so the resume
		// below gets a 901 and must start LoginService to renew it.
		Servers.start();	// the session is gone
		controller.pause().stop().restart().resume();
		startedByApp(true, LoginService.class.getName());
		// A second 901 arrives while that renewal is still pending. It must not start another
		// renewal: the wallet opens the com.view.my_action screen and shows the re-login toast
		// instead.
		controller.pause().stop().restart().resume();	// a second 901 before any login result
		assertEquals("com.view.my_action", started(wallet).getAction());
		assertEquals("请重新登录", toast());
	}

	@Test
	public void payCodeIsARefreshableQrAndAPushedPaymentOpensPaySuccess() throws Exception {
		myWalletActivity wallet = wallet();
		wallet.findViewById(R.id.add_llayout).performClick();
		CreateQRCodeActivity_Push pay = open(wallet, CreateQRCodeActivity_Push.class);
		ImageView image = (ImageView) pay.findViewById(R.id.iv_qr_image);
		String first = qr(image);
		// The failure message is the decoded code itself, so an unexpected prefix shows up in the
		// report.
		assertTrue(first, first.startsWith("28"));
		// The pay code screen registers a JPush alias for the logged-in user, so the payment
		// pushed below is addressed to this session.
		assertTrue(JPushInterface.lastAlias, JPushInterface.lastAlias.startsWith("zhangsan"));	// pushes reach this user

		// The drawable is cleared before refreshing, so the code read next can only come from the
		// image that the refresh sets.
		image.setImageDrawable(null);
		pay.findViewById(R.id.QR_refresh).performClick();
		String code = qr(image);
		assertNotEquals(first, code);
		// Once a new code exists, the server refuses the old one.
		assertEquals("付款码无效", Servers.bike.payByCode(first, "1.00", "便利店").getString("message"));

		JSONObject paid = Servers.bike.payByCode(code, "12.00", "便利店");
		// The data object of the server's reply becomes the message extra, which is what a real
		// push would carry.
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, paid.getJSONObject("data").toJSONString());
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		PaySuccess success = open(pay, PaySuccess.class);
		// 12.00 is paid from 250.0, so PaySuccess shows 12.0 paid and 250.0 − 12.0 = 238.0 left.
		assertEquals("12.0", text(success, R.id.pay_each_textV));
		assertEquals("238.0", text(success, R.id.pay_sum_textV));
	}

	@Test
	public void redBagsListedByKindAndAUsableOneOpensItsPayCode() throws Exception {
		myWalletActivity wallet = wallet();
		wallet.findViewById(R.id.billunpaid_llayout).performClick();
		RedBagExpandableListActivity bags = open(wallet, RedBagExpandableListActivity.class);
		final ExpandableListView list = (ExpandableListView) bags.findViewById(R.id.expandableListView);
		// The list's adapter is set only after the red bag data loads, so the test polls until it
		// exists.
		AccountSteps.waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter() != null;
			}
		});
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Group 0 holds the usable bags and group 1 the used ones, one of each for this user. A
		// used bag's child row shows its seal.
		assertEquals(2, adapter.getGroupCount());
		View used = adapter.getGroupView(1, false, null, list);
		assertEquals("已使用红包:", text(used, R.id.redbagtype_textV));
		assertEquals("1", text(used, R.id.num_textV));
		assertEquals(View.VISIBLE, adapter.getChildView(1, 0, true, null, list).findViewById(R.id.seal_llayout)
				.getVisibility());

		View bag = adapter.getChildView(0, 0, true, null, list);
		assertEquals("5.0", text(bag, R.id.money_textV));
		assertEquals("2035-12-31", text(bag, R.id.validity_textV));
		bag.findViewById(R.id.redbag_item_right).performClick();
		// The click on a usable bag starts the pay code screen with the bag's code in
		// "redbagocode". That screen must encode exactly this code and label it as a red bag code.
		Intent next = started(bags);
		String redbag = next.getStringExtra("redbagocode");
		CreateQRCodeActivity_Push pay = Robolectric.buildActivity(CreateQRCodeActivity_Push.class, next).setup().get();
		assertEquals(redbag, qr((ImageView) pay.findViewById(R.id.iv_qr_image)));
		assertEquals("红包二维码", text(pay, R.id.tip));
	}
}
