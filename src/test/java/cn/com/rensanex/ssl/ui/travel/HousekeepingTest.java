/*
 * Drives the housekeeping screens against the test servers. It covers LevelTwoActivity
 * sub-categories built from a tag and a type, and the HousekeepingActivity list with its county,
 * community, type and sort filters. It also covers a listing's detail screen and the my-posts
 * screen, whose open and close toggle decides which posts the listings show. Lists are compared as
 * one comma-joined string of titles, so both order and count are checked. login() is called before
 * opening my posts, which needs a logged-in user.
 */
package cn.com.rensanex.ssl.ui.travel;

import static cn.com.rensanex.ssl.ui.travel.TravelSteps.dialog;
import static cn.com.rensanex.ssl.ui.travel.TravelSteps.login;
import static cn.com.rensanex.ssl.AccountSteps.next;
import static cn.com.rensanex.ssl.ui.travel.TravelSteps.pick;
import static cn.com.rensanex.ssl.ui.travel.TravelSteps.root;
import static cn.com.rensanex.ssl.AccountSteps.waitFor;
import static cn.com.rensanex.ssl.ui.travel.TravelSteps.waitForText;
import static cn.com.rensanex.ssl.AccountSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.adapter.HousekeepingAdapter;
import cn.com.rensanex.ssl.ui.wifi.Wi_FiActivity;

