/*
 * Drives the sign-up and password-recovery screens while Servers.start() runs before each test and
 * Servers.stop() after it. The two full journeys start at LoginActivity. next() from AccountSteps
 * picks up the activity the previous tap started, and waitForToast waits for each expected
 * message. SMS codes are read back with Servers.city.lastCode, so the test types exactly the code
 * that was issued. The refusal test instead builds each screen on its own and seeds the
 * ZFApplication fields that those screens read in place of the earlier steps.
 */
package cn.com.rensanex.ssl.ui.user;

import static cn.com.rensanex.ssl.AccountSteps.next;
import static cn.com.rensanex.ssl.AccountSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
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
import cn.com.rensanex.ssl.ui.wifi.Wi_FiActivity;

/** Registration (phone, code, password) and password recovery, both reached from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	/**
	 * Replaces the whole text of the EditText with this id on the given screen.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Every screen in these flows confirms its step with the button whose id is right_button.
	 */
	private static void ok(Activity screen) {
		screen.findViewById(R.id.right_button).performClick();
	}

	@Test
	public void registerSendsACodeThenCreatesTheAccount() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.et_phone, "13900000002");
		((CheckBox) register.findViewById(R.id.ckb_agree)).setChecked(true);
		ok(register);
		waitForToast("验证码已发送");

		VerifyActivity verify = next(register, VerifyActivity.class);
		type(verify, R.id.et_check_code, Servers.city.lastCode("13900000002"));
		ok(verify);
		PasswordActivity password = next(verify, PasswordActivity.class);
		type(password, R.id.et_password, "abcdef");
		ok(password);
		waitForToast("注册成功");
		next(password, MainActivity.class);

		// Logging in with the new password and reading the mobile back from the current user shows
		// that the account exists on the server.
		AccountSteps.login("13900000002", "abcdef");
		assertEquals("13900000002", ZFApplication.getInstance().getUser_2().getUser_mobile());
	}

	@Test
	public void registerRefusesMissingAgreementWrongCodeAndAnExistingNumber() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.et_phone, "13800000001");
		// With the agreement box unticked the screen refuses at once, so the latest toast is read
		// without waiting.
		ok(register);
		assertEquals("请阅读并同意“松山湖服务协议”", ShadowToast.getTextOfLatestToast());
		((CheckBox) register.findViewById(R.id.ckb_agree)).setChecked(true);
		ok(register);
		waitForToast("该手机号已注册");
		// After the server refuses the number, the confirm button is hidden and no next screen has
		// been started.
		assertEquals(View.GONE, register.findViewById(R.id.right_button).getVisibility());
		assertNull(shadowOf(register).getNextStartedActivity());

		// VerifyActivity is built directly, so the expected code is placed on the application
		// where the screen compares it. An empty field is refused first, then a different code is
		// refused.
		ZFApplication.getInstance().checkCode = "246810";
		VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class).setup().get();
		ok(verify);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(verify, R.id.et_check_code, "135791");
		ok(verify);
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

		// the number was taken after its check: the server answers 204
		ZFApplication.getInstance().loginname = "13800000001";
		PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		// Three characters fall below the six-character minimum that the toast names.
		type(password, R.id.et_password, "abc");
		ok(password);
		assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());
		type(password, R.id.et_password, "abcdef");
		ok(password);
		waitForToast("用户已存在");
		// A refused registration leaves the password screen open for another try.
		assertFalse(password.isFinishing());
	}

	@Test
	public void findPasswordSetsANewOneAndLogsOut() throws Exception {
		// Logging in first gives a current user, which the reset is expected to clear.
		AccountSteps.login("13800000001", "123456");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_find_pwd).performClick();
		FindPwdActivity find = next(login, FindPwdActivity.class);
		type(find, R.id.et_phone, "13900000009");
		ok(find);
		// An unknown number is refused before any code is sent, and the same screen then accepts a
		// registered one.
		waitForToast("该手机号未注册");
		type(find, R.id.et_phone, "13800000001");
		ok(find);
		waitForToast("验证码已发送");

		VerifyFindPwdActivity verify = next(find, VerifyFindPwdActivity.class);
		type(verify, R.id.et_check_code, Servers.city.lastCode("13800000001"));
		ok(verify);
		SetNewPasswordActivity reset = next(verify, SetNewPasswordActivity.class);
		type(reset, R.id.et_password, "newpass1");
		ok(reset);
		waitForToast("密码修改成功");
		next(reset, Wi_FiActivity.class);
		// An ID of 0 shows that the reset also logged the user out.
		assertEquals(0, ZFApplication.getInstance().getUser_2().getID());

		// This login succeeds only if the server now holds the new password.
		AccountSteps.login("13800000001", "newpass1");
	}
}
