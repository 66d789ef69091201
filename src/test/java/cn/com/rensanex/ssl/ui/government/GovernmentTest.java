/*
 * Drives the government screens end to end under Robolectric against the local servers. Each test
 * opens activities through control, open and next, waits for asynchronous loads with until, and
 * asserts on list rows, titles, toasts and the intents that screens start. Every controller built
 * through control goes into opened, so tearDown can end each screen before the servers stop. next
 * only succeeds when the screen under test has just started an activity of the expected class, so
 * tests chain screens by tapping and then opening that same intent. The dialog and popup helpers
 * poll until their lists can be tapped, because the choices arrive after the screen appears.
 */
package cn.com.rensanex.ssl.ui.government;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.com.rensanex.ssl.ListSteps.check;
import static cn.com.rensanex.ssl.ListSteps.row;
import static cn.com.rensanex.ssl.ListSteps.rows;
import static cn.com.rensanex.ssl.ListSteps.settle;
import static cn.com.rensanex.ssl.ListSteps.tap;
import static cn.com.rensanex.ssl.ListSteps.text;
import static cn.com.rensanex.ssl.ListSteps.until;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

import cn.com.rensanex.ssl.AccountSteps;
import cn.com.rensanex.ssl.MainActivity;
import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.featurebook.FeatureBookActivity;
import cn.com.rensanex.ssl.model.Fragment3Info;
import cn.com.rensanex.ssl.model.GetDepInfo;
import cn.com.rensanex.ssl.ui.ebook.EbookAcitivity;
import cn.com.rensanex.ssl.ui.news.NewsDeatilsActivity;
import cn.com.rensanex.ssl.ui.wifi.Wi_FiActivity;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

/** The government screens from the home tiles, against the city server replacement. */
@RunWith(RobolectricTestRunner.class)
public class GovernmentTest {

