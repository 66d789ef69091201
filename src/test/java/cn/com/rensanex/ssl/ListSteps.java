package cn.com.rensanex.ssl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** Steps the list screens' tests share: waiting for replies, and reading and tapping rows of lists and grids. */
public final class ListSteps {

	private ListSteps() {
	}

	/** Idles the main looper until done holds (at most 5 s). */
	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(20);
		}
	}

	/** Lets replies that change nothing arrive. */
	public static void settle() {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(20);
		}
	}

	/** Position of a row: a list's header views come first. */
	public static int position(AdapterView<?> view, int row) {
		return row + (view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0);
	}

	/** Rows of a list or grid, without the pull list's header and footer. */
	public static int rows(AdapterView<?> view) {
		int footers = view instanceof ListView ? ((ListView) view).getFooterViewsCount() : 0;
		return ((ListAdapter) view.getAdapter()).getCount() - position(view, 0) - footers;
	}

	public static View row(AdapterView<?> view, int row) {
		return ((ListAdapter) view.getAdapter()).getView(position(view, row), null, view);
	}

	/** The text a row shows in the view of that id. */
	public static String text(AdapterView<?> view, int row, int id) {
		return ((TextView) row(view, row).findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void tap(AdapterView<?> view, int row) {
		view.performItemClick(null, position(view, row), view.getItemIdAtPosition(position(view, row)));
	}

	/** Clicks a radio button (a tab) and lets its screen switch. */
	public static void check(Activity a, int radio) {
		a.findViewById(radio).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
