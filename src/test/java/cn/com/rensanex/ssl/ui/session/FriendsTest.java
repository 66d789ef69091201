/*
 * Exercises the friend screens for the user 13800000001 against the test servers. The tests cover
 * deleting a swiped friend together with their stored conversation, finding a user by ID and
 * asking to be friends, and listing nearby users with paging and a sex filter. Two more tests
 * decode a QR code from a generated camera frame, and tap stored conversations with a friend and
 * with a stranger. Conversations are written straight into the local database through DBUtils on
 * app.db before the screens are built. Each started screen is taken from Robolectric's recorded
 * intents by next and built by hand.
 */
package cn.com.rensanex.ssl.ui.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.activity.CaptureActivity;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.db.DBUtils;
import cn.com.rensanex.ssl.model.FriendsInfo;
import cn.com.rensanex.ssl.model.SessionInfo;
import cn.com.rensanex.ssl.view.XListView;

/** Friends of this phone's user (13800000001): the list, and adding by ID, nearby or QR code. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	/**
	 * The application returned by Chat.start, kept so tests can reach its database and set its
	 * location.
	 */
	private ZFApplication app;

	@Before
	public void setUp() throws Exception {
		app = Chat.start();
		Chat.login("13800000001");
	}

	@After
	public void tearDown() {
		Chat.stop();
	}

	/**
	 * Lists with header or footer views wrap their adapter; unwrapping makes getCount and getItem
	 * count data rows only. A list without them returns its adapter as is.
	 */
	private static ListAdapter rows(ListView list) {
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next recorded start from the activity's queue, or null when there is none, so a
	 * wait loop can poll it.
	 */
	private static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void swipedFriendIsDeletedTogetherWithTheirConversation() {
		// The stored conversation with friend 2 is what the delete must also remove.
		SessionInfo session = new SessionInfo();
		session.setFriendID("2");
		session.setFromUser("13800000002");
		session.setToUser("13800000001");
		new DBUtils(app.db).addSession(session);
		SessionTabActivity home = Robolectric.buildActivity(SessionTabActivity.class).setup().get();
		home.findViewById(R.id.rb_friend).performClick();
		Chat.idle();
		ListView friends = (ListView) home.findViewById(R.id.listview);
		Chat.waitFor("friends", () -> friends.getAdapter().getCount() == 1);
		View row = friends.getAdapter().getView(0, null, friends);
		assertEquals("测试好友", text(row, R.id.tvNickName));
		Chat.swipe(row);
		row.findViewById(R.id.del).performClick();
		// The empty-list toast comes after the deletion and replaces the success toast as the
		// latest one. That is why success is checked with showedToast, which looks at every toast
		// shown.
		Chat.waitFor("deleted", () -> "您还没有好友".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("删除成功"));
		assertEquals(0, friends.getAdapter().getCount());
		// The conversation written at the start is no longer in the local database.
		assertTrue(new DBUtils(app.db).querySession(Integer.MAX_VALUE).isEmpty());
	}

	@Test
	public void searchByIdShowsTheUsersCardWhoseButtonAsksToBeFriends() {
		AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		add.findViewById(R.id.tvAddId).performClick();
		AddFriendsListActivity search = Robolectric.buildActivity(AddFriendsListActivity.class, next(add)).setup().get();
		((EditText) search.findViewById(R.id.searchFriend)).setText("100003");
		search.findViewById(R.id.right_button).performClick();
		ListView found = (ListView) search.findViewById(R.id.lv_friends);
		Chat.waitFor("search result", () -> rows(found).getCount() == 1);
		// The search result count is 1, but the click uses position 1 because the list's header
		// view takes position 0.
		found.performItemClick(null, 1, 0);
		AddFriendDetailsActivity card = Robolectric.buildActivity(AddFriendDetailsActivity.class, next(search)).setup().get();
		// The card's text views are looked up from the activity's content view.
		assertEquals("附近的人", text(card.findViewById(android.R.id.content), R.id.circle_name));
		assertEquals("100003", text(card.findViewById(android.R.id.content), R.id.user_name));
		card.findViewById(R.id.addFriendBtn).performClick();
		Chat.waitFor("request sent", () -> "添加请求已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The first push the server recorded for the request is addressed to user ID 3.
		assertEquals(3, Servers.city.store().list("pushes").getJSONObject(0).getIntValue("to"));
	}

	@Test
	public void nearbyListsUsersAroundThisPhoneNearestFirstAndFiltersBySex() {
		// The location is set before the nearby screen is built, so its first query uses these
		// coordinates.
		app.latitude = 23.02;
		app.longitude = 113.75;
		AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		add.findViewById(R.id.tvAddNearly).performClick();
		AddFriendsNearlyActivity nearby = Robolectric.buildActivity(AddFriendsNearlyActivity.class, next(add)).setup().get();
		ListView people = (ListView) nearby.findViewById(R.id.lv_friends);
		Chat.waitFor("people nearby", () -> rows(people).getCount() == 2);
		assertEquals("测试好友", ((FriendsInfo) rows(people).getItem(0)).getUser_name());
		assertEquals("附近的人", ((FriendsInfo) rows(people).getItem(1)).getUser_name());
		// the empty page 2 says all is loaded; a pull starts again from page 1, which can load more
		TextView hint = (TextView) ((XListView) people).getFooterView().findViewById(R.id.xlistview_footer_hint_textview);
		((XListView) people).getFooterView().performClick();
		Chat.waitFor("all loaded", () -> "已全部加载".equals(hint.getText().toString()));
		// Calls the pull-to-refresh callback directly, as a pull gesture would.
		nearby.onRefresh();
		Chat.waitFor("page 1 again", () -> rows(people).getCount() == 2);
		// Reloading page 1 sets the footer hint back to its load-more text.
		assertEquals("加载更多", hint.getText().toString());

		nearby.findViewById(R.id.right_button).performClick();
		// The right button opens the sex choice as a dialog, taken here as the latest one shown.
		Dialog sex = ShadowDialog.getLatestDialog();
		sex.findViewById(R.id.radio0).performClick();
		sex.findViewById(R.id.updateSexBtn).performClick();
		// After radio0 is chosen and confirmed, the list shrinks from two users to one.
		Chat.waitFor("men nearby", () -> rows(people).getCount() == 1);
		assertEquals("附近的人", ((FriendsInfo) rows(people).getItem(0)).getUser_name());
	}

	@Test
	public void scannedQrCodeOpensThatUsersCard() throws Exception {
		AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		add.findViewById(R.id.tvAddScan).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
		// The scan is started for a result, and the recorded intent names the capture screen.
		assertEquals(CaptureActivity.class.getName(), next(add).getComponent().getClassName());
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		// the camera: a preview frame (NV21: the luminance plane first) holding the QR code of ID 100003
		Camera camera = Camera.open();
		Camera.Size size = camera.getParameters().getPreviewSize();
		camera.release();
		// An NV21 frame is width × height bytes of luminance followed by half as many chroma
		// bytes. For example, a 640×480 preview would use 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is the neutral chroma value, so the frame has no colour; the luminance plane is
		// overwritten below.
		java.util.Arrays.fill(frame, (byte) 128);
		// The QR code is encoded as a square with a side equal to the preview height, so it fits
		// in the frame's height.
		BitMatrix qr = new QRCodeWriter().encode("100003", BarcodeFormat.QR_CODE, size.height, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Since && binds tighter than ?:, a pixel is dark (0) only inside the square where
				// the QR module is set. Every other pixel, including everything right of the
				// square, is white (255).
				frame[y * size.width + x] = x < size.height && qr.get(x, y) ? 0 : (byte) 255;
			}
		}
		// The frame goes to the capture screen's preview callback directly with no camera. The
		// screen then ends with RESULT_OK and the decoded text in its result intent.
		scanner.onPreviewFrame(frame, null);
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());

		// The one-element array lets the lambda keep the intent it pops. A second call to next
		// would return the following start rather than this one.
		Intent[] card = new Intent[1];
		Chat.waitFor("the user's card", () -> (card[0] = next(add)) != null);
		ScanFriendActivity scanned = Robolectric.buildActivity(ScanFriendActivity.class, card[0]).setup().get();
		scanned.findViewById(R.id.btn_add).performClick();
		Intent details = next(scanned);
		assertEquals(AddFriendDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The Add button passes the scanned user on as a serialized FriendsInfo extra named info.
		assertEquals("100003", ((FriendsInfo) details.getSerializableExtra("info")).getNumber());
	}

	@Test
	public void conversationOfAFriendOpensTheChatOfAStrangerOffersARequestAndSwipeDeletes() {
		DBUtils db = new DBUtils(app.db);
		// Seeds one conversation with friend 2 and one with user 3, told apart by nickname.
		for (String peer : new String[] { "2", "3" }) {
			SessionInfo session = new SessionInfo();
			session.setFriendID(peer);
			session.setFromUser("1380000000" + peer);
			session.setToUser("13800000001");
			session.setNickName(peer.equals("2") ? "测试好友" : "附近的人");
			db.addSession(session);
		}
		SessionTabActivity home = Robolectric.buildActivity(SessionTabActivity.class).setup().get();
		ListView sessions = (ListView) home.findViewById(R.id.listview);
		assertEquals(2, sessions.getAdapter().getCount());
		// The order of the two rows is not fixed, so the stranger's position is found from its
		// nickname; the friend is at the other position (1 - stranger).
		int stranger = "附近的人".equals(((SessionInfo) sessions.getAdapter().getItem(0)).getNickName()) ? 0 : 1;

		Chat.tap(sessions.getAdapter().getView(stranger, null, sessions));
		// Tapping the stranger's row shows the not-a-friend toast and a dialog whose add button
		// sends a request.
		Chat.waitFor("not a friend", () -> "您还不是对方好友".equals(ShadowToast.getTextOfLatestToast()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_friend).performClick();
		Chat.waitFor("request sent", () -> "请求已发送".equals(ShadowToast.getTextOfLatestToast()));

		Chat.tap(sessions.getAdapter().getView(1 - stranger, null, sessions));
		Intent[] chat = new Intent[1];
		// Tapping the friend's row starts the chat screen, which may happen after a delay, so the
		// test polls for it.
		Chat.waitFor("the chat", () -> (chat[0] = next(home)) != null);
		assertEquals(ChatListActivity.class.getName(), chat[0].getComponent().getClassName());

		View row = sessions.getAdapter().getView(stranger, null, sessions);
		Chat.swipe(row);
		// The swipe reveals the row's delete button.
		assertEquals(View.VISIBLE, row.findViewById(R.id.del).getVisibility());
		row.findViewById(R.id.del).performClick();
		Chat.idle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Only the friend's conversation is left.
		assertEquals(1, sessions.getAdapter().getCount());
	}
}
