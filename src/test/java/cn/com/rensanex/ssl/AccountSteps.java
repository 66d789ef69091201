package cn.com.rensanex.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the account tests share: waiting for replies, tapping home tiles, following screens, logging in. */
public final class AccountSteps {

	/** Idles the main looper until the condition holds (at most 5 s). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits until the latest toast reads text. */
	public static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** A release on a home tile, which is what opens its screen. */
	public static void tapTile(View tile) {
		long now = SystemClock.uptimeMillis();
		tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Checks that from started cls next and opens that screen. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Logs in as the app does: the login broadcast, then the wait for the application's state. */
	public static void login(String mobile, String password) throws Exception {
		Intent intent = new Intent(ZFApplication.ACTION_LOGIN);
		intent.putExtra("username", mobile);
		intent.putExtra("password", password);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ZFApplication.getInstance().isLoad;
			}
		});
	}
}
