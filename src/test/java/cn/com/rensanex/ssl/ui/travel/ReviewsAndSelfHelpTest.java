/*
 * Covers reviews of the convenience listing with ID 4: the rated form with its login and
 * empty-text checks, then the review list with its reply box. It also covers the self-help list,
 * whose rows open a detail screen with a call button. Both review screens receive the same
 * HousekeepInfo extra, built by withListing from the store's record.
 */
package cn.com.rensanex.ssl.ui.travel;

import static cn.com.rensanex.ssl.ui.travel.TravelSteps.login;
import static cn.com.rensanex.ssl.AccountSteps.next;
import static cn.com.rensanex.ssl.ui.travel.TravelSteps.root;
import static cn.com.rensanex.ssl.ui.travel.TravelSteps.waitForText;
import static cn.com.rensanex.ssl.AccountSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;
import cn.com.rensanex.ssl.model.HousekeepInfo;

/** Reviews of a listing (rated form and list), and the self-help services with their details. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsAndSelfHelpTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	private static Intent withListing(Class<?> screen) {
		// The stored JSON record is turned back into a HousekeepInfo through fastjson, so the
		// extra carries the same fields the server holds.
		HousekeepInfo cleaning = JSON.parseObject(Servers.city.store().find("convenience", "ID", 4).toJSONString(),
				HousekeepInfo.class);
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("HousekeepInfo", cleaning);
	}

	@Test
	public void ratedReviewNeedsLoginAndTextThenShowsInTheReviewList() throws Exception {
		TravelCommentActivity form = Robolectric.buildActivity(TravelCommentActivity.class,
				withListing(TravelCommentActivity.class)).setup().get();
		form.findViewById(R.id.btn_comment).performClick();
		waitForToast("登录之后才能评论");
		login();
		((EditText) form.findViewById(R.id.etContent)).setText("  ");
		form.findViewById(R.id.btn_comment).performClick();
		waitForToast("写下您对服务的评价");
		((RatingBar) form.findViewById(R.id.rbLevel)).setRating(3.5f);
		// A 3.5 rating must produce the label 优秀 with the value in full-width parentheses.
		assertEquals("服务质量：优秀（3.5）", ((TextView) form.findViewById(R.id.tvLevel)).getText().toString());
		((EditText) form.findViewById(R.id.etContent)).setText("准时又干净");
		form.findViewById(R.id.btn_comment).performClick();
		waitForToast("评论成功");
		assertTrue(form.isFinishing());

		TravelCommentListActivity list = Robolectric.buildActivity(TravelCommentListActivity.class,
				withListing(TravelCommentListActivity.class)).setup().get();
		// The list shows both 阿姨很细心, which this test did not post, and the review just sent from
		// the form.
		waitForText(root(list), "阿姨很细心");
		waitForText(root(list), "准时又干净");
		((EditText) list.findViewById(R.id.edContent)).setText("下次还找她");
		list.findViewById(R.id.sendBtn).performClick();
		waitForToast("评论成功");
		waitForText(root(list), "下次还找她");
		// Two reviews are posted in this test, and 3 entries are expected in the comments store
		// afterwards.
		assertEquals(3, Servers.city.store().list("convenienceComments").size());
	}

	private static SelfHelpDetailActivity open(SelfHelpActivity services, View row) {
		ListView list = (ListView) services.findViewById(R.id.helpListView);
		int position = list.getPositionForView(row);
		// The real adapter id is passed for the click, in case the list's listener reads the id.
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		return next(services, SelfHelpDetailActivity.class);
	}

	@Test
	public void selfHelpRowOpensItsDepartmentWhoseCallButtonDials() throws Exception {
		SelfHelpActivity services = Robolectric.buildActivity(SelfHelpActivity.class).setup().get();
		// The row is the parent of its title TextView, and its contact and phone views are read
		// from that row.
		View row = (View) waitForText(root(services), "社区服务中心").getParent();
		assertEquals("陈主任", ((TextView) row.findViewById(R.id.contact_tv)).getText().toString());
		assertEquals("0769-22890001", ((TextView) row.findViewById(R.id.phone_tv)).getText().toString());
		SelfHelpDetailActivity detail = open(services, row);
		waitForText(root(detail), "松山湖科技一路1号");
		detail.findViewById(R.id.ibtn_callphone).performClick();
		// The call button starts an intent whose data is the department's number as a tel: uri.
		assertEquals("tel:0769-22890001", shadowOf(detail).getNextStartedActivity().getDataString());

		detail = open(services, (View) waitForText(root(services), "公积金服务点").getParent());
		waitForText(root(detail), "林小姐");
		detail.findViewById(R.id.ibtn_callphone).performClick();
		// For 公积金服务点, tapping the call button starts no activity at all.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
