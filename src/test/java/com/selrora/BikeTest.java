/*
 * Drives the public-bicycle screens end to end under Robolectric, against the backend that Servers
 * starts before each test and stops after it. Helpers build a screen, poll the main looper until a
 * condition holds, draw a QR code into a synthetic camera frame so the real CaptureActivity
 * decodes it, and read dialogs, toasts and list rows. The tests combine these into flows: login,
 * then borrowing, returning and reading the monthly records. Calls made through elsewhere change
 * server state behind a screen that is already open, which is how the tests build the cases where
 * a screen shows stale state.
 */
package com.selrora;

import static com.selrora.BikeSteps.login;
import static com.selrora.BikeSteps.started;
import static com.selrora.BikeSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.entity.ConstantInterface;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syveto.R;
import com.welleNia.PostUtil;
import com.zxing.activity.CaptureActivity;

import cn.com.rensanex.ssl.MainActivity;
import cn.com.rensanex.ssl.Servers;

/** Public bicycles: the hub, borrowing with the scanner, returning, the monthly records. */
@RunWith(RobolectricTestRunner.class)
public class BikeTest {

	/**
	 * Runs before every test so the screens and elsewhere have a backend to reach; tearDown stops
	 * it again.
	 */
	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	// ------------------------------------------------------------------ steps

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Checks first, then sleeps 50 ms and idles the main looper, for at most 100 rounds (about
		// 5 s). Idling after the sleep lets callbacks that request threads posted to the main
		// thread run before the next check.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks once more after the loop, so a condition met on the final idle still passes; any
		// other outcome fails with "timed out".
		assertTrue("timed out", condition.call());
	}

