package cn.com.rensanex.ssl.ui.travel;

import static cn.com.rensanex.ssl.AccountSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import cn.com.rensanex.ssl.AccountSteps;
import cn.com.rensanex.ssl.R;

/** Steps the life and travel tests share. */
final class TravelSteps {

	private TravelSteps() {
	}

	/** Waits until a view under root shows text, and returns it. */
	static TextView waitForText(View root, String text) throws Exception {
		TextView[] found = new TextView[1];
		waitFor(() -> (found[0] = find(root, text)) != null);
		return found[0];
	}

	/** The shown TextView under root whose text is text, or null. */
	static TextView find(View root, String text) {
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView view = find(((ViewGroup) root).getChildAt(i), text);
				if (view != null) {
					return view;
				}
			}
		}
		return null;
	}

	static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** The content of the dialog shown last. */
	static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Picks the row reading text in the list of the latest dialog, once its rows have come. */
	static void pick(String text) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.dlistView1);
		waitFor(() -> list.getAdapter() != null && find(list, text) != null);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), text) != null) {
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
	}

	/**
	 * The system's media store as far as the tests need it: a picked uri's row has the file
	 * path as column "_data" (column 1 when no projection is asked for), and a file a camera
	 * intent names is "scanned" as itself.
	 */
	static class Media extends ContentProvider {
		private final String path;

		Media(String path) {
			this.path = path;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] { "_id", "_data" });
			cursor.addRow(projection != null ? new Object[] { path } : new Object[] { 1, path });
			return cursor;
		}

		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Makes provider the one that answers for authority. */
	static void register(String authority, ContentProvider provider) {
		ProviderInfo info = new ProviderInfo();
		info.authority = authority;
		provider.attachInfo(RuntimeEnvironment.getApplication(), info);
		ShadowContentResolver.registerProviderInternal(authority, provider);
	}

	/** A copy of a placeholder picture in a new file. */
	static File picture() throws Exception {
		File picture = File.createTempFile("gallery", ".png");
		picture.deleteOnExit();
		Files.copy(new File("stubs/stubserver/city/files/upload/share/1.png").toPath(), picture.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		return picture;
	}

	/** Answers the gallery pick that activity started with a copy of a picture. */
	static void answerGallery(Activity activity) throws Exception {
		register("travel.gallery", new Media(picture().getPath()));
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://travel.gallery/images/1")));
	}

	/** Logs in as the test user. */
	static void login() throws Exception {
		AccountSteps.login("13800000001", "123456");
	}
}
