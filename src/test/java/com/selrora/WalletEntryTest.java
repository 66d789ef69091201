/*
 * Tests each way into the wallet: the city home's pay tile with no session, the launcher entries
 * and the first-run guide, the guide leading to setting a pay password, silent renewal of a lost
 * session, and a login from another device. Every test gets a fresh backend, and those that need a
 * session log in themselves. The screens hand work to LoginService and to the implicit
 * "com.view.my_action" intent. The tests run that service by hand and resolve the intent through
 * the package manager instead of following it.
 */
package com.selrora;

import static com.selrora.BikeSteps.login;
import static com.selrora.BikeSteps.started;
import static com.selrora.BikeSteps.startedByApp;
import static com.selrora.BikeSteps.toast;
import static com.selrora.BikeSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.database.UserSharedPrefs;
import com.entity.ConstantInterface;
import com.service.LoginService;
import com.syveto.R;

import cn.com.rensanex.ssl.MainActivity;
import cn.com.rensanex.ssl.Servers;

/** The wallet's entries: the city home's pay tile, the module's own start and first run, and a lost session. */
@RunWith(RobolectricTestRunner.class)
public class WalletEntryTest {

	@Before
	public void setUp() throws Exception {
		// There is no login here, so the pay-tile test runs with no session.
		Servers.start();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	/**
	 * Sends a down and up pair at (5,5) with the same timestamp, for views that react to touch
	 * events and not to performClick.
	 */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** Runs LoginService as Android would on the intent a screen sent. */
	private static void runLoginService(Intent intent) {
		// Calls onStartCommand with flags 0 and start id 1, as the system would for a first start.
		Robolectric.buildService(LoginService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void payTileWithoutSessionLeadsToLogin() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tile's first child is the view that takes the touch.
		tap(((ViewGroup) home.findViewById(cn.com.rensanex.ssl.R.id.pay_rlayout)).getChildAt(0));
		Intent wallet = started(home);
		assertEquals(myWalletActivity.class.getName(), wallet.getComponent().getClassName());
		// preclass tells the wallet which screen opened it.
		assertEquals(MainActivity.class.getName(), wallet.getStringExtra("preclass"));

		Robolectric.buildActivity(myWalletActivity.class, wallet).setup();
		// With no session, the wallet asks the app to start LoginService. Running it must then
		// fire the login action.
		runLoginService(startedByApp(true, LoginService.class.getName()));
		Intent login = startedByApp(false, "com.view.my_action");
		// Resolving the implicit action through the manifest proves that it reaches LoginActivity.
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(login, 0);
		assertEquals(LoginActivity.class.getName(), target.activityInfo.name);
	}

	@Test
	public void moduleLaunchersOpenTheirHubsAndFirstRunTheGuide() throws Exception {
		// Only this package's launcher activities are queried.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		StringBuilder launchers = new StringBuilder();
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			launchers.append(info.activityInfo.name).append(' ');
		}
		// The trailing space keeps one class name from matching as the prefix of a longer one. The
		// list goes into the failure message.
		assertTrue(launchers.toString(), launchers.toString().contains(splashScreen_SHWX.class.getName() + " ")
				&& launchers.toString().contains(splashScreen_ZKZF.class.getName() + " "));

		splashScreen_ZKZF splash = Robolectric.buildActivity(splashScreen_ZKZF.class).setup().get();
		// The splash moves on after a delay, and one second of looper time is enough for it.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(MainActivity_ZKZF.class.getName(), started(splash).getComponent().getClassName());

		MainActivity_SHWX hub = Robolectric.buildActivity(MainActivity_SHWX.class).setup().get();
		// On first run the hub starts the guide at once, before any tap.
		assertEquals(GuidePageActivity.class.getName(), started(hub).getComponent().getClassName());
		hub.findViewById(R.id.homeui_wallet).performClick();
		// The wallet tile passes this hub as preclass.
		assertEquals(MainActivity_SHWX.class.getName(), started(hub).getStringExtra("preclass"));
		hub.findViewById(R.id.homeui_login).performClick();
		assertEquals(LoginActivity.class.getName(), started(hub).getComponent().getClassName());
	}

	@Test
	public void firstRunGuideLeadsToSettingThePayPassword() throws Exception {
		login("lisi", "654321");
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
		// There are five pages, and index 4 is the last one, which holds the enter button.
		assertEquals(5, pages.getAdapter().getCount());
		pages.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.guide_enter).performClick();
		// Entering stores hasrunned in sp_basic to mark the first run as done.
		assertTrue(guide.getSharedPreferences("sp_basic", Context.MODE_PRIVATE).getBoolean("hasrunned", false));

		setCodeActivity setCode = Robolectric.buildActivity(setCodeActivity.class, started(guide)).setup().get();
		View submit = setCode.findViewById(R.id.submit_btn);
		// Submit stays disabled until the screen has loaded. The loop polls up to 100 times 50 ms,
		// which is 5 s.
		for (int i = 0; i < 100 && !submit.isEnabled(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Round 0 enters 123456 and gets the re-enter hint. Round 1 enters the same code to
		// confirm it, and only then does the wallet open.
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < WalletSteps.BOXES.length; i++) {
				type(setCode, WalletSteps.BOXES[i], String.valueOf(i + 1));
			}
			submit.performClick();
			if (round == 0) {
				assertEquals("请再次输入", ((TextView) setCode.findViewById(R.id.hint_textV)).getText().toString());
			}
		}
		assertEquals(myWalletActivity.class.getName(), started(setCode).getComponent().getClassName());
		assertEquals("true", new UserSharedPrefs(setCode).getPaypwdconfig());
	}

	@Test
	public void lostSessionIsRenewedSilentlyAndTheWalletReloads() throws Exception {
		login("zhangsan", "123456");
		// Restarting the servers drops the session on the backend while the app still holds it.
		Servers.start();	// a fresh backend: the session is gone
		myWalletActivity wallet = Robolectric.buildActivity(myWalletActivity.class).setup().get();
		// The wallet's rejected call starts LoginService, which renews the session, and the wallet
		// then reloads. The loop below waits up to 5 s for the balance.
		runLoginService(startedByApp(true, LoginService.class.getName()));
		TextView balance = (TextView) wallet.findViewById(R.id.account_deposit);
		for (int i = 0; i < 100 && balance.getText().length() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("250.0", balance.getText().toString());
		assertEquals("1", ((TextView) wallet.findViewById(R.id.unusedredbagcount_textV)).getText().toString());
	}

	@Test
	public void loginFromAnotherDeviceSendsWalletAndPayPasswordScreensToLogin() throws Exception {
		login("zhangsan", "123456");
		// A second login for the same account, from device id "other", sent over raw HTTP. It
		// takes over the session that the app holds.
		HttpURLConnection other = (HttpURLConnection) new URL(ConstantInterface.getUrl() + "/login/do").openConnection();
		other.setDoOutput(true);
		other.getOutputStream().write("r=android&username=zhangsan&password=123456&deviceid=other".getBytes("UTF-8"));
		assertEquals(HttpURLConnection.HTTP_OK, other.getResponseCode());

		myWalletActivity wallet = Robolectric.buildActivity(myWalletActivity.class).setup().get();
		// The wallet finds the session taken and sends the user to the login action with a toast.
		assertEquals("com.view.my_action", started(wallet).getAction());
		assertEquals("账号已在别处登录，请重新登录", toast());
		// The pay-password screen reacts the same way.
		setCodeActivity setCode = Robolectric.buildActivity(setCodeActivity.class).setup().get();
		assertEquals("com.view.my_action", started(setCode).getAction());
	}
}
