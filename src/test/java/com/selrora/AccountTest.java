/*
 * Runs the wallet app's account screens while Servers.start() runs before each test and
 * Servers.stop() after it. Each multi-step flow passes the intent that one screen started, read
 * with started(), to Robolectric.buildActivity for the next screen, so extras such as the phone
 * number travel along as on a device. SMS codes come from Servers.bike.lastCode.
 * ShadowToast.reset() clears earlier toasts where a later assertion must see a new one. Each
 * success is proven by logging in through BikeSteps.login, which returns the intent the login
 * started.
 */
package com.selrora;

import static com.selrora.BikeSteps.login;
import static com.selrora.BikeSteps.started;
import static com.selrora.BikeSteps.toast;
import static com.selrora.BikeSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.database.UserSharedPrefs;
import com.syveto.R;

import cn.com.rensanex.ssl.Servers;

/** Wallet login, registration and the forgotten login password, against the bicycle backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	@Test
	public void loginOpensTheHubAndKeepsTheAccount() throws Exception {
		// A successful login starts the hub screen and saves the account in UserSharedPrefs: the
		// mobile, the pay-password flag as a string, and a session cookie.
		Intent hub = login("zhangsan", "123456");
		assertEquals(MainActivity_SHWX.class.getName(), hub.getComponent().getClassName());
		UserSharedPrefs usp = new UserSharedPrefs(RuntimeEnvironment.getApplication());
		assertEquals("13800000001", usp.getMobile());
		assertEquals("true", usp.getPaypwdconfig());
		assertTrue(usp.getCookie().contains("JSESSIONID="));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.username_textV, "zhangsan");
		type(login, R.id.password_textV, "000000");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("用户名或密码错误", toast());
		// A failed login saves no password.
		assertEquals("", new UserSharedPrefs(login).getPassword());
	}

	@Test
	public void registrationWithTheSmsCode() throws Exception {
		RegisterUserActivity first = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
		// A phone field holding only a space counts as empty.
		type(first, R.id.Phone_textV, " ");
		first.findViewById(R.id.btn_refresh).performClick();
		assertEquals("请输入手机号", toast());
		type(first, R.id.Phone_textV, "13900000009");
		first.findViewById(R.id.btn_refresh).performClick();
		Intent next = started(first);
		// The number travels to the verification screen as the phoneNum extra.
		assertEquals("13900000009", next.getStringExtra("phoneNum"));

		RegisterVerificationActivity second = Robolectric.buildActivity(RegisterVerificationActivity.class, next).setup().get();
		type(second, R.id.code_textV, Servers.bike.lastCode("13900000009"));
		second.findViewById(R.id.btn_refresh).performClick();
		next = started(second);

		RegisterSetusernamepwdActivity third = Robolectric.buildActivity(RegisterSetusernamepwdActivity.class, next).setup().get();
		type(third, R.id.username_textV, "zhaoliu");
		type(third, R.id.password_textV, "secret1");
		third.findViewById(R.id.btn_refresh).performClick();
		// Registration ends by starting an intent with this action rather than a named activity,
		// then toasts success.
		assertEquals("com.view.my_action", started(third).getAction());
		assertEquals("注册成功", toast());
		// Logging in with the new name and password proves that the account was created.
		assertEquals(MainActivity_SHWX.class.getName(), login("zhaoliu", "secret1").getComponent().getClassName());
	}

	@Test
	public void registrationCodeChecks() throws Exception {
		RegisterUserActivity first = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
		type(first, R.id.Phone_textV, "13800000001");
		first.findViewById(R.id.btn_refresh).performClick();
		assertEquals("该手机号码已注册", toast());
		// Clears the refusal toast so the next toast() call reads a new one.
		ShadowToast.reset();
		type(first, R.id.Phone_textV, "13900000008");
		first.findViewById(R.id.btn_refresh).performClick();
		RegisterVerificationActivity second = Robolectric.buildActivity(RegisterVerificationActivity.class, started(first)).setup().get();
		// The first code is kept before another is requested. Once a new code has been sent, the
		// earlier one is refused and the screen stays open.
		String code = Servers.bike.lastCode("13900000008");
		second.findViewById(R.id.sendagain_textV).performClick();
		assertEquals("验证码已发送", toast());
		ShadowToast.reset();
		type(second, R.id.code_textV, code);
		second.findViewById(R.id.btn_refresh).performClick();
		assertEquals("验证码错误", toast());
		assertFalse(second.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetBySmsCode() throws Exception {
		ForgetLoginPWDFirstActivity first = Robolectric.buildActivity(ForgetLoginPWDFirstActivity.class).setup().get();
		type(first, R.id.Phone_textV, "13800000001");
		first.findViewById(R.id.btn_refresh).performClick();
		Intent next = started(first);
		ForgetLoginPWDSecondActivity second = Robolectric.buildActivity(ForgetLoginPWDSecondActivity.class, next).setup().get();
		type(second, R.id.code_textV, Servers.bike.lastCode("13800000001"));
		second.findViewById(R.id.btn_refresh).performClick();
		next = started(second);

		ForgetLoginPWDThirdActivity third = Robolectric.buildActivity(ForgetLoginPWDThirdActivity.class, next).setup().get();
		// abc12 has five characters, under the six-character minimum the message names.
		type(third, R.id.code_textV, "abc12");
		third.findViewById(R.id.btn_refresh).performClick();
		assertEquals("新密码为6到12位字母或数字", ShadowToast.getTextOfLatestToast());
		// The same field takes the new password and then its repeat. newpass2 does not match the
		// first entry, and typing newpass1 again completes the reset.
		type(third, R.id.code_textV, "newpass1");
		third.findViewById(R.id.btn_refresh).performClick();
		type(third, R.id.code_textV, "newpass2");
		third.findViewById(R.id.btn_refresh).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(third, R.id.code_textV, "newpass1");
		third.findViewById(R.id.btn_refresh).performClick();
		assertEquals("com.view.my_action", started(third).getAction());
		// Logging in with newpass1 shows that the old password was replaced.
		assertEquals(MainActivity_SHWX.class.getName(), login("zhangsan", "newpass1").getComponent().getClassName());
	}
}