	private static String text(Activity a, int id) {
		// The cast also works for buttons, because Button is a TextView; open reads the borrow
		// button's label this way.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the screen and waits for its account query to show a borrow status. */
	private static <T extends Activity> T open(Class<T> cls) throws Exception {
		// setup() takes the activity through create, start and resume, which is where the screen
		// issues the account query that open waits on.
		final T screen = Robolectric.buildActivity(cls).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// An empty label means the reply has not arrived yet. Any text means the query
				// answered, whether or not a bike is out.
				return text(screen, R.id.borrow_button).length() > 0;
			}
		});
		return screen;
	}

	/** Waits for the screen's status line to read status. */
	private static void waitForStatus(final Activity screen, final String status) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(screen, R.id.textView_borrowstatus).equals(status);
			}
		});
	}

	/** A camera preview frame (640x480 NV21, the preview size the camera reports) showing the QR code. */
	private static byte[] frame(String text) throws Exception {
		// The 300x300 code is centred in the frame: (640 - 300) / 2 = 170 columns in and (480 -
		// 300) / 2 = 90 rows down, the offsets used below.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// NV21 holds a full-size luma plane followed by an interleaved chroma plane of half that
		// size: 640*480 + 640*480/2 = 460800 bytes.
		byte[] yuv = new byte[640 * 480 * 3 / 2];
		// Every byte starts white. Only the first 640*480 bytes, the luma plane, are written
		// below, so the chroma half keeps this fill.
		Arrays.fill(yuv, (byte) 0xFF);
		for (int y = 0; y < qr.getHeight(); y++) {
			for (int x = 0; x < qr.getWidth(); x++) {
				if (qr.get(x, y)) {
					// A dark module gets luma 0 at index row * 640 + column. For example, module
					// (0, 0) lands at 90 * 640 + 170 = 57770.
					yuv[(y + 90) * 640 + x + 170] = 0;
				}
			}
		}
		return yuv;
	}

	/** Taps the screen's button, lets the scanner decode a frame showing sn and hands its answer back. */
	private static void scan(Activity screen, String sn) throws Exception {
		// The button starts the scanner for a result. The request is read back from the shadow so
		// that its own intent can launch the real CaptureActivity.
		screen.findViewById(R.id.borrow_button).performClick();
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
		// No looper idle runs between this call and the check below. The scanner must therefore
		// decode the frame and call finish within onPreviewFrame itself.
		scanner.onPreviewFrame(frame(sn), Camera.open());
		assertTrue(scanner.isFinishing());
		// Passes the scanner's result code and intent to the screen's onActivityResult, as the
		// system would once the scanner finishes.
		shadowOf(screen).receiveResult(request.intent, shadowOf(scanner).getResultCode(),
				shadowOf(scanner).getResultIntent());
	}

	/** Waits for the latest dialog that is not a spinner and returns its message. */
	private static AlertDialog dialog() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// ProgressDialog is a subclass of AlertDialog, so without this test the spinner
				// shown during a request would be returned. Requiring isShowing also skips a
				// dialog that is already dismissed.
				return d != null && !(d instanceof ProgressDialog) && d.isShowing();
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	/** Scans sn on the borrow screen and confirms the deposit. */
	private static void borrow(BorrowBikeActivity screen, String sn) throws Exception {
		// Returns right after the click without waiting for the reply; callers read the resulting
		// toast themselves.
		scan(screen, sn);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Scans sn on the return screen and confirms the bike is docked. */
	private static void giveBack(ReBorrowBikeActivity screen, String sn) throws Exception {
		scan(screen, sn);
		AlertDialog confirm = dialog();
		// The docking question has to appear and be confirmed before the return request goes out.
		assertEquals("还单车必须先要把单车推到单车槽正确位置！你已经推放好单车了吗?", message(confirm));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The same account on another phone: a bicycle call with the app's session. */
	private static String elsewhere(String path, String sn) throws Exception {
		// Bypasses every screen, so a screen that is already open keeps showing its earlier
		// status. Returns the raw response body, which one test compares verbatim.
		return new PostUtil(RuntimeEnvironment.getApplication()).sendPOSTRequestHttpClient(
				ConstantInterface.getUrl() + path, Collections.singletonMap("sn", sn), 1);
	}

	/** Opens the records and returns the list once loaded. */
	private static ExpandableListView records() throws Exception {
		final BikeRecordExpandableListActivity screen = Robolectric
				.buildActivity(BikeRecordExpandableListActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The loading panel turning GONE marks the end of the load; after that the adapter
				// is read directly.
				return screen.findViewById(R.id.sms_llayout_load).getVisibility() == View.GONE;
			}
		});
		assertEquals("借车记录", text(screen, R.id.bar_title));
		return (ExpandableListView) screen.findViewById(R.id.expandableListView);
	}

	/** A month header as shown: "本/12 月  借车 a 次  还车 b 次" reduced to "month a b". */
	private static String header(ExpandableListView list, int group) {
		// Builds the group view straight from the adapter, so no expanding, scrolling or layout
		// pass is needed to read a header.
		View v = list.getExpandableListAdapter().getGroupView(group, false, null, list);
		// Joins the month label and the two counts with spaces. A current month with one borrowing
		// and one return reads "本 1 1".
		return ((TextView) v.findViewById(R.id.month_textV)).getText() + " "
				+ ((TextView) v.findViewById(R.id.inmoney_textV)).getText() + " "
				+ ((TextView) v.findViewById(R.id.outmoney_textV)).getText();
	}

	/** A record row as shown: "status|money|start line|end line". */
	private static String row(ExpandableListView list, int group, int child) {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		View v = a.getChildView(group, child, false, null, list);
		// Every digit in the time lines becomes 9, so a row compares the same whenever the test
		// runs: a time of 12:05:33 reads 99:99:99. An empty end line, for a bike not yet returned,
		// stays empty and leaves a trailing "|".
		return ((TextView) v.findViewById(R.id.message_textV)).getText() + "|"
				+ ((TextView) v.findViewById(R.id.money_textV)).getText() + "|"
				+ ((TextView) v.findViewById(R.id.startdate_textV)).getText().toString().replaceAll("\\d", "9") + "|"
				+ ((TextView) v.findViewById(R.id.enddate_textV)).getText().toString().replaceAll("\\d", "9");
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void homeTileOpensTheBikeHubAndTheWalletRentTileTheNotOpenPage() throws Exception {
		// Starts from the main app's home screen, which uses its own R class, and follows the bike
		// tile into this module's hub.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(cn.com.rensanex.ssl.R.id.btn_bus_take).performClick();
		// The hub is built from the intent the tile actually started, so it receives whatever
		// extras the tile put in.
		BikeActivity hub = Robolectric.buildActivity(BikeActivity.class, started(home)).setup().get();
		assertEquals("公共自行车", text(hub, R.id.bar_title));
		int[] tiles = { R.id.borrowbike_llayout, R.id.reborrowbike_llayout, R.id.borrowrecord_llayout };
		Class<?>[] screens = { BorrowBikeActivity.class, ReBorrowBikeActivity.class,
				BikeRecordExpandableListActivity.class };
		// The tiles are clicked in turn on the same hub. Each started() call consumes one started
		// intent, so each tile is matched to its screen in order.
		for (int i = 0; i < tiles.length; i++) {
			hub.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), started(hub).getComponent().getClassName());
		}

		// The wallet screen needs a logged-in session, unlike the hub above.
		login("zhangsan", "123456");
		myWalletActivity wallet = Robolectric.buildActivity(myWalletActivity.class).setup().get();
		wallet.findViewById(R.id.rent_llayout).performClick();
		Intent rent = started(wallet);
		assertEquals(BicycleBorrowActicity_Not_Open.class.getName(), rent.getComponent().getClassName());
		// Only checks that the not-open page can be created from that intent without throwing.
		Robolectric.buildActivity(BicycleBorrowActicity_Not_Open.class, rent).setup();
	}

	@Test
	public void borrowWithTheScannedCode() throws Exception {
		login("zhangsan", "123456");
		BorrowBikeActivity screen = open(BorrowBikeActivity.class);
		assertEquals("借车", text(screen, R.id.bar_title));
		assertEquals("未借车", text(screen, R.id.textView_borrowstatus));
		// The balance the backend reports for this account right after login.
		assertEquals("250.0 元", text(screen, R.id.textView_userbalance));
		assertEquals("扫描二维码借车", text(screen, R.id.borrow_button));

		// Scanning alone only brings up the deposit confirmation; nothing is borrowed until the
		// positive button is clicked.
		scan(screen, "BK000102");
		AlertDialog confirm = dialog();
		assertEquals("借用该单车需要保证金 200.0 元,您确定要借吗?", message(confirm));
		// Resetting just before the click makes toast() wait for the reply to this request instead
		// of returning an older toast.
		ShadowToast.reset();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("借车成功", toast());
		// Polled, because the status line may change only after the toast appears.
		waitForStatus(screen, "已借车");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linearlayout_borrowtime).getVisibility());
		// Only the yyyy-MM-dd HH:mm:ss shape is checked, since the value depends on the clock.
		assertTrue(text(screen, R.id.textView_borrowtime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("去还车", text(screen, R.id.borrow_button));
		// Once a bike is out, the same button leads to the return screen instead of the scanner.
		screen.findViewById(R.id.borrow_button).performClick();
		assertEquals(ReBorrowBikeActivity.class.getName(), started(screen).getComponent().getClassName());
	}

	@Test
	public void borrowThenReturnShowsInTheRecords() throws Exception {
		login("zhangsan", "123456");
		ShadowToast.reset();
		borrow(open(BorrowBikeActivity.class), "BK000101");
		assertEquals("借车成功", toast());
		Servers.bike.advanceClock(2 * DateUtils.HOUR_IN_MILLIS);	// two hours: one beyond the free hour

		// A new return screen runs its own account query, so it sees the borrowing made on the
		// borrow screen.
		ReBorrowBikeActivity screen = open(ReBorrowBikeActivity.class);
		assertEquals("还车", text(screen, R.id.bar_title));
		assertEquals("已借车", text(screen, R.id.textView_borrowstatus));
		assertEquals("扫描二维码还车", text(screen, R.id.borrow_button));
		ShadowToast.reset();
		giveBack(screen, "BK000101");
		// The charge of 1.0 is the backend's fee for the two hours the clock was advanced.
		assertEquals("还车成功，本次扣费 1.0 元", toast());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(screen, R.id.borrow_button).equals("去借车");
			}
		});
		assertEquals("亲！您没有借单车哦！", text(screen, R.id.textView_showresult));

		ExpandableListView list = records();
		// The newest group is the current month, with one borrowing and one return.
		assertEquals("本 1 1", header(list, 0));
		// The fee in the record matches the 1.0 reported in the return toast.
		assertEquals("已还车|1.0|借车时间：9999-99-99 99:99:99|还车时间：9999-99-99 99:99:99", row(list, 0, 0));
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void borrowRefusedWithoutTheDepositOrWithABikeAlreadyOut() throws Exception {
		login("wangwu", "111111");	// 30.5 yuan, deposits are 200
		BorrowBikeActivity poor = open(BorrowBikeActivity.class);
		scan(poor, "BK000101");
		// The refusal is the first non-spinner dialog after the scan, so no deposit question comes
		// first.
		assertEquals("抱歉！余额不足！不能借单车！请充值！", message(dialog()));

		login("zhangsan", "123456");
		BorrowBikeActivity screen = open(BorrowBikeActivity.class);
		// Borrows behind the open screen, whose status still reads unborrowed. The exact JSON
		// reply from the backend is pinned.
		assertEquals("{\"result\":1,\"message\":\"借车成功\",\"data\":\"\"}", elsewhere("/bike/borrowBike", "BK000101"));
		ShadowToast.reset();
		scan(screen, "BK000102");	// the screen still says 未借车
		// No confirmation is clicked: the refusal arrives as a toast after the scan alone, so it
		// cannot come from the status the screen is showing.
		assertEquals("您已借车，请先还车", toast());
	}

	@Test
	public void returnWithoutABorrowing() throws Exception {
		login("zhangsan", "123456");
		ReBorrowBikeActivity screen = open(ReBorrowBikeActivity.class);
		assertEquals("亲！您没有借单车哦！", text(screen, R.id.textView_showresult));
		// With nothing borrowed, the status row is hidden and the button's job changes.
		assertEquals(View.GONE, screen.findViewById(R.id.linearlayout_borrowstatus).getVisibility());
		screen.findViewById(R.id.borrow_button).performClick();
		// The click both finishes this screen and starts the borrow screen, checked next.
		assertTrue(screen.isFinishing());
		assertEquals(BorrowBikeActivity.class.getName(), started(screen).getComponent().getClassName());

		// Uses the session from the login above, so the screen opened next sees a bike out.
		elsewhere("/bike/borrowBike", "BK000101");
		ReBorrowBikeActivity stale = open(ReBorrowBikeActivity.class);
		elsewhere("/bike/reBorrowBike", "BK000101");	// returned from another phone meanwhile
		ShadowToast.reset();
		giveBack(stale, "BK000101");
		// The stale screen still lets the return go ahead; the backend's refusal of the return
		// request shows up as this toast.
		assertEquals("您没有借车", toast());
	}

	@Test
	public void recordsAreGroupedByMonthNewestFirst() throws Exception {
		login("zhangsan", "123456");
		elsewhere("/bike/borrowBike", "BK000101");
		elsewhere("/bike/reBorrowBike", "BK000101");
		Calendar first = Calendar.getInstance();
		Calendar next = (Calendar) first.clone();
		// The result always falls in the following month. From the last day of a 31-day month,
		// adding a month clamps to the next month's last day, and setting day 2 still stays inside
		// that month, so the clock advance below is positive.
		next.add(Calendar.MONTH, 1);
		next.set(Calendar.DAY_OF_MONTH, 2);
		Servers.bike.advanceClock(next.getTimeInMillis() - first.getTimeInMillis());
		elsewhere("/bike/borrowBike", "BK000102");

		ExpandableListView list = records();
		// One group per month, with the newest month first.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("本 1 0", header(list, 0));
		// Not returned yet, so the end line is empty and the row ends with "|".
		assertEquals("未还车|0.0|借车时间：9999-99-99 99:99:99|", row(list, 0, 0));
		// Older months show their number; Calendar.MONTH counts from 0, hence the +1.
		assertEquals((first.get(Calendar.MONTH) + 1) + " 1 1", header(list, 1));
		// The fee is 0.0 because the bike went back right after it was borrowed.
		assertEquals("已还车|0.0|借车时间：9999-99-99 99:99:99|还车时间：9999-99-99 99:99:99", row(list, 1, 0));
	}

	@Test
	public void failedRequestsAreNotReportedAsSuccess() throws Exception {
		login("zhangsan", "123456");
		BorrowBikeActivity borrowing = open(BorrowBikeActivity.class);
		scan(borrowing, "BK000101");
		AlertDialog confirm = dialog();
		// The test relies on the confirm click building its request URL from Constant.IP at that
		// moment; the dialog itself was already fetched from the real address.
		String backend = com.entity.Constant.IP;
		// Nothing listens on port 1 locally, so the connection fails and the screen must report
		// the failure.
		com.entity.Constant.IP = "127.0.0.1:1";	// the backend cannot be reached now
		ShadowToast.reset();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("请求失败，请稍后重试", toast());

		// Restored so the setup calls that follow reach the backend again.
		com.entity.Constant.IP = backend;
		elsewhere("/bike/borrowBike", "BK000101");
		ReBorrowBikeActivity returning = open(ReBorrowBikeActivity.class);
		// Cut off again only after the return screen has loaded its status, so the failure hits
		// the return request itself.
		com.entity.Constant.IP = "127.0.0.1:1";
		ShadowToast.reset();
		giveBack(returning, "BK000101");
		assertEquals("请求失败，请稍后重试", toast());
	}
}
