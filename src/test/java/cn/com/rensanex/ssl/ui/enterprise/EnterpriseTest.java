/*
 * Tests the enterprise screens against the local city server, which Servers.start brings up fresh
 * before each test. Every activity built through open is recorded so that tearDown can pause, stop
 * and destroy it before the servers stop. next follows the intent the previous screen started,
 * asserting its class first. Most tests reach the tab screen by touching the home screen's
 * Enterprise tile, then use until to idle the looper until server rows load. Only then do they
 * read row text or tap rows.
 */
package cn.com.rensanex.ssl.ui.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.com.rensanex.ssl.ListSteps.check;
import static cn.com.rensanex.ssl.ListSteps.rows;
import static cn.com.rensanex.ssl.ListSteps.settle;
import static cn.com.rensanex.ssl.ListSteps.tap;
import static cn.com.rensanex.ssl.ListSteps.text;
import static cn.com.rensanex.ssl.ListSteps.until;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.rensanex.ssl.MainActivity;
import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;
import cn.com.rensanex.ssl.model.EFragment3Info;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

/** The enterprise screens from the home tile, against the city server replacement. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseTest {

	/**
	 * Holds the controller of each activity built by open, for teardown after each test.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	@After
	public void tearDown() {
		// Activities are torn down first, while the servers are still running.
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		Servers.stop();
	}

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** Opens the screen the activity started last. */
	private <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(cls, intent);
	}

	private static void touch(View tile) {
		// The tile gets a down and then an up event at point 1,1 inside it, both stamped with time
		// zero.
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private EnterpriseTabActivity tabs() {
		// The home screen is built with no intent, as for a plain launch.
		MainActivity main = open(MainActivity.class, null);
		touch(main.findViewById(R.id.Enterprise));
		return next(main, EnterpriseTabActivity.class);
	}

	@Test
	public void tileOpensParkEnterprisesAndRecommendedTabShowsRankedOnes() {
		EnterpriseTabActivity tabs = tabs();
		final AdapterView<?> grid = (AdapterView<?>) tabs.findViewById(R.id.gridView);
		// The grid must reach five rows, excluding headers and footers, within the 5 s limit of
		// until.
		until(() -> rows(grid) == 5);
		assertEquals("园区企业", ((TextView) tabs.findViewById(R.id.base_title)).getText().toString());
		assertEquals("园区光电科技有限公司", text(grid, 0, R.id.tvName));

		check(tabs, R.id.gove_radioButton2);
		// The grid is looked up again after the switch, so the assertions read whichever view now
		// carries the gridView id.
		final AdapterView<?> recommended = (AdapterView<?>) tabs.findViewById(R.id.gridView);
		until(() -> rows(recommended) == 2);
		assertEquals("推荐企业", ((TextView) tabs.findViewById(R.id.base_title)).getText().toString());
		assertEquals("智造精密机械有限公司", text(recommended, 1, R.id.tvName));
	}

	@Test
	public void productsTabShowsBannerPagesTenRowsAndOpensProductDetail() {
		EnterpriseTabActivity tabs = tabs();
		check(tabs, R.id.gove_radioButton3);
		final ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
		final AbPullListView list = (AbPullListView) tabs.findViewById(R.id.elistView3);
		// The test waits for both the banner adapter and a first page of ten products.
		until(() -> pager.getAdapter() != null && rows(list) == 10);
		assertEquals(3, pager.getAdapter().getCount());
		ViewGroup dots = (ViewGroup) tabs.findViewById(R.id.ll);
		assertEquals(3, dots.getChildCount());
		pager.setCurrentItem(2);
		// On page index 2 the third dot shows the dark drawable and the first shows the white one;
		// getCreatedFromResId reports which resource each background came from.
		assertEquals(R.drawable.dark_dot, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.white_dot, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals("防腐地坪漆", text(list, 0, R.id.title));
		assertEquals("新材化工有限公司", text(list, 0, R.id.address));

		// load more: page 2 holds the last 2 rows, page 3 none (and no error toast)
		list.getFooterView().performClick();
		// The first footer click adds the second page: 10 + 2 = 12 rows.
		until(() -> rows(list) == 12);
		list.getFooterView().performClick();
		// settle is used here because the empty third page changes no count that until could wait
		// for.
		settle();
		assertEquals(12, rows(list));
		assertNull(ShadowToast.getTextOfLatestToast());

		// tap offsets the row by the pull list's header count, so row 0 is the first product.
		tap(list, 0);
		EFragment3DetailActivity detail = next(tabs, EFragment3DetailActivity.class);
		assertEquals("产品详情", ((TextView) detail.findViewById(R.id.base_title)).getText().toString());
		assertEquals("新材化工有限公司", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
		assertEquals("产品类型：涂料", ((TextView) detail.findViewById(R.id.tvType)).getText().toString());
		assertEquals("颜色分类：灰色", ((TextView) detail.findViewById(R.id.tvColor)).getText().toString());
	}

	@Test
	public void recruitmentTabListsJobsAndOpensJobDetail() {
		EnterpriseTabActivity tabs = tabs();
		check(tabs, R.id.gove_radioButton4);
		final AdapterView<?> list = (AdapterView<?>) tabs.findViewById(R.id.elistView4);
		until(() -> rows(list) == 10);
		assertEquals("销售代表", text(list, 0, R.id.title));
		// The row joins salary and city with two spaces.
		assertEquals("￥4000-8000  惠州", text(list, 0, R.id.tvType));

		tap(list, 0);
		EFragment4DetailActivity detail = next(tabs, EFragment4DetailActivity.class);
		assertEquals("销售代表", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals("新材化工有限公司", ((TextView) detail.findViewById(R.id.address)).getText().toString());
		assertEquals("￥4000-8000", ((TextView) detail.findViewById(R.id.money)).getText().toString());
		assertEquals("电话：0755-86000005", ((TextView) detail.findViewById(R.id.tel)).getText().toString());
	}

	@Test
	public void enterpriseDetailShowsRecordThenItsProductsAndJobs() {
		EnterpriseTabActivity tabs = tabs();
		final AdapterView<?> grid = (AdapterView<?>) tabs.findViewById(R.id.gridView);
		until(() -> rows(grid) == 5);
		tap(grid, 0);
		final EnterpriseDetatilActivity detail = next(tabs, EnterpriseDetatilActivity.class);
		final TextView name = (TextView) detail.findViewById(R.id.comm_monadName);
		// The detail fills its fields after a server reply, so the test waits for a non-empty name
		// before reading them.
		until(() -> name.getText().length() > 0);
		assertEquals("园区光电科技有限公司", name.getText().toString());
		assertEquals("企业性质：有限责任公司", ((TextView) detail.findViewById(R.id.tvNatureName)).getText().toString());

		check(detail, R.id.enter_radioButton2);
		final AdapterView<?> products = (AdapterView<?>) detail.findViewById(R.id.detail_listView2);
		until(() -> rows(products) == 3);
		assertEquals("太阳能路灯", text(products, 0, R.id.title));
		// Tapping the third product row starts an intent carrying that row's EFragment3Info under
		// the extra info.
		tap(products, 2);
		assertEquals("LED节能灯管",
				((EFragment3Info) shadowOf(detail).getNextStartedActivity().getSerializableExtra("info")).getName());

		check(detail, R.id.enter_radioButton3);
		final AdapterView<?> jobs = (AdapterView<?>) detail.findViewById(R.id.detail_listView3);
		until(() -> rows(jobs) == 3);
		assertEquals("品质检验员", text(jobs, 0, R.id.title));
	}

	@Test
	public void enterpriseSearchFromTheGridFindsByIndustryAndOpensTheDetail() {
		EnterpriseTabActivity tabs = tabs();
		tabs.findViewById(R.id.tv_search).performClick();
		SearchEnterpriseActivity search = next(tabs, SearchEnterpriseActivity.class);
		((EditText) search.findViewById(R.id.edSearch)).setText(" 软件 ");
		search.findViewById(R.id.right_button).performClick();
		final AdapterView<?> grid = (AdapterView<?>) search.findViewById(R.id.gridView2);
		until(() -> rows(grid) == 1);
		assertEquals("云帆软件有限公司", text(grid, 0, R.id.tvName));

		tap(grid, 0);
		// The detail is started with the enterprise id as a string extra, here 4.
		assertEquals("4", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void productAndJobSearchesFilterByKeywordIgnoringCase() {
		// The search screens are opened directly, with no intent, rather than through the tab
		// screen.
		SearchProductActivity products = open(SearchProductActivity.class, null);
		((EditText) products.findViewById(R.id.edSearch)).setText("led");
		// The lower-case keyword must match products whose names contain LED.
		products.findViewById(R.id.right_button).performClick();
		final AdapterView<?> found = (AdapterView<?>) products.findViewById(R.id.elistView3);
		until(() -> rows(found) == 2);
		assertEquals("LED吸顶灯", text(found, 0, R.id.title));

		SearchRecruitmentActivity jobs = open(SearchRecruitmentActivity.class, null);
		((EditText) jobs.findViewById(R.id.edSearch)).setText("工程师");
		jobs.findViewById(R.id.right_button).performClick();
		final AdapterView<?> hits = (AdapterView<?>) jobs.findViewById(R.id.elistView3);
		until(() -> rows(hits) == 3);
		assertEquals("测试工程师", text(hits, 0, R.id.title));
		tap(hits, 0);
		// A job hit hands its record to the next screen under the extra EFragment4Info.
		assertTrue(shadowOf(jobs).getNextStartedActivity().hasExtra("EFragment4Info"));
	}

	@Test
	public void blankSearchAsksForInputAndNoMatchSaysSo() {
		SearchEnterpriseActivity search = open(SearchEnterpriseActivity.class, null);
		((EditText) search.findViewById(R.id.edSearch)).setText("   ");
		search.findViewById(R.id.right_button).performClick();
		// Spaces-only input is rejected with the toast right away, with no wait.
		assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.edSearch)).setText("不存在的公司");
		search.findViewById(R.id.right_button).performClick();
		// The no-match toast comes after the server reply, so the test polls for it before
		// checking that the grid is empty.
		until(() -> "没有找到相关企业".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows((AdapterView<?>) search.findViewById(R.id.gridView2)));
	}
}
