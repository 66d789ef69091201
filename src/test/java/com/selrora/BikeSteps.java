package com.selrora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.syveto.R;

/** Steps the wallet module's tests share: waiting for replies, and a login through the real screen. */
final class BikeSteps {

	/** Idles the main looper until the activity starts another one (up to 5 s). */
	static Intent started(Activity activity) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no activity started by " + activity);
	}

	/** The next activity or service the application starts with that action or class, waiting up to 5 s. */
	static Intent startedByApp(boolean service, String name) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = service ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity();
			if (next == null) {
				Thread.sleep(50);
			} else if (name.equals(next.getAction())
					|| next.getComponent() != null && name.equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		throw new AssertionError("nothing started for " + name);
	}

	/** The text of the latest toast, waiting up to 5 s for one (ShadowToast.reset() forgets earlier ones). */
	static String toast() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.getTextOfLatestToast() != null) {
				return ShadowToast.getTextOfLatestToast();
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no toast");
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Logs in on the wallet's login screen; returns the screen it opens (the hub). */
	static Intent login(String username, String password) throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.username_textV, username);
		type(login, R.id.password_textV, password);
		login.findViewById(R.id.login_btn).performClick();
		return started(login);
	}
}