/** Sub-categories, the listings with their filters, a listing's details, and my posts. */
@RunWith(RobolectricTestRunner.class)
public class HousekeepingTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	/** The titles of the rows shown, in order. */
	static String titles(android.app.Activity screen) {
		// Rows are joined in adapter order; an empty list gives "", and two rows give for example
		// "专业家庭保洁,住家保姆". The list has header views, so its adapter is unwrapped before the cast.
		ListView list = (ListView) screen.findViewById(R.id.listView);
		HousekeepingAdapter adapter = (HousekeepingAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.append(i == 0 ? "" : ",").append(adapter.getItem(i).getTitle());
		}
		return titles.toString();
	}

	static void waitForRows(android.app.Activity screen, String titles) throws Exception {
		// Waits until the joined titles equal the expected string exactly, so an extra or
		// reordered row keeps the wait going.
		waitFor(() -> titles.equals(titles(screen)));
	}

	private static LevelTwoActivity levelTwo(String tag, String type) {
		// Starts the sub-category screen straight from an intent with the tag and type extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelTwoActivity.class);
		intent.putExtra("tag", tag);
		intent.putExtra("type", type);
		return Robolectric.buildActivity(LevelTwoActivity.class, intent).setup().get();
	}

	@Test
	public void houseCategoryListsByCountyAndCommunity() throws Exception {
		LevelTwoActivity levelTwo = levelTwo("413", "1");
		TextView row = waitForText(root(levelTwo), "二手房");
		ListView rows = (ListView) levelTwo.findViewById(R.id.listView);
		// Clicks the row holding the found text, at the position the list reports for that view.
		rows.performItemClick(row, rows.getPositionForView(row), 0);
		HousekeepingActivity houses = next(levelTwo, HousekeepingActivity.class);
		// The first sub-category has no listings, so the list shows the no-data toast and stays
		// empty.
		waitForToast("暂无数据");
		assertEquals("", titles(houses));
		login();
		houses.findViewById(R.id.header_right1).performClick();
		waitForRows(next(houses, MyHousekeepingActivity.class), "湖景两室整租");

		// Picking the county, then its community through tvType4, keeps the one matching house
		// each time.
		houses.findViewById(R.id.linear1).performClick();
		pick("莞城区");
		waitForRows(houses, "三室二手房出售");
		waitForText(root(houses), "莞城区西城花园");
		waitForText(root(houses), "1500000元/套");
		houses.findViewById(R.id.tvType4).performClick();
		pick("西城花园");
		waitForRows(houses, "三室二手房出售");
		// The earlier no-data toast is cleared, so the wait below can only match a new toast from
		// the two-room filter.
		ShadowToast.reset();
		houses.findViewById(R.id.linear2).performClick();
		pick("两室");
		waitForToast("暂无数据");
		assertEquals("", titles(houses));
	}

	@Test
	public void serviceListSortsByTimeOrUnitAndFiltersByType() throws Exception {
		LevelTwoActivity levelTwo = levelTwo("342", "2");
		TextView supply = waitForText(root(levelTwo), "供");
		ListView rows = (ListView) levelTwo.findViewById(R.id.listView);
		rows.performItemClick(supply, rows.getPositionForView(supply), 0);
		HousekeepingActivity services = next(levelTwo, HousekeepingActivity.class);
		waitForText(root(services), "家政服务");
		waitForRows(services, "专业家庭保洁,住家保姆");

		services.findViewById(R.id.linear3).performClick();
		// Sorting by monthly price leaves only the live-in nanny row, at 3500元/月.
		waitForText(dialog(), "价格(月)排序")
				.performClick();
		waitForRows(services, "住家保姆");
		waitForText(root(services), "3500元/月");
		services.findViewById(R.id.linear3).performClick();
		// Sorting by per-visit price leaves only the cleaning row.
		waitForText(dialog(), "价格(次)排序")
				.performClick();
		waitForRows(services, "专业家庭保洁");
		services.findViewById(R.id.linear2).performClick();
		pick("保姆");
		waitForToast("暂无数据");
		services.findViewById(R.id.linear3).performClick();
		// After the type filter returns no data, sorting by time shows the live-in nanny row
		// again.
		waitForText(dialog(), "时间排序")
				.performClick();
		waitForRows(services, "住家保姆");
	}

	@Test
	public void rowOpensDetailsWithPhotosCallAndReviews() throws Exception {
		ZFApplication.getInstance().setSupplyAndDemand(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HousekeepingActivity.class);
		intent.putExtra("type", "1");
		intent.putExtra("categoryId", 414);
		intent.putExtra("categoryName", "整租");
		HousekeepingActivity houses = Robolectric.buildActivity(HousekeepingActivity.class, intent).setup().get();
		TextView row = waitForText(root(houses), "湖景两室整租");
		ListView list = (ListView) houses.findViewById(R.id.listView);
		int position = list.getPositionForView(row);
		// The item ID is taken from the list's own adapter at the same position, header included.
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		HousekeepDetailActivity detail = next(houses, HousekeepDetailActivity.class);
		waitForText(root(detail), "2500元/月");
		waitForText(root(detail), "松山湖松湖花园");
		// The detail screen shows two photos; tel dials the listing's phone number.
		assertEquals(2, ((GridView) detail.findViewById(R.id.photo_gv)).getAdapter().getCount());
		detail.findViewById(R.id.tel).performClick();
		assertEquals("tel:13800000001", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.comment_button).performClick();
		waitForText(root(next(detail, TravelCommentActivity.class)), "用户评论");
		detail.findViewById(R.id.right_button).performClick();
		waitForText(root(next(detail, TravelCommentListActivity.class)), "用户评论");
	}

	@Test
	public void myPostsCloseAndReopenWhatTheListingsShow() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HousekeepingActivity.class);
		intent.putExtra("type", "3");
		ZFApplication.getInstance().setSupplyAndDemand(1);
		HousekeepingActivity repairs = Robolectric.buildActivity(HousekeepingActivity.class, intent).setup().get();
		waitForRows(repairs, "家电上门维修");
		repairs.findViewById(R.id.header_right1).performClick();
		// Without a login, my posts shows the please-log-in toast and starts the login screen.
		waitForToast("请先登陆");
		next(repairs, Wi_FiActivity.class);

		login();
		repairs.findViewById(R.id.header_right1).performClick();
		MyHousekeepingActivity mine = next(repairs, MyHousekeepingActivity.class);
		waitForRows(mine, "水电维修");
		// The toggle's label names the next action: after opening succeeds it reads as close.
		TextView toggle = waitForText(root(mine), "开启");
		toggle.performClick();
		waitForToast("开启成功");
		assertEquals("关闭", toggle.getText().toString());
		// the same row: a second tap closes it again, a third reopens it
		toggle.performClick();
		waitForToast("关闭成功");
		toggle.performClick();
		waitForToast("开启成功");
		// A freshly built list shows the reopened post ahead of the one that was already listed.
		repairs = Robolectric.buildActivity(HousekeepingActivity.class, intent).setup().get();
		waitForRows(repairs, "水电维修,家电上门维修");

		repairs.findViewById(R.id.header_right1).performClick();
		mine = next(repairs, MyHousekeepingActivity.class);
		// Closing the post again takes it out of the listings.
		waitForText(root(mine), "关闭").performClick();
		waitForToast("关闭成功");
		repairs = Robolectric.buildActivity(HousekeepingActivity.class, intent).setup().get();
		waitForRows(repairs, "家电上门维修");
	}
}