	/**
	 * Controllers of the activities opened through control, in opening order; tearDown walks this
	 * list before stopping the servers.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		// Started before every test so each screen's first request has a server to reach.
		Servers.start();
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : opened) {
			// Runs before Servers.stop below, so each screen is destroyed while the servers are
			// still up.
			c.pause().stop().destroy();
		}
		Servers.stop();
	}

	/**
	 * setup() takes the activity through create, start and resume with the given intent, which may
	 * be null. Callers that need later lifecycle steps keep the returned controller, as the
	 * question test does for its restart.
	 */
	private <T extends Activity> ActivityController<T> control(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		return c;
	}

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		return control(cls, intent).get();
	}

	/**
	 * Fails unless the intent most recently started by from names cls. It then opens cls with that
	 * exact intent, so the extras reach the new screen.
	 */
	private <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(cls, intent);
	}

	/**
	 * Callers only pass ids of list and grid views, which the cast requires.
	 */
	private static AdapterView<?> list(Activity a, int id) {
		return (AdapterView<?>) a.findViewById(id);
	}

	/** Picks row of the list in the latest dialog (topic or department). */
	private static void pickInDialog(final int row) {
		// The latest dialog is the one the preceding click opened.
		final AdapterView<?> choices = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.dlistView1);
		// Waits until an adapter exists and holds more than row entries, so tapping index row
		// stays in range; for row 1 that means at least two entries.
		until(() -> choices.getAdapter() != null && choices.getAdapter().getCount() > row);
		tap(choices, row);
	}

	/** Picks row of the department popup the right button opens (once the departments are in). */
	private static void pickInPopup(final Activity a, int row) {
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// The button is clicked again on each poll rather than once, and the loop ends only when
		// the latest popup is showing, so the tap below lands in a visible list.
		until(() -> {
			a.findViewById(R.id.right_button).performClick();
			return app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing();
		});
		// Picks by position, so row 1 is the second department in the order the popup's list holds
		// them.
		tap((AdapterView<?>) app.getLatestPopupWindow().getContentView().findViewById(R.id.title_list), row);
	}

	/** The system's media scanner, which a camera intent with a file asks first: it knows the file. */
	public static class Scanner extends ContentProvider {
		/**
		 * Answers any method by returning arg as a file URI under EXTRA_STREAM. The remaining
		 * members return null or 0, so the provider can be registered without any storage behind
		 * it.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	/** A finger pulling the list down from its top. */
	private static void pull(View list) {
		// Down at y 10, then twelve moves in 50-pixel steps from 60 to 610, then up at 610: a
		// 600-pixel drag at x 10, with every event time set to 0.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 610; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 610, 0));
	}

	private static String page(String url) throws Exception {
		// The \A delimiter matches only at the start of input, so the single token is the whole
		// body. An empty body would make next() throw NoSuchElementException.
		try (InputStream in = new URL(url).openStream(); java.util.Scanner s = new java.util.Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	private static String loadedUrl(Activity a) {
		// The shadow records the last URL given to the WebView; the tests compare it with the host
		// URL and then fetch that same URL to check its body.
		return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	private GovernmentTabActivity tabs() {
		// The home screen opens with a null intent, as it would from the launcher.
		MainActivity main = open(MainActivity.class, null);
		View tile = main.findViewById(R.id.governmentBtn);
		// The tile is tapped through a raw down-up pair at (1,1) rather than performClick.
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		return next(main, GovernmentTabActivity.class);
	}

	@Test
	public void tileOpensNewsByClassPagedTenAtATimeAndTheNewsPage() throws Exception {
		GovernmentTabActivity tabs = tabs();
		final AbPullListView news = (AbPullListView) tabs.findViewById(R.id.listView1);
		// The first page of the first class holds ten rows.
		until(() -> rows(news) == 10);
		assertEquals("时事政务", text(tabs, R.id.base_title));
		RadioGroup classes = (RadioGroup) tabs.findViewById(R.id.rg_nav_content);
		assertEquals(5, classes.getChildCount());
		assertEquals("园区新闻", ((TextView) classes.getChildAt(0)).getText().toString());
		assertEquals("园区举办青年创业大赛", text(news, 0, R.id.title));

		// load more: page 2 holds the last 2 news of the class, page 3 none
		news.getFooterView().performClick();
		// The footer asks for the next page, and its two rows are appended: 10 + 2 = 12.
		until(() -> rows(news) == 12);
		news.getFooterView().performClick();
		// Nothing is waited for here because nothing should change; settle lets the empty third
		// page finish, and the count must still be 12.
		settle();
		assertEquals(12, rows(news));
		assertEquals("园区新闻示例", text(news, 11, R.id.title));
		// pull down: the list starts again from page 1
		pull(news);
		// After the pull only page 1 is shown again (10 rows), and the next footer click must
		// again bring page 2 rather than page 3.
		until(() -> rows(news) == 10);
		news.getFooterView().performClick();
		until(() -> rows(news) == 12);

		tap(news, 0);
		GovernmentDeatilsActivity detail = next(tabs, GovernmentDeatilsActivity.class);
		// The first row opens the detail page by the id of that news, 111.
		assertEquals(Constant.HOST_URL + "/Show.aspx?id=111", loadedUrl(detail));
		assertTrue(page(loadedUrl(detail)).contains("园区举办青年创业大赛"));
	}

	@Test
	public void classTabsAndDepartmentChoiceFilterTheNews() {
		final GovernmentTabActivity tabs = tabs();
		final AbPullListView news = (AbPullListView) tabs.findViewById(R.id.listView1);
		until(() -> rows(news) == 10);
		RadioGroup classes = (RadioGroup) tabs.findViewById(R.id.rg_nav_content);

		classes.getChildAt(1).performClick();
		// The second class holds three news items.
		until(() -> rows(news) == 3);
		assertEquals("关于园区部分路段临时封闭的通告", text(news, 0, R.id.title));
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.tv_search).getVisibility());

		// 招商动态 is not tied to departments: no search, no department button
		classes.getChildAt(3).performClick();
		// The fourth class holds a single item.
		until(() -> rows(news) == 1);
		assertEquals(View.GONE, tabs.findViewById(R.id.tv_search).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.right_button).getVisibility());

		classes.getChildAt(0).performClick();
		// Going back to the first class must restore its ten-row first page before the department
		// is picked.
		until(() -> rows(news) == 10);
		pickInPopup(tabs, 1);
		// The toast repeats the department name that was picked.
		assertEquals("规划建设局", ShadowToast.getTextOfLatestToast());
		// the choice asks for every class of that department
		until(() -> rows(news) == 8);
		assertEquals("规划建设局公示道路规划方案", text(news, 3, R.id.title));
		// later pages keep what the first page of a choice asked for
		pull(news);
		until(() -> rows(news) == 8);
		classes.getChildAt(1).performClick();
		until(() -> rows(news) == 3);
		pull(news);
		until(() -> rows(news) == 3);
	}

	@Test
	public void newsSearchAsksForInputFindsByTitleAndSaysWhenNothingMatches() {
		GovernmentTabActivity tabs = tabs();
		until(() -> rows(list(tabs, R.id.listView1)) == 10);
		tabs.findViewById(R.id.tv_search).performClick();
		SearchGovernmentActivity search = next(tabs, SearchGovernmentActivity.class);
		EditText input = (EditText) search.findViewById(R.id.edSearch);

		// Spaces only count as empty input. The toast is asserted without waiting, so the check
		// happens on the click itself.
		input.setText("  ");
		search.findViewById(R.id.right_button).performClick();
		assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());

		input.setText("人才");
		search.findViewById(R.id.right_button).performClick();
		final AdapterView<?> found = list(search, R.id.elistView3);
		// Two titles match this input.
		until(() -> rows(found) == 2);
		assertEquals("人才引进政策说明会举行", text(found, 0, R.id.title));
		tap(found, 1);
		// The second match passes its page as a relative URL, without the host.
		assertEquals("Show.aspx?id=103", shadowOf(search).getNextStartedActivity().getStringExtra("url"));

		input.setText("不存在的资讯");
		search.findViewById(R.id.right_button).performClick();
		// The empty reply arrives asynchronously, so the test waits for the toast. The two earlier
		// rows must then be gone.
		until(() -> "无资讯信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(found));
	}

	@Test
	public void serviceGuideListsGuidesByDepartmentAndSearchesItsClass() {
		GovernmentTabActivity tabs = tabs();
		// Switches to the second tab, the service guides.
		check(tabs, R.id.gove_radioButton2);
		final AdapterView<?> guides = list(tabs, R.id.listView2);
		until(() -> rows(guides) == 4);
		assertEquals("办事指南", text(tabs, R.id.base_title));
		assertEquals("社会保险参保登记办理指南", text(guides, 0, R.id.title));

		pickInPopup(tabs, 1);
		// The second department has two of the four guides.
		until(() -> rows(guides) == 2);
		assertEquals("高新技术企业补贴申领指南", text(guides, 0, R.id.title));
		// Picking row 0 brings all four guides back.
		pickInPopup(tabs, 0);
		until(() -> rows(guides) == 4);

		tabs.findViewById(R.id.tv_search).performClick();
		// The search screen gets the guide class as an int extra. The default of 0 is returned
		// when the extra is missing, so 7 shows that it was set.
		assertEquals(7, shadowOf(tabs).getNextStartedActivity().getIntExtra("classId", 0));
	}

	@Test
	public void questionsComeFiveAPageFilterByTypeAndTheCountOpensReplies() {
		GovernmentTabActivity tabs = tabs();
		check(tabs, R.id.gove_radioButton3);
		final AbPullListView questions = (AbPullListView) tabs.findViewById(R.id.listView3);
		// Questions load five to a page; the footer then adds the remaining two, making seven.
		until(() -> rows(questions) == 5);
		assertEquals("社区卫生站周末不开门", text(questions, 0, R.id.title));
		assertEquals("投诉", text(questions, 0, R.id.QuestionTypeName));
		assertEquals("社会事务局", text(questions, 0, R.id.DepartmentName));
		assertEquals("匿名用户", text(questions, 4, R.id.id));
		questions.getFooterView().performClick();
		until(() -> rows(questions) == 7);
		assertEquals("测试好友", text(questions, 5, R.id.id));
		assertEquals("回复:已责成施工单位将作业时间调整至晚上十点前。", text(questions, 6, R.id.replay_content));

		// This icon filters by question type, and the chosen type name is shown in the search
		// field.
		tabs.findViewById(R.id.gover3_icon2).performClick();
		until(() -> rows(questions) == 2);
		assertEquals("投诉", text(tabs, R.id.search));
		assertEquals("园区道路夜间施工噪音扰民", text(questions, 1, R.id.title));

		// Row 1 of the filtered list holds the question with two comments.
		TextView count = (TextView) row(questions, 1).findViewById(R.id.count);
		assertEquals("评论(2)", count.getText().toString());
		count.performClick();
		Intent reply = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
		// The count cell opens the reply screen with the whole row object as a Serializable extra;
		// its ID 1 identifies that question.
		assertEquals(1, ((Fragment3Info) reply.getSerializableExtra("Fragment3Info")).getID());
	}

	@Test
	public void repliesListAndAddACommentOnceLoggedIn() throws Exception {
		// Stands in for the row object the questions list passes, with only ID and Title set.
		Fragment3Info question = new Fragment3Info();
		question.setID(1);
		question.setTitle("园区道路夜间施工噪音扰民");
		ReplyActivity replies = open(ReplyActivity.class, new Intent().putExtra("Fragment3Info", question));
		final AdapterView<?> comments = list(replies, R.id.listView);
		until(() -> rows(comments) == 2);
		// The title is shown with a leading dot.
		assertEquals("·园区道路夜间施工噪音扰民", text(replies, R.id.title));
		assertEquals("这两天已经安静多了，谢谢。", text(comments, 0, R.id.tvContent));
		assertEquals("测试用户", text(comments, 0, R.id.comment_user_name));

		EditText input = (EditText) replies.findViewById(R.id.et_comment);
		input.setText("支持");
		replies.findViewById(R.id.btn_comment).performClick();
		// While logged out, sending a comment opens Wi_FiActivity instead of posting.
		assertEquals(Wi_FiActivity.class.getName(), shadowOf(replies).getNextStartedActivity().getComponent().getClassName());

		AccountSteps.login("13800000002", "123456");
		// Once logged in, empty input is refused with a toast before anything is sent.
		input.setText("");
		replies.findViewById(R.id.btn_comment).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		input.setText("支持，夜间施工确实影响休息");
		replies.findViewById(R.id.btn_comment).performClick();
		// The new comment becomes row 0 of three, under the logged-in user's name, and the input
		// is emptied.
		until(() -> "添加评论成功".equals(ShadowToast.getTextOfLatestToast()) && rows(comments) == 3);
		assertEquals("支持，夜间施工确实影响休息", text(comments, 0, R.id.tvContent));
		assertEquals("测试好友", text(comments, 0, R.id.comment_user_name));
		assertEquals("", input.getText().toString());
	}

	@Test
	public void myQuestionsThenAskOneWithTopicDepartmentTypeAndPhoto() throws Exception {
		AccountSteps.login("13800000001", "123456");
		GovernmentTabActivity tabs = tabs();
		check(tabs, R.id.gove_radioButton3);
		tabs.findViewById(R.id.header_right1).performClick();
		Intent toMine = shadowOf(tabs).getNextStartedActivity();
		// Kept as a controller so the screen can be paused and restarted near the end to reload
		// its list.
		ActivityController<MyGovermentActivity> mineControl = control(MyGovermentActivity.class, toMine);
		MyGovermentActivity mine = mineControl.get();
		until(() -> rows(list(mine, R.id.listView5)) == 3);
		assertEquals("建议增加公交班次", text(list(mine, R.id.listView5), 0, R.id.title));
		((AbPullListView) mine.findViewById(R.id.listView5)).getFooterView().performClick();
		// Asks for a second page of the user's questions; nothing after this relies on its result.
		settle();

		mine.findViewById(R.id.right_button).performClick();
		UploadGoveActivity ask = next(mine, UploadGoveActivity.class);
		((EditText) ask.findViewById(R.id.title)).setText("建议增设共享单车点");
		((EditText) ask.findViewById(R.id.content)).setText("地铁站出口没有单车停放点。");
		// Validation runs in order: the topic is checked first, then the department.
		ask.findViewById(R.id.right_button).performClick();
		assertEquals("请选择话题", ShadowToast.getTextOfLatestToast());
		ask.findViewById(R.id.tvDictionary).performClick();
		pickInDialog(0);
		assertEquals("交通出行", text(ask, R.id.tvDictionary));
		ask.findViewById(R.id.right_button).performClick();
		assertEquals("请选择部门", ShadowToast.getTextOfLatestToast());
		ask.findViewById(R.id.tvGetDepId).performClick();
		pickInDialog(1);
		assertEquals("规划建设局", text(ask, R.id.tvGetDepId));
		check(ask, R.id.radiobutton3);
		check(ask, R.id.ckb_agree);

		// a photo from the camera: the camera app writes the file the screen named
		Robolectric.buildContentProvider(Scanner.class).create("media");
		ask.findViewById(R.id.lyUploadImg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(ask).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The screen names the output file in EXTRA_OUTPUT. The test writes a 40x30 JPEG there, as
		// the camera would, then returns RESULT_OK with no data intent.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(ask).receiveResult(camera, Activity.RESULT_OK, null);

		ask.findViewById(R.id.right_button).performClick();
		until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ask.isFinishing());
		// The store starts with seven questions (see the logged-out test), so the new one is
		// expected as ID 8. UserID 1 belongs to the account logged in at the start.
		JSONObject asked = Servers.city.store().find("questions", "ID", 8);
		assertEquals(1, asked.getIntValue("UserID"));
		assertEquals("建议增设共享单车点", asked.getString("Title"));
		assertEquals("地铁站出口没有单车停放点。", asked.getString("QuestionContent"));
		assertEquals(285, asked.getIntValue("Type"));
		assertEquals(289, asked.getIntValue("Topic"));
		assertEquals(2, asked.getIntValue("Department"));
		assertEquals(1, asked.getIntValue("IsCheck"));
		// The question records where its image is stored, and the stored file must not be empty.
		assertTrue(Servers.city.store().file(asked.getString("ImageUrl")).length > 0);

		// A restart and resume make the screen reload: four rows, with the new question first.
		mineControl.pause().stop().restart().resume();
		until(() -> rows(list(mine, R.id.listView5)) == 4);
		assertEquals("建议增设共享单车点", text(list(mine, R.id.listView5), 0, R.id.title));
		assertEquals("匿名用户", text(list(mine, R.id.listView5), 0, R.id.id));
	}

	@Test
	public void askingLoggedOutOpensLoginAndEmptyFieldsSayWhatIsMissing() throws Exception {
		// Opened with a null intent and no account logged in.
		UploadGoveActivity ask = open(UploadGoveActivity.class, null);
		((EditText) ask.findViewById(R.id.title)).setText("标题");
		ask.findViewById(R.id.right_button).performClick();
		// While logged out, submitting opens the login-related Wi_FiActivity rather than checking
		// the fields.
		assertEquals(Wi_FiActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());

		AccountSteps.login("13800000001", "123456");
		((EditText) ask.findViewById(R.id.title)).setText(" ");
		ask.findViewById(R.id.right_button).performClick();
		assertEquals("请输入信件主题", ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.title)).setText("标题");
		ask.findViewById(R.id.right_button).performClick();
		assertEquals("请输入信件内容", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt may add a question, so the store still holds seven.
		assertEquals(7, Servers.city.store().list("questions").size());
	}

	@Test
	public void departmentsOpenTheirDetailGuidesQuestionsAndNews() throws Exception {
		GovernmentTabActivity tabs = tabs();
		check(tabs, R.id.gove_radioButton4);
		final AdapterView<?> grid = list(tabs, R.id.gridView);
		// The department grid shows four departments.
		until(() -> rows(grid) == 4);
		assertEquals("政府部门", text(tabs, R.id.base_title));
		assertEquals("经济发展局", text(grid, 0, R.id.tvGover5));
		tap(grid, 0);
		Intent intent = shadowOf(tabs).getNextStartedActivity();
		assertEquals("经济发展局", ((GetDepInfo) intent.getSerializableExtra("GetDepInfo")).getName());
		// The tap only recorded the intent, so the detail screen is opened from it directly.
		DepDetailActivity dep = open(DepDetailActivity.class, intent);
		assertEquals("部门详细", text(dep, R.id.base_title));
		assertEquals("张科长", text(dep, R.id.tv_depLinkman));
		assertEquals("0769-22890001", text(dep, R.id.tv_depPhone));
		// The detail page is loaded by department id 1, and its body is fetched to check the text.
		assertEquals(Constant.HOST_URL + "/Department.aspx?id=1", loadedUrl(dep));
		assertTrue(page(loadedUrl(dep)).contains("负责园区经济运行"));

		check(dep, R.id.gove_radioButton2);
		until(() -> rows(list(dep, R.id.listView2)) == 2);
		// On the guides tab inside a department, the right button is hidden.
		assertEquals(View.GONE, dep.findViewById(R.id.right_button).getVisibility());
		check(dep, R.id.gove_radioButton3);
		until(() -> rows(list(dep, R.id.listView3)) == 1);
		assertEquals("高新技术企业补贴何时发放", text(list(dep, R.id.listView3), 0, R.id.title));
		check(dep, R.id.gove_radioButton4);
		until(() -> rows(list(dep, R.id.listView1)) == 2);
		assertEquals("部门动态", text(dep, R.id.base_title));
		// On the news tab the class tabs are hidden, since only that department's news is shown.
		assertEquals(View.GONE, dep.findViewById(R.id.rl_tab).getVisibility());
		assertEquals("经济发展局发布上半年经济数据", text(list(dep, R.id.listView1), 0, R.id.title));
	}

	@Test
	public void featureBookAndEbookTilesAndTheNewsPageOfAPush() {
		MainActivity main = open(MainActivity.class, null);
		View tile = main.findViewById(R.id.featureBook);
		// Only an up event is sent here, unlike the down-up pair in tabs().
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		FeatureBookActivity book = next(main, FeatureBookActivity.class);
		final AdapterView<?> digest = list(book, R.id.listView1);
		until(() -> rows(digest) == 3);
		assertEquals("特色文摘", text(book, R.id.base_title));
		RadioGroup classes = (RadioGroup) book.findViewById(R.id.rg_nav_content);
		assertEquals("园区故事", ((TextView) classes.getChildAt(1)).getText().toString());
		assertEquals("湖畔的春天", text(digest, 0, R.id.title));

		main.findViewById(R.id.btn_funn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// The e-book screen must be on screen once it is opened.
		assertTrue(next(main, EbookAcitivity.class).getWindow().getDecorView().isShown());

		NewsDeatilsActivity news = open(NewsDeatilsActivity.class, new Intent().putExtra("id", "101"));
		// An id extra given as a string makes the page load Show.aspx with that id.
		assertEquals(Constant.HOST_URL + "/Show.aspx?id=101", loadedUrl(news));
	}
}
