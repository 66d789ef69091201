/*
 * Tests pay-password handling and the gesture settings that sit behind it, against the backend
 * Servers runs for each test. setCodeActivity changes its behaviour with the TAG extra. With
 * modify it asks for the old password and then the new one twice. With forget it asks for the pay
 * password and then starts gesture setup. submit types a code with WalletSteps.typeCode and
 * presses submit, and WalletSteps.open and startedForResult fetch the screen started next. A
 * forgotten pay password reaches SetNewPayPWDActivity either through a bound ID number or after a
 * one-day wait; the tests read the SMS code from Servers.bike.lastCode. Gesture patterns are kept
 * in preferences named by user name plus MainActivity.LOCK, under LOCK_KEY.
 */
package com.selrora;

import static com.selrora.BikeSteps.login;
import static com.selrora.BikeSteps.started;
import static com.selrora.BikeSteps.toast;
import static com.selrora.BikeSteps.type;
import static com.selrora.WalletSteps.open;
import static com.selrora.WalletSteps.startedForResult;
import static com.selrora.WalletSteps.text;
import static com.selrora.WalletSteps.typeCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.gusturelock.LockSetupActivity;
import com.gusturelock.MainActivity;
import com.syveto.R;

import cn.com.rensanex.ssl.Servers;

/** Pay passwords: modify, the gesture switch behind the pay password, forgotten pay password with and without an ID. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	/** Types the password into setCodeActivity's boxes and submits it. */
	private static void submit(setCodeActivity setCode, String code) {
		// Uses the decor view so typeCode can reach the code boxes anywhere in the window.
		typeCode(setCode.getWindow().getDecorView(), code);
		View submit = setCode.findViewById(R.id.submit_btn);
		// The button has to be enabled once a full code is typed; asserting this first catches a
		// code that was not entered.
		assertTrue(submit.isEnabled());
		submit.performClick();
	}

	private static void waitForHint(setCodeActivity setCode, String hint) throws Exception {
		// Polled, because the hint changes only after the backend has checked the entry.
		WalletSteps.waitForText(setCode, R.id.hint_textV, hint);
	}

	@Test
	public void payPasswordIsModifiedAfterTheOldOneAndTwoMatchingNewOnes() throws Exception {
		login("zhangsan", "123456");
		WalletCodeActivity passwords = Robolectric.buildActivity(WalletCodeActivity.class).setup().get();
		passwords.findViewById(R.id.modifypaycode_llayout).performClick();
		setCodeActivity setCode = open(passwords, setCodeActivity.class);
		assertEquals("请输入原支付密码", text(setCode, R.id.hint_textV));
		submit(setCode, "123456");
		// The old password is checked by the backend, so the hint is awaited rather than read.
		waitForHint(setCode, "请输入六位数字新密码");
		submit(setCode, "654321");
		// The confirmation step starts at once, without waiting for the backend.
		assertEquals("请再次输入新密码", text(setCode, R.id.hint_textV));
		submit(setCode, "654320");
		assertEquals("两次输入的新密码不一致，请重新设置", ShadowToast.getTextOfLatestToast());
		// After a mismatch the screen goes back to asking for the new password, so it is entered
		// again and then confirmed.
		submit(setCode, "654321");
		// Cleared just before the final submit, so toast() waits for the backend's reply.
		ShadowToast.reset();
		submit(setCode, "654321");
		assertEquals("支付密码修改成功", toast());
		assertTrue(setCode.isFinishing());
	}

	@Test
	public void wrongOldPasswordAndAnUnchangedNewOneAreRefused() throws Exception {
		login("zhangsan", "123456");
		// Builds the modify mode directly, without going through the passwords screen.
		Intent modify = new Intent(RuntimeEnvironment.getApplication(), setCodeActivity.class).putExtra("TAG", "modify");
		setCodeActivity setCode = Robolectric.buildActivity(setCodeActivity.class, modify).setup().get();
		submit(setCode, "111111");
		assertEquals("支付密码错误", toast());
		// A wrong old password leaves the screen on its first step.
		assertEquals("请输入原支付密码", text(setCode, R.id.hint_textV));
		ShadowToast.reset();
		submit(setCode, "123456");
		waitForHint(setCode, "请输入六位数字新密码");
		submit(setCode, "123456");
		submit(setCode, "123456");
		// Reused as new and confirmed, the old password is refused at confirmation. The toast is
		// read without waiting, so the refusal comes on that submit.
		assertEquals("新密码与原密码相同，请重新设置", ShadowToast.getTextOfLatestToast());
		assertFalse(setCode.isFinishing());
	}

	@Test
	public void gestureSwitchAndRedrawAskForThePayPassword() throws Exception {
		login("zhangsan", "123456");
		WalletCodeActivity passwords = Robolectric.buildActivity(WalletCodeActivity.class).setup().get();
		CheckBox gesture = (CheckBox) passwords.findViewById(R.id.cb_message);
		assertFalse(gesture.isChecked());
		// The switch does not toggle directly; it asks for the pay password in a dialog first.
		gesture.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		typeCode(dialog.getWindow().getDecorView(), "000000");
		dialog.findViewById(R.id.okbtn).performClick();
		assertEquals("支付密码错误", toast());
		assertFalse(gesture.isChecked());

		gesture.performClick();
		dialog = ShadowDialog.getLatestDialog();
		typeCode(dialog.getWindow().getDecorView(), "123456");
		dialog.findViewById(R.id.okbtn).performClick();
		IntentForResult setup = startedForResult(passwords, LockSetupActivity.class.getName());
		assertEquals(LockSetupActivity.class.getName(), setup.intent.getComponent().getClassName());
		// The request code is pinned exactly as the screen sends it.
		assertEquals(1996554241, setup.requestCode);
		assertTrue(gesture.isChecked());

		// with a pattern drawn, redrawing also goes through the pay password
		passwords.getSharedPreferences("zhangsan" + MainActivity.LOCK, Context.MODE_PRIVATE).edit()
				.putString(MainActivity.LOCK_KEY, "0123").commit();
		shadowOf(passwords).receiveResult(setup.intent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, passwords.findViewById(R.id.modifyhandcode_llayout).getVisibility());
		passwords.findViewById(R.id.modifyhandcode_llayout).performClick();
		dialog = ShadowDialog.getLatestDialog();
		typeCode(dialog.getWindow().getDecorView(), "123456");
		dialog.findViewById(R.id.okbtn).performClick();
		// The redraw starts setup with a plain start, not a start for result.
		assertEquals(LockSetupActivity.class.getName(), started(passwords).getComponent().getClassName());
	}

	@Test
	public void forgottenPayPasswordWithABoundIdIsResetByTheSmsCode() throws Exception {
		login("zhangsan", "123456");
		ForgetPayPWDActivity forget = Robolectric.buildActivity(ForgetPayPWDActivity.class).setup().get();
		type(forget, R.id.code_textV, "12345");
		forget.findViewById(R.id.submit_btn).performClick();
		// A short ID number is refused on the screen itself.
		assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.code_textV, "110101199001011234");
		forget.findViewById(R.id.submit_btn).performClick();
		SetNewPayPWDActivity reset = open(forget, SetNewPayPWDActivity.class);
		assertEquals("110101199001011234", reset.getIntent().getStringExtra("idcard"));
		// The next screen carries the ID number as an extra and shows the phone number bound to
		// the account.
		assertEquals("13800000001", text(reset, R.id.phone_textV));

		// The code the backend last sent to that phone number.
		type(reset, R.id.code_textV, Servers.bike.lastCode("13800000001"));
		type(reset, R.id.password_EditT, "12345");
		type(reset, R.id.passwordconfirm_EditT, "12345");
		reset.findViewById(R.id.submit_btn).performClick();
		// Five characters is too short for a pay password.
		assertEquals("支付密码为6位数字或字母", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.password_EditT, "abc123");
		type(reset, R.id.passwordconfirm_EditT, "abc124");
		reset.findViewById(R.id.submit_btn).performClick();
		assertEquals("两次输入的支付密码不一致", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.passwordconfirm_EditT, "abc123");
		ShadowToast.reset();
		reset.findViewById(R.id.submit_btn).performClick();
		assertEquals("支付密码重置成功", toast());
		// Success closes both the reset screen and the screen that opened it.
		assertTrue(reset.isFinishing() && forget.isFinishing());
	}

	@Test
	public void withoutAnIdTheResetWaitsADayBeforeTheSmsCode() throws Exception {
		login("wangwu", "111111");
		ForgetPayPWDActivity forget = Robolectric.buildActivity(ForgetPayPWDActivity.class).setup().get();
		forget.findViewById(R.id.wait_llayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
		// Confirming starts a wait of one day, shown as the time remaining.
		WalletSteps.waitForText(forget, R.id.wait_textV, "剩余时间23:59");
		assertFalse(forget.findViewById(R.id.wait_llayout).isEnabled());

		// an hour later the wait goes on
		Servers.bike.advanceClock(DateUtils.HOUR_IN_MILLIS);
		// A new screen works out the remaining time from the backend clock, so an hour later it
		// shows an hour less.
		forget = Robolectric.buildActivity(ForgetPayPWDActivity.class).setup().get();
		WalletSteps.waitForText(forget, R.id.wait_textV, "剩余时间22:59");

		// After a further full day the wait is over, so a new screen offers the SMS code.
		Servers.bike.advanceClock(DateUtils.DAY_IN_MILLIS);
		forget = Robolectric.buildActivity(ForgetPayPWDActivity.class).setup().get();
		AlertDialog ask = null;
		// Polls for the dialog with this exact message, because other alert dialogs may be shown
		// first.
		for (int i = 0; i < 100 && ask == null; i++) {
			Thread.sleep(50);
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			ask = ShadowAlertDialog.getLatestAlertDialog();
			ask = ask != null && "是否获取短信验证码".equals(shadowOf(ask).getMessage()) ? ask : null;
		}
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SetNewPayPWDActivity reset = open(forget, SetNewPayPWDActivity.class);
		// Without an ID number, no idcard extra is passed on.
		assertNull(reset.getIntent().getStringExtra("idcard"));
		type(reset, R.id.code_textV, Servers.bike.lastCode("13800000003"));
		type(reset, R.id.password_EditT, "333333");
		type(reset, R.id.passwordconfirm_EditT, "333333");
		ShadowToast.reset();
		reset.findViewById(R.id.submit_btn).performClick();
		assertEquals("支付密码重置成功", toast());
	}

	@Test
	public void forgottenGestureIsRedrawnAfterThePayPassword() throws Exception {
		login("zhangsan", "123456");
		// Stores a pattern so the forget flow has one to clear.
		RuntimeEnvironment.getApplication().getSharedPreferences("zhangsan" + MainActivity.LOCK, Context.MODE_PRIVATE)
				.edit().putString(MainActivity.LOCK_KEY, "0123").commit();
		Intent forget = new Intent(RuntimeEnvironment.getApplication(), setCodeActivity.class).putExtra("TAG", "forget");
		setCodeActivity setCode = Robolectric.buildActivity(setCodeActivity.class, forget).setup().get();
		assertEquals("请输入支付密码", text(setCode, R.id.hint_textV));
		submit(setCode, "123456");
		IntentForResult setup = startedForResult(setCode, LockSetupActivity.class.getName());
		assertEquals(LockSetupActivity.class.getName(), setup.intent.getComponent().getClassName());
		// The stored pattern is already removed when setup starts, before any result comes back.
		assertNull(setCode.getSharedPreferences("zhangsan" + MainActivity.LOCK, Context.MODE_PRIVATE)
				.getString(MainActivity.LOCK_KEY, null));
		shadowOf(setCode).receiveResult(setup.intent, Activity.RESULT_OK, null);
		// Once setup returns OK, the flow goes on to the wallet.
		assertEquals(myWalletActivity.class.getName(), started(setCode).getComponent().getClassName());
	}
}
