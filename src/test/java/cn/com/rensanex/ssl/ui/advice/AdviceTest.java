/*
 * Starts fresh local servers, logs in through the app's login broadcast and opens the advice
 * screen from the home tab. It first checks that sending with only a title is refused with a
 * toast. Then it checks that choosing the third type and entering content finishes the screen. The
 * city server's feedback store must then hold the user id, type and content.
 */
package cn.com.rensanex.ssl.ui.advice;

import static cn.com.rensanex.ssl.AccountSteps.next;
import static cn.com.rensanex.ssl.AccountSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

import cn.com.rensanex.ssl.AccountSteps;
import cn.com.rensanex.ssl.MainActivity;
import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;

/** Advice from the home screen's "advice" tab. */
@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	@Test
	public void adviceTabSendsTheChosenTypeForTheUser() throws Exception {
		AccountSteps.login("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.advice).performClick();
		AdviceActivity advice = next(main, AdviceActivity.class);
		((EditText) advice.findViewById(R.id.title)).setText("路灯");
		advice.findViewById(R.id.right_button).performClick();
		// The refusal toast is read at once, with no wait, so it is shown within the click itself.
		assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());

		advice.findViewById(R.id.radiobutton3).performClick();
		((EditText) advice.findViewById(R.id.content)).setText("园区路灯不亮");
		advice.findViewById(R.id.right_button).performClick();
		waitForToast("建议提交成功");
		assertTrue(advice.isFinishing());
		JSONObject sent = Servers.city.store().list("feedback").getJSONObject(0);
		assertEquals(1, sent.getIntValue("UserID"));
		// Checking radiobutton3 must reach the server as Type 285.
		assertEquals(285, sent.getIntValue("Type"));
		assertEquals("园区路灯不亮", sent.getString("Content"));
	}
}
