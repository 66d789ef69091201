/*
 * Checks login in three ways: reaching it from the home screen's Wi-Fi tile when there are no
 * hotspots, the local field checks and the server's refusal, and app-wide state. A successful
 * login sets ZFApplication's isLoad and user, saves the mobile number under KEY_LOADMSG and sends
 * the push id to the server. A SIGN_DOWN broadcast clears that state. Stopping the servers
 * mid-test shows the connection-error toasts.
 */
package cn.com.rensanex.ssl.ui.user;

import static cn.com.rensanex.ssl.AccountSteps.next;
import static cn.com.rensanex.ssl.AccountSteps.tapTile;
import static cn.com.rensanex.ssl.AccountSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.rensanex.ssl.AccountSteps;
import cn.com.rensanex.ssl.MainActivity;
import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.ui.wifi.Wi_FiActivity;
import cn.com.rensanex.ssl.utils.SharedPreferencesUtil;

/** Login from the home screen's Wi-Fi tile, its checks, and the app-wide login plumbing. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	/**
	 * Fills both fields and taps login, returning the same activity so calls can be chained.
	 */
	private LoginActivity submit(LoginActivity login, String mobile, String password) {
		((EditText) login.findViewById(R.id.et_loginname)).setText(mobile);
		((EditText) login.findViewById(R.id.et_loginpassword)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void wifiTileWithoutHotspotsLeadsToLoginWhichLogsIn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tapTile(main.findViewById(R.id.btn_wifi_login));
		Wi_FiActivity wifi = next(main, Wi_FiActivity.class);
		// The no-hotspot toast is read straight away, and the Wi-Fi screen then moves on to
		// LoginActivity.
		assertEquals("无wifi热点", ShadowToast.getTextOfLatestToast());
		LoginActivity login = next(wifi, LoginActivity.class);

		submit(login, "13800000001", "123456");
		waitForToast("登陆成功");
		ZFApplication app = ZFApplication.getInstance();
		assertTrue(app.isLoad);
		assertEquals("测试用户", app.getUser_2().getUser_name());
		assertTrue(login.isFinishing());
		// The saved login is a Map read from SharedPreferencesUtil, and its username entry must be
		// the mobile number typed.
		Map<?, ?> saved = (Map<?, ?>) SharedPreferencesUtil.readObjByKey(login, LoginActivity.KEY_LOADMSG);
		assertEquals("13800000001", saved.get("username"));
		// the push id written at start reaches the server with the login
		String pushId = app.getSharedPreferences("push", Context.MODE_PRIVATE).getString("user_id", null);
		assertEquals(pushId, Servers.city.store().find("users", "ID", 1).getString("user_id"));
	}

	@Test
	public void loginChecksFieldsThenShowsTheServersRefusal() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The first three refusals come from checks made on the device, so the latest toast is
		// read without waiting. The case 12345678901 fails the number check, and the 5-character
		// 12345 falls short of 6 to 20.
		submit(login, "", "123456");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		submit(login, "12345678901", "123456");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		submit(login, "13800000001", "12345");
		assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());
		submit(login, "13800000001", "654321");
		// The wrong password needs waitForToast because that refusal comes back from the server.
		// Afterwards the user is still logged out and the screen stays open.
		waitForToast("用户名或密码错误");
		assertFalse(ZFApplication.getInstance().isLoad);
		assertFalse(login.isFinishing());
	}

	@Test
	public void unreachableServerIsReportedAndSignDownLogsOut() throws Exception {
		AccountSteps.login("13800000001", "123456");
		ZFApplication app = ZFApplication.getInstance();
		// After SIGN_DOWN the user's ID goes back to 0 and isLoad to false.
		app.sendBroadcast(new Intent(Constant.SIGN_DOWN));
		waitForToast("你的账号已在别处登录");
		assertEquals(0, app.getUser_2().getID());
		assertFalse(app.isLoad);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The servers are stopped only after the activity is built, so just the login request
		// meets no server.
		Servers.stop();
		submit(login, "13800000001", "123456");
		waitForToast("服务器连接出错");
		// showedToast looks through every toast shown, not just the latest, so both the error and
		// the timeout message must have appeared.
		assertTrue(ShadowToast.showedToast("服务器连接超时，请检查网络"));
	}
}
