/*
 * Exercises the gesture lock from a logged-in state; setUp starts the backend and logs in before
 * each test. draw turns a list of cells into one synthetic touch stroke on LockPatternView.
 * setPattern takes the setup screen through its two rejections and then saves a pattern. The tests
 * check that a screen-off then screen-on pair makes the hub start LockActivity, that the back key
 * does not dismiss the lock, that wrong strokes count down to a hand-off to the pay-password
 * screen, and that a "finish" broadcast closes open screens.
 */
package com.selrora;

import static com.selrora.BikeSteps.login;
import static com.selrora.BikeSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.gusturelock.LockActivity;
import com.gusturelock.LockPatternView;
import com.gusturelock.LockSetupActivity;
import com.syveto.R;

import cn.com.rensanex.ssl.Servers;

/** The gesture lock (set a pattern, unlock, the tries), its start at screen-on, and the finish broadcast. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
		login("zhangsan", "123456");
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	/** Draws through the cells (0..8, row by row) in one stroke. */
	private static void draw(Activity activity, int... cells) {
		LockPatternView view = (LockPatternView) activity.findViewById(R.id.lock_pattern);
		// Each cell is a third of the view in each direction. Cell c sits in column c % 3 and row
		// c / 3, so cell 5 is drawn at (2.5w, 1.5h).
		float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// The first point is a down event and the rest are moves; the up event below repeats
			// the last point.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			float x = w * (cells[i] % 3 + 0.5f), y = h * (cells[i] / 3 + 0.5f);
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
			if (i == cells.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// Runs whatever the view posted to the main thread, such as toasts, before the caller
		// checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void setPattern(int... cells) {
		LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class).setup().get();
		// Three cells is below the minimum, so the setup screen refuses this stroke.
		draw(setup, 0, 1, 2);
		assertEquals("至少连接4个点，请重新绘制", ShadowToast.getTextOfLatestToast());
		draw(setup, cells);
		// A different second stroke is refused; after that refusal the next stroke counts as a
		// first drawing again.
		draw(setup, 8, 7, 6, 3);
		assertEquals("两次绘制的手势不一致，请重新绘制", ShadowToast.getTextOfLatestToast());
		draw(setup, cells);
		// After only the first drawing, the confirm button stays disabled.
		assertFalse(setup.findViewById(R.id.right_btn).isEnabled());
		draw(setup, cells);
		setup.findViewById(R.id.right_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
		assertTrue(setup.isFinishing());
	}

	@Test
	public void patternSetAtScreenOnIsAskedForAndUnlocks() throws Exception {
		setPattern(0, 4, 8, 5);
		MainActivity_SHWX hub = Robolectric.buildActivity(MainActivity_SHWX.class).setup().get();
		// Clears any intents started during setup, so started() returns the one caused by the
		// broadcasts.
		shadowOf(hub).clearNextStartedActivities();
		hub.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		hub.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		Intent lock = started(hub);
		assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());

		LockActivity unlock = Robolectric.buildActivity(LockActivity.class, lock).setup().get();
		// The back key must not close the lock screen.
		unlock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(unlock.isFinishing());
		draw(unlock, 0, 4, 8, 5);
		assertTrue(unlock.isFinishing());
		// A correct stroke finishes the lock and leaves startgesture set to true in the lock_key
		// preferences.
		assertTrue(unlock.getSharedPreferences("lock_key", Context.MODE_PRIVATE).getBoolean("startgesture", false));
	}

	@Test
	public void wrongPatternsCountDownTheTriesThenAskThePayPassword() throws Exception {
		setPattern(0, 1, 2, 5);
		LockActivity unlock = Robolectric.buildActivity(LockActivity.class).setup().get();
		draw(unlock, 2, 1, 0, 3);
		// After the first wrong stroke 4 tries remain, so 5 are allowed in all.
		assertEquals("手势密码错误，还可以再试4次", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++) {
			draw(unlock, 2, 1, 0, 3);
		}
		// Four wrong strokes so far leave one try.
		assertEquals("手势密码错误，还可以再试1次", ShadowToast.getTextOfLatestToast());
		assertFalse(unlock.isFinishing());
		draw(unlock, 2, 1, 0, 3);
		// The fifth wrong stroke hands over to the pay-password screen in its forget mode and
		// closes the lock.
		Intent next = started(unlock);
		assertEquals(setCodeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("forget", next.getStringExtra("TAG"));
		assertTrue(unlock.isFinishing());
	}

	@Test
	public void noPatternNoLockAndFinishBroadcastClosesTheModule() throws Exception {
		// This test sets no pattern, so the lock screen finishes itself during setup.
		assertTrue(Robolectric.buildActivity(LockActivity.class).setup().get().isFinishing());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		MainActivity_SHWX hub = Robolectric.buildActivity(MainActivity_SHWX.class).setup().get();
		// Sent from the application, not from either activity; this one broadcast has to finish
		// both screens.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("finish"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());
		assertTrue(hub.isFinishing());
	}
}
