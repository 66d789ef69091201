/*
 * Drives the chat home's circle tab under Robolectric against the servers that Chat starts, with
 * each test logged in as 13800000001. openCircle goes from the main screen's sns button to the
 * chat home, opens the first of four circles and waits for its posts. Robolectric only records the
 * intents that screens start, so each next screen is built by hand from the recorded intent. One
 * test praises, takes back the praise and comments on the first post, checking the server store
 * each time. The other releases a text post through ReleaseInfoActivity, hands its result back to
 * the circle, and comments on the new post.
 */
package cn.com.rensanex.ssl.ui.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowToast;

import cn.com.rensanex.ssl.MainActivity;
import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;
import cn.com.rensanex.ssl.model.CommunityInfo;

/** The chat home from the home screen's sns tab, and the community circles of its third tab. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	@Before
	public void setUp() throws Exception {
		Chat.start();
		Chat.login("13800000001");
	}

	@After
	public void tearDown() {
		Chat.stop();
	}

	/**
	 * The post list has header views, so its adapter is a HeaderViewListAdapter; unwrapping it
	 * makes position 0 the first post rather than the header.
	 */
	private static ListAdapter posts(CommunityActivity circle) {
		return ((HeaderViewListAdapter) ((ListView) circle.findViewById(R.id.community_list)).getAdapter())
				.getWrappedAdapter();
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.base_title)).getText().toString();
	}

	/** The chat home's circle tab, and the first circle's posts. */
	private static CommunityActivity openCircle() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.sns).performClick();
		SessionTabActivity home = Robolectric.buildActivity(SessionTabActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("消息", title(home));
		home.findViewById(R.id.rb_discuss).performClick();
		// Lets the work queued by the tab click run before the test starts waiting on the grid.
		Chat.idle();
		GridView circles = (GridView) home.findViewById(R.id.gridView);
		// The click below needs the circles loaded, so the test waits until the grid holds all
		// four.
		Chat.waitFor("circles", () -> circles.getAdapter().getCount() == 4);
		circles.performItemClick(null, 0, 0);
		CommunityActivity circle = Robolectric.buildActivity(CommunityActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("经济发展局", title(circle));
		// The circle is only handed back once at least one post has loaded, so callers can read
		// position 0.
		Chat.waitFor("posts", () -> posts(circle).getCount() > 0);
		return circle;
	}

	@Test
	public void snsTabLeadsToACirclesPostsWhichArePraisedAndCommented() {
		CommunityActivity circle = openCircle();
		ListView list = (ListView) circle.findViewById(R.id.community_list);
		// Passing null as convertView inflates a fresh row bound to post 0; the buttons clicked
		// below belong to this view.
		View post = posts(circle).getView(0, null, list);
		assertEquals("测试好友", ((TextView) post.findViewById(R.id.user_name)).getText().toString());
		assertEquals("园区的花开了[/1]", ((TextView) post.findViewById(R.id.content)).getText().toString());
		ListView comments = (ListView) post.findViewById(R.id.lv_comments);
		assertEquals(1, comments.getAdapter().getCount());

		post.findViewById(R.id.btn_praise).performClick();
		// A praise is confirmed through the model's getIsSomePraise flag rather than the view,
		// which changes from 0 to 1.
		Chat.waitFor("praised", () -> ((CommunityInfo) posts(circle).getItem(0)).getIsSomePraise() == 1);
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		// The row is rebound with getView(0, post, list) before the second click, so the button
		// acts on the praised state and takes the praise back.
		posts(circle).getView(0, post, list).findViewById(R.id.btn_praise).performClick();
		Chat.waitFor("praise taken back", () -> ((CommunityInfo) posts(circle).getItem(0)).getIsSomePraise() == 0);
		// Once the praise is taken back, the server keeps no praise record for this post.
		assertEquals(0, Servers.city.store().list("communityPraises").size());

		post.findViewById(R.id.btn_comment).performClick();
		// Tapping comment shows the footer input ll_foot; submitting hides it again.
		assertEquals(View.VISIBLE, circle.findViewById(R.id.ll_foot).getVisibility());
		((EditText) circle.findViewById(R.id.et_comment)).setText("我也去看看");
		circle.findViewById(R.id.btn_submit).performClick();
		// The post already had one comment, so a successful submit makes two, both in the adapter
		// and in the server's communityComments list.
		Chat.waitFor("the comment", () -> comments.getAdapter().getCount() == 2);
		assertEquals(View.GONE, circle.findViewById(R.id.ll_foot).getVisibility());
		assertEquals(2, Servers.city.store().list("communityComments").size());
	}

	@Test
	public void textPostIsReleasedListedFirstAndShowsItsFirstComment() {
		CommunityActivity circle = openCircle();
		// The release screen is opened by a long press on the header's right button, and it is
		// started for a result.
		circle.findViewById(R.id.right_button).performLongClick();
		ShadowActivity.IntentForResult release = shadowOf(circle).getNextStartedActivityForResult();
		ReleaseInfoActivity post = Robolectric.buildActivity(ReleaseInfoActivity.class, release.intent).setup().get();
		((EditText) post.findViewById(R.id.info_content)).setText("周末去爬山");
		post.findViewById(R.id.right_button).performClick();
		Chat.waitFor("posted", post::isFinishing);
		assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

		// Robolectric does not return results on its own, so the post screen's result intent is
		// delivered to the circle by hand. The circle then reloads with the new post first and two
		// posts in all.
		shadowOf(circle).receiveResult(release.intent, Activity.RESULT_OK, shadowOf(post).getResultIntent());
		Chat.waitFor("the new post", () -> posts(circle).getCount() == 2
				&& "周末去爬山".equals(((CommunityInfo) posts(circle).getItem(0)).getTitle()));

		ListView list = (ListView) circle.findViewById(R.id.community_list);
		View fresh = posts(circle).getView(0, null, list);
		ListView comments = (ListView) fresh.findViewById(R.id.lv_comments);
		// A post with no comments keeps its comment list hidden; the first comment makes it
		// visible with one row.
		assertEquals(View.GONE, comments.getVisibility());
		fresh.findViewById(R.id.btn_comment).performClick();
		((EditText) circle.findViewById(R.id.et_comment)).setText("同去");
		circle.findViewById(R.id.btn_submit).performClick();
		Chat.waitFor("the first comment", () -> comments.getVisibility() == View.VISIBLE);
		assertEquals(1, comments.getAdapter().getCount());
	}
}
