/*
 * Checks the wallet's monthly transaction list when two cash top-ups fall in different months and
 * an order is created but never paid. The expected result is two month groups whose income totals
 * count only the paid top-ups. The unpaid order must fail to pay, must be deletable, and must
 * leave the balance unchanged. The order is created with a raw HTTP POST carrying the cookie the
 * login stored, so no recharge screen is involved. Servers is started and stopped around the test,
 * and its bike object adds cash and moves the clock forward.
 */
package com.selrora;

import static com.selrora.BikeSteps.login;
import static com.selrora.BikeSteps.toast;
import static com.selrora.WalletSteps.open;
import static com.selrora.WalletSteps.text;
import static com.selrora.WalletSteps.waitForText;
import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.concurrent.Callable;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.database.UserSharedPrefs;
import com.entity.ConstantInterface;
import com.syveto.R;

import cn.com.rensanex.ssl.AccountSteps;
import cn.com.rensanex.ssl.Servers;

/** Transaction records by month; an unpaid order paid through the billing stand-in (unpaid) and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BillListTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	/** An order the user has not paid, placed in this session as the recharge screen would. */
	private static void placeUnpaidOrder(String money) throws Exception {
		// Posts a form body with the session cookie from the user preferences. The source value is
		// sent percent-encoded, exactly as written.
		HttpURLConnection order = (HttpURLConnection) new URL(ConstantInterface.getUrl()
				+ "/recharge/createRechargeOrder").openConnection();
		order.setRequestProperty("Cookie", new UserSharedPrefs(RuntimeEnvironment.getApplication()).getCookie());
		order.setDoOutput(true);
		order.getOutputStream().write(("r=android&source=%E7%BF%BC%E6%94%AF%E4%BB%98%E5%85%85%E5%80%BC&money=" + money)
				.getBytes("UTF-8"));
		// Only the HTTP status is checked; the reply body is not read.
		assertEquals(HttpURLConnection.HTTP_OK, order.getResponseCode());
	}

	private static View child(ExpandableListView list, int group, int child) {
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	@Test
	public void monthsWithTheirTotalsAndAnUnpaidOrderStaysUnpaidUntilDeleted() throws Exception {
		login("zhangsan", "123456");
		Servers.bike.cashTopUp("zhangsan", "20.00");
		// Taken before the 40-day advance. Since no month is longer than 31 days, the advance
		// always lands in a later month and gives a separate group.
		String lastMonth = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
		Servers.bike.advanceClock(40 * DateUtils.DAY_IN_MILLIS);
		placeUnpaidOrder("8.00");
		Servers.bike.cashTopUp("zhangsan", "5.00");

		myWalletActivity wallet = Robolectric.buildActivity(myWalletActivity.class).setup().get();
		// A balance of 275.0 is consistent with the 20 and 5 top-ups being credited and the 8.00
		// order not being credited.
		waitForText(wallet, R.id.account_deposit, "275.0");
		wallet.findViewById(R.id.billpaid_llayout).performClick();
		IphoneExpandableListActivity bills = open(wallet, IphoneExpandableListActivity.class);
		final ExpandableListView list = (ExpandableListView) bills.findViewById(R.id.expandableListView);
		// The list's adapter is set only once the records have loaded, so the test waits for it to
		// be non-null.
		AccountSteps.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter() != null;
			}
		});
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		// Group 0 is the newest month, which holds the 5.00 top-up and the unpaid order.
		View thisMonth = adapter.getGroupView(0, true, null, list);
		assertEquals("本", text(thisMonth, R.id.month_textV));
		assertEquals("5.0", text(thisMonth, R.id.inmoney_textV));	// the unpaid order is not counted
		View before = adapter.getGroupView(1, false, null, list);
		assertEquals(lastMonth, text(before, R.id.month_textV));
		assertEquals("20.0", text(before, R.id.inmoney_textV));
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("交易成功", text(child(list, 0, 0), R.id.message_textV));
		View unpaid = child(list, 0, 1);
		assertEquals("8.0", text(unpaid, R.id.money_textV));
		assertEquals("等待付款", text(unpaid, R.id.message_textV));

		list.expandGroup(0);
		// Flat positions count the expanded children, so group 0 is expanded first. The header
		// sits at 0 and its children at 1 and 2, which puts the unpaid order at flat position 2.
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
		list.performItemClick(unpaid, position, 1);
		assertEquals("翼支付不可用", toast());

		ShadowToast.reset();
		// The long-click listener is called directly with the same flat position; it opens the
		// dialog holding the delete action.
		list.getOnItemLongClickListener().onItemLongClick(list, unpaid, position, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_textV).performClick();
		assertEquals("删除成功", toast());
		// After a delete the list reloads on its own, so the test waits until the group holds only
		// the paid top-up.
		AccountSteps.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter().getChildrenCount(0) == 1;
			}
		});
		myWalletActivity after = Robolectric.buildActivity(myWalletActivity.class).setup().get();
		waitForText(after, R.id.account_deposit, "275.0");	// nothing credited
	}
}
