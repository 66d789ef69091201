/*
 * Opens settings from the main screen's tile, using the AccountSteps helpers to wait and to build
 * the started screens, with only the test servers running. One test checks the version: equal
 * versions, a newer server version with its download, and a failed check once the servers stop. It
 * then checks that the cache is cleared. The other walks the feedback form through its field
 * checks and opens the about page.
 */
package cn.com.rensanex.ssl.ui.setting;

import static cn.com.rensanex.ssl.AccountSteps.next;
import static cn.com.rensanex.ssl.AccountSteps.tapTile;
import static cn.com.rensanex.ssl.AccountSteps.waitFor;
import static cn.com.rensanex.ssl.AccountSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;

import cn.com.rensanex.ssl.MainActivity;
import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;
import cn.com.rensanex.ssl.constants.Constant;

/** Settings from the home tile: version check against the server's version.xml (or its failure), cache, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	/**
	 * Taps the settings tile and returns the settings screen that the tap started.
	 */
	private SettingActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tapTile(main.findViewById(R.id.btn_setting));
		return next(main, SettingActivity.class);
	}

	@Test
	public void versionCheckOffersOnlyANewerVersionAndCacheIsCleared() throws Exception {
		SettingActivity setting = open();
		assertEquals("1.0", ((TextView) setting.findViewById(R.id.tvVersion)).getText().toString());
		setting.findViewById(R.id.tvUpdateVersion).performClick();
		// The installed version is 1.0 and the server's version matches it, so no update is
		// offered.
		waitForToast("您当前的版本是最新版");

		// Raising the server's androidversion to 2 makes the next check show the update dialog,
		// which appears asynchronously and so is polled for.
		Servers.city.store().object("version").put("androidversion", 2);
		setting.findViewById(R.id.tvUpdateVersion).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.update_btn) != null;
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.update_btn).performClick();
		Intent download = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The update button opens the apk on the host in a viewer through ACTION_VIEW.
		assertEquals(Constant.HOST_URL + "/apk/city.apk", download.getDataString());

		// With the servers stopped, the check reports failure, and the last dialog shown is not
		// left open.
		Servers.stop();
		setting.findViewById(R.id.tvUpdateVersion).performClick();
		waitForToast("检查版本失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A file placed in the cache directory is gone after the clear-cache row is tapped.
		File cached = new File(setting.getCacheDir(), "page.tmp");
		assertTrue(cached.createNewFile());
		setting.findViewById(R.id.frame_layout).performClick();
		assertFalse(cached.exists());
	}

	@Test
	public void feedbackChecksItsFieldsAndAboutShowsTheServersPage() throws Exception {
		SettingActivity setting = open();
		setting.findViewById(R.id.tvFeedBack).performClick();
		FeedBackActivity feedback = next(setting, FeedBackActivity.class);
		// Each row holds title, content, email and the toast expected. The first three rows each
		// have one bad field; the last is valid and is sent.
		String[][] tries = { { "", "内容", "a@b.cn", "请输入建议标题" }, { "标题", "", "a@b.cn", "请输入建议内容" },
				{ "标题", "内容", "ab.cn", "请输入正确的邮箱格式" }, { "标题", "内容", "a@b.cn", "建议提交成功" } };
		for (String[] t : tries) {
			((EditText) feedback.findViewById(R.id.title)).setText(t[0]);
			((EditText) feedback.findViewById(R.id.content)).setText(t[1]);
			((EditText) feedback.findViewById(R.id.email)).setText(t[2]);
			feedback.findViewById(R.id.right_button).performClick();
			waitForToast(t[3]);
		}
		// A successful submit closes the form, and the server stores the email given.
		assertTrue(feedback.isFinishing());
		JSONObject sent = Servers.city.store().list("feedback").getJSONObject(0);
		assertEquals("a@b.cn", sent.getString("Email"));
		assertEquals(286, sent.getIntValue("Type"));

		setting.findViewById(R.id.tvAbout).performClick();
		AboutActivity about = next(setting, AboutActivity.class);
		// The about screen loads a page from the host in its WebView.
		assertEquals(Constant.HOST_URL + "/news.aspx?id=1158",
				shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
