/*
 * Feeds push messages into the app as the push SDK's broadcasts, with the app logged in as
 * 13800000001. The first test has user 3 send a friend request through the S_FriendRequest
 * web-service call. It copies the title, message and extra of the push the server recorded into an
 * ACTION_MESSAGE_RECEIVED broadcast, then follows the resulting notification to NewFriendActivity
 * and accepts. The second test sends ACTION_NOTIFICATION_OPENED with and without a news id in its
 * extra and checks the news screen that is started.
 */
package cn.com.rensanex.ssl.ui.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.db.DBUtils;
import cn.com.rensanex.ssl.ui.news.NewsDeatilsActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.jpush.android.api.JPushInterface;

/** Push messages reaching this phone (logged in as 13800000001) as the push SDK's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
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

	@Test
	public void friendRequestIsStoredAndNotifiedAndAcceptingMakesThemFriends() {
		// the other phone (user 3) asks to be friends; the server records the push it sends here
		HashMap<String, Object> request = new HashMap<String, Object>();
		// User 3 asks user 1, this phone's user, to be friends.
		request.put("userid", 3);
		request.put("friendid", 1);
		request.put("ppplyfordescribe", "可以加你好友吗？");
		request.put("user_name", "附近的人");
		request.put("user_picture", "/upload/head/default.png");
		// The callback stores the service's reply here, and the test waits until it is non-null.
		final Object[] reply = new Object[1];
		WebServiceUtils.callWebService("S_FriendRequest", request, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(Object result) {
				reply[0] = result;
			}

			@Override
			public Context connectException() {
				// The callback has to supply a Context, and the application is given.
				return app;
			}
		});
		Chat.waitFor("the request", () -> reply[0] != null);
		JSONObject push = Servers.city.store().list("pushes").getJSONObject(0);
		Intent received = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		received.putExtra(JPushInterface.EXTRA_TITLE, push.getString("title"));
		received.putExtra(JPushInterface.EXTRA_MESSAGE, push.getString("message"));
		received.putExtra(JPushInterface.EXTRA_EXTRA, push.getString("extra"));
		// The push is delivered as the SDK would send it; idle lets the app's receiver run and
		// post its notification.
		app.sendBroadcast(received);
		Chat.idle();

		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = shadowOf(notices).getAllNotifications().get(0);
		assertEquals("附近的人请求添加您为好友", shadowOf(notice).getContentTitle().toString());
		// getSavedIntent gives the intent wrapped by the notification's PendingIntent. Building
		// the activity from it checks that the notice leads to the request list.
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class, open).setup().get();
		ListView list = (ListView) requests.findViewById(R.id.list_friend);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("附近的人", ((TextView) row.findViewById(R.id.add_name)).getText().toString());
		Button accept = (Button) row.findViewById(R.id.add_yes_btn);
		assertEquals("接受", accept.getText().toString());
		accept.performClick();
		// After the server accepts, the button text changes from the accept label to the verified
		// label.
		Chat.waitFor("accepted", () -> "已验证".equals(accept.getText().toString()));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// Accepting marks friend 1 as a friend in the local database. When the row is rebound, the
		// button shows the already-friends label.
		assertEquals("1", new DBUtils(app.db).queryFriend("1").get(0).getIsFriend());
		assertEquals("已是好友", ((Button) list.getAdapter().getView(0, row, list).findViewById(R.id.add_yes_btn))
				.getText().toString());
		// The server now stores two friend records.
		assertEquals(2, Servers.city.store().list("friends").size());
	}

	@Test
	public void openedNewsNoticeOpensTheNewsWithOrWithoutItsId() {
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// The news id arrives as nid inside the JSON extra and reaches the news screen as the id
		// extra.
		opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"nid\":\"1\"}");
		app.sendBroadcast(opened);
		Chat.idle();
		Intent news = shadowOf(app).getNextStartedActivity();
		assertEquals(NewsDeatilsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("1", news.getStringExtra("id"));

		// Without an extra, the news screen is still opened, with no id.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
		Chat.idle();
		news = shadowOf(app).getNextStartedActivity();
		assertEquals(NewsDeatilsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(null, news.getStringExtra("id"));
	}
}
