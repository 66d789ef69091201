/*
 * Tests the life-sharing feed and posting. Opening a post brings up ShareInfoActivity, whose
 * comment box checks login and text before sending, and whose avatars ask before sending a friend
 * request. AddShareActivity needs a login, a picture answered through answerGallery, and non-blank
 * text before it stores a share. The store is then checked directly, and the feed is searched for
 * the new content.
 */
package cn.com.rensanex.ssl.ui.travel;

import static cn.com.rensanex.ssl.ui.travel.TravelSteps.answerGallery;
import static cn.com.rensanex.ssl.ui.travel.TravelSteps.dialog;
import static cn.com.rensanex.ssl.ui.travel.TravelSteps.login;
import static cn.com.rensanex.ssl.AccountSteps.next;
import static cn.com.rensanex.ssl.ui.travel.TravelSteps.root;
import static cn.com.rensanex.ssl.AccountSteps.waitFor;
import static cn.com.rensanex.ssl.ui.travel.TravelSteps.waitForText;
import static cn.com.rensanex.ssl.AccountSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

import com.alibaba.fastjson.JSONObject;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;

/** The life-sharing feed, a post's details with comments and friend requests, and posting. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	private static LifeTravelActivity feed() throws Exception {
		// Builds the hub directly instead of going through the home tile, then switches to the
		// share tab.
		LifeTravelActivity hub = Robolectric.buildActivity(LifeTravelActivity.class).setup().get();
		hub.findViewById(R.id.rb_share).performClick();
		return hub;
	}

	/** Taps the avatar, then 确定 in the dialog asking whether to add name, and waits for toast. */
	private static void addFriend(View avatar, String name, String toast) throws Exception {
		// Clears recorded toasts first, because both friend requests expect the same toast text
		// and the second wait must not pass on the first one.
		ShadowToast.reset();
		avatar.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否添加" + name + "为好友", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast(toast);
	}

	private static boolean requested(int friendId) {
		// A request counts as sent when friendRequests holds a row with that FriendID.
		return Servers.city.store().find("friendRequests", "FriendID", friendId) != null;
	}

	@Test
	public void postOpensItsDetailsWhereCommentsAndFriendRequestsGoToTheServer() throws Exception {
		LifeTravelActivity hub = feed();
		((View) waitForText(root(hub), "松山湖的晚霞").getParent()).performClick();
		ShareInfoActivity post = next(hub, ShareInfoActivity.class);
		waitForText(root(post), "松湖居民");
		// The comment text sits two levels below its row, which holds the commenter's avatar.
		View visitor = (View) waitForText(root(post), "拍得真好").getParent().getParent();

		post.findViewById(R.id.sendBtn).performClick();
		waitForToast("请登陆后再评论!");
		login();
		post.findViewById(R.id.sendBtn).performClick();
		waitForToast("请输入评论内容!");
		((EditText) post.findViewById(R.id.edContent)).setText("好美");
		post.findViewById(R.id.sendBtn).performClick();
		waitForToast("评论成功");
		View mine = (View) waitForText(root(post), "好美").getParent().getParent();
		assertNotNull(Servers.city.store().find("topicComments", "CommentContent", "好美"));

		// The author's request is stored with FriendID 3 and the visitor's with FriendID 4. The
		// test user's own comment gives a refusal instead of a dialog.
		addFriend(post.findViewById(R.id.userImage), "松湖居民", "添加请求已发送");
		waitFor(() -> requested(3));
		addFriend(visitor.findViewById(R.id.userImage), "游客", "添加请求已发送");
		waitFor(() -> requested(4));
		mine.findViewById(R.id.userImage).performClick();
		waitForToast("不能添加自己为好友");

		post.findViewById(R.id.left_button).performClick();
		assertTrue(post.isFinishing());
		hub.findViewById(R.id.rb_convenience).performClick();
		// Switching away to the convenience tab and back must still show 周末环湖骑行 in the feed.
		hub.findViewById(R.id.rb_share).performClick();
		waitForText(root(hub), "周末环湖骑行");
	}

	@Test
	public void postingNeedsLoginPictureAndTextThenLeadsTheFeed() throws Exception {
		AddShareActivity add = Robolectric.buildActivity(AddShareActivity.class).setup().get();
		add.findViewById(R.id.right_button).performClick();
		waitForToast("登录后可以分享");
		login();
		add.findViewById(R.id.right_button).performClick();
		waitForToast("请选择分享的图片");
		add.findViewById(R.id.ivImg).performClick();
		dialog().findViewById(R.id.btn_pick_photo).performClick();
		// Here the gallery pick is answered on AddShareActivity itself, since no separate gallery
		// screen is opened.
		answerGallery(add);
		((EditText) add.findViewById(R.id.edContent)).setText(" ");
		add.findViewById(R.id.right_button).performClick();
		waitForToast("请输入此刻的感想");
		((EditText) add.findViewById(R.id.edContent)).setText("湖边散步");
		add.findViewById(R.id.right_button).performClick();
		waitForToast("分享成功");
		assertTrue(add.isFinishing());

		JSONObject share = Servers.city.store().find("shares", "QuestionContent", "湖边散步");
		// The share is stored under UID 1, and its ImageUrl must name a file the store holds.
		assertEquals(1, share.getIntValue("UID"));
		assertNotNull(Servers.city.store().file(share.getString("ImageUrl")));
		// A fresh hub's feed must list the new share.
		waitForText(root(feed()), "湖边散步");
	}
}
