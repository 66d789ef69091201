package com.selrora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syveto.R;

import cn.com.rensanex.ssl.AccountSteps;

/** Steps the wallet tests share: reading screens, waiting for them, typing pay passwords, reading QR codes. */
final class WalletSteps {

	static final int[] BOXES = { R.id.code_textV01, R.id.code_textV02, R.id.code_textV03, R.id.code_textV04,
			R.id.code_textV05, R.id.code_textV06 };

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Waits (at most 5 s) until the view shows that text. */
	static void waitForText(final View root, final int id, final String expected) throws Exception {
		try {
			AccountSteps.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return expected.equals(text(root, id));
				}
			});
		} catch (AssertionError e) {
			assertEquals(expected, text(root, id));
		}
	}

	static void waitForText(Activity activity, int id, String expected) throws Exception {
		waitForText(activity.getWindow().getDecorView(), id, expected);
	}

	/** Types a six-character pay password into the six boxes under root. */
	static void typeCode(View root, String code) {
		for (int i = 0; i < BOXES.length; i++) {
			((TextView) root.findViewById(BOXES[i])).setText(code.substring(i, i + 1));
		}
	}

	/** The screen the activity started next, built and shown. */
	static <T extends Activity> T open(Activity from, Class<T> type) throws InterruptedException {
		Intent next = BikeSteps.started(from);
		assertEquals(type.getName(), next.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** The next activity started for a result with that action or class, waiting up to 5 s. */
	static IntentForResult startedForResult(Activity activity, String name) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
			if (next == null) {
				Thread.sleep(50);
			} else if (name.equals(next.intent.getAction()) || next.intent.getComponent() != null
					&& name.equals(next.intent.getComponent().getClassName())) {
				// the same start is also listed among the started activities: take it off there
				Intent started;
				do {
					started = shadowOf(activity).getNextStartedActivity();
				} while (started != null && !started.filterEquals(next.intent));
				return next;
			}
		}
		throw new AssertionError("nothing started for a result for " + name);
	}

	/** The text of the QR code an ImageView shows, waiting (at most 5 s) for one to be drawn. */
	static String qr(final ImageView view) throws Exception {
		AccountSteps.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getDrawable() instanceof BitmapDrawable;
			}
		});
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels)))).getText();
	}
}
