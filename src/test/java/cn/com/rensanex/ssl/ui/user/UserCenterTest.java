/*
 * Tests the user page and the user center against the city server from Servers. setUp must run the
 * start screen first so that the application's region list, six entries, is loaded before any
 * screen shows a province and city. It then logs in the account whose stored row has ID 1. Each
 * test acts through clicks and dialogs and waits for asynchronous results with waitFor or
 * waitForToast. It checks both the screen and the server's stored user through storedUser(). The
 * avatar test also registers MediaStoreProvider so that the camera hand-off works under
 * Robolectric.
 */
package cn.com.rensanex.ssl.ui.user;

import static cn.com.rensanex.ssl.AccountSteps.next;
import static cn.com.rensanex.ssl.AccountSteps.waitFor;
import static cn.com.rensanex.ssl.AccountSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cn.com.rensanex.ssl.AccountSteps;
import cn.com.rensanex.ssl.MainActivity;
import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;
import cn.com.rensanex.ssl.SplashActivity;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.ui.wifi.Wi_FiActivity;

/** The user page (tab "user") and the user center: profile edits, city, avatar, QR code, password, logout. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	/**
	 * The application singleton, taken after the splash screen has begun loading regions.
	 */
	private ZFApplication app;

	@Before
	public void setUp() throws Exception {
		Servers.start();
		// the start screen reads the regions from city.db, as on every launch
		Robolectric.buildActivity(SplashActivity.class).setup();
		app = ZFApplication.getInstance();
		// Blocks until the region load has finished. Six areas is the count the test expects, and
		// later province and city labels depend on that list.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.areas.size() == 6;
			}
		});
		// Every test starts logged in as this account.
		AccountSteps.login("13800000001", "123456");
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	/**
	 * Returns the displayed text of any TextView on a screen as a String.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the users row with ID 1 straight from the city server's store, so each edit is checked
	 * where it was saved.
	 */
	private static JSONObject storedUser() {
		return Servers.city.store().find("users", "ID", 1);
	}

	/**
	 * Clicks a row of the region list, passing the adapter's own view for that position so the
	 * item click listener receives a real row.
	 */
	private static void tapRow(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.citylist);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void userTabAsksForLoginUntilThereIsAUser() throws Exception {
		// With no user, the user tab refuses with a toast and sends the user to the Wi-Fi screen.
		app.logout();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.user).performClick();
		assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
		next(main, Wi_FiActivity.class);

		// After logging in, the same MainActivity opens the user page from the tab without being
		// rebuilt.
		AccountSteps.login("13800000001", "123456");
		main.findViewById(R.id.user).performClick();
		UserActivity user = next(main, UserActivity.class);
		assertEquals("测试用户", text(user, R.id.name));
		assertEquals("ID: 1", text(user, R.id.id));
		// The sex icon is checked by the drawable resource it was created from.
		assertEquals(R.drawable.icon_male, shadowOf(((ImageView) user.findViewById(R.id.sex)).getDrawable()).getCreatedFromResId());
		user.findViewById(R.id.recharge).performClick();
		assertEquals("在线充值", text(next(user, RechargeActivity.class), R.id.base_title));
		user.findViewById(R.id.right_button).performClick();
		next(user, UserCenterActivity.class);
	}

	@Test
	public void userCenterEditsNameSexAndRegion() throws Exception {
		ActivityController<UserActivity> page = Robolectric.buildActivity(UserActivity.class).setup();
		assertEquals("广东省 东莞市", text(page.get(), R.id.province_city));
		// The user page is paused and stopped so that it can be restarted at the end, as when
		// coming back to it from the user center.
		page.pause().stop();
		final UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("广东省 东莞市", text(center, R.id.tvCity));

		center.findViewById(R.id.ly_Name).performClick();
		UpdateUserActivity name = next(center, UpdateUserActivity.class);
		// An empty nickname is refused at once with a toast.
		name.findViewById(R.id.right_button).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		((EditText) name.findViewById(R.id.edNickName)).setText("新昵称");
		name.findViewById(R.id.right_button).performClick();
		waitForToast("修改成功");
		// A saved name closes the edit screen.
		assertTrue(name.isFinishing());
		assertEquals("新昵称", storedUser().getString("user_name"));

		center.findViewById(R.id.ly_Sex).performClick();
		Dialog sex = ShadowDialog.getLatestDialog();
		// radio1 is the choice that makes the sex read 女. The update reaches the screen
		// asynchronously, hence the wait that follows.
		sex.findViewById(R.id.radio1).performClick();
		sex.findViewById(R.id.updateSexBtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "女".equals(text(center, R.id.user_sex));
			}
		});
		assertEquals("女", storedUser().getString("user_sex"));

		center.findViewById(R.id.ly_City).performClick();
		UpdatePrvinceActivity province = next(center, UpdatePrvinceActivity.class);
		// Row 2 of the province list leads to a city list with one entry. The stored codes 11 and
		// 1101 are the server's record of that choice.
		tapRow(province, 2);
		final UpdateCityActivity city = next(province, UpdateCityActivity.class);
		assertEquals(1, ((ListView) city.findViewById(R.id.citylist)).getCount());
		tapRow(city, 0);
		// The city choice is saved before the screen moves on, so the test waits until a next
		// activity has been started.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(city).peekNextStartedActivity() != null;
			}
		});
		assertEquals("11", storedUser().getString("user_province"));
		assertEquals("1101", storedUser().getString("user_city"));
		assertEquals("湖北省 武汉市", text(next(city, UserCenterActivity.class), R.id.tvCity));
		// back on the user page
		page.restart().resume();
		assertEquals("新昵称", text(page.get(), R.id.name));
		assertEquals("湖北省 武汉市", text(page.get(), R.id.province_city));
	}

	/** The device's media store, which Robolectric lacks: its scan of the camera's output file keeps the file's address. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Ignores the method name and turns the path argument into a file Uri placed under
		 * EXTRA_STREAM.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		/**
		 * The remaining provider methods do nothing and report no data.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void avatarUploadAndQrCodeOfTheUsersNumber() throws Exception {
		// Registers MediaStoreProvider under the media store authority before the screen starts,
		// so that calls to that authority reach it.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		center.findViewById(R.id.ll_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
		// The take-photo button starts the camera for a result. The EXTRA_OUTPUT Uri in that
		// intent names the file the photo must be written to.
		Intent camera = shadowOf(center).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Copying a PNG into that file plays the part of the camera. The result then comes back
		// with null data, so the screen has to read the photo from the output file.
		Files.copy(new File("stubs/stubserver/city/files/upload/head/default.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(center).receiveResult(camera, Activity.RESULT_OK, null);
		waitForToast("上传头像成功");
		// The picture path kept on the current user must equal the one stored for the user, and
		// the server store must hold a file at that path.
		String picture = app.getUser_2().getUser_picture();
		assertEquals(picture, storedUser().getString("user_picture"));
		assertNotNull(Servers.city.store().file(picture));

		center.findViewById(R.id.ly_qr_code).performClick();
		ZxingActivity qr = next(center, ZxingActivity.class);
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivZxing)).getDrawable()).getBitmap();
		// The QR bitmap is read as ARGB pixels. HybridBinarizer turns them into the
		// black-and-white matrix that QRCodeReader decodes.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		assertEquals("100001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
	}

	@Test
	public void passwordChangeChecksItsFieldsThenLogsOut() throws Exception {
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		center.findViewById(R.id.tvUpdatePassWord).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Each row holds the old password, the new one, the confirmation and the expected toast.
		// The first three fail on length or mismatch, the fourth gives a wrong old password, and
		// only the last succeeds, so the order matters.
		String[][] tries = { { "123", "abcdef", "abcdef", "请输入6-16位旧密码" },
				{ "123456", "abc", "abc", "请输入6-16位密码" }, { "123456", "abcdef", "abcdeg", "两次输入的密码不一致" },
				{ "654321", "abcdef", "abcdef", "旧密码错误" }, { "123456", "abcdef", "abcdef", "密码修改成功" } };
		// The same dialog takes every try, so it must stay open after each refusal.
		for (String[] t : tries) {
			((EditText) dialog.findViewById(R.id.oldpassword)).setText(t[0]);
			((EditText) dialog.findViewById(R.id.password)).setText(t[1]);
			((EditText) dialog.findViewById(R.id.passwordTwo)).setText(t[2]);
			dialog.findViewById(R.id.updatePasswordBtn).performClick();
			waitForToast(t[3]);
		}
		// A successful change logs out and opens the Wi-Fi screen. The stored row then holds the
		// new password.
		next(center, Wi_FiActivity.class);
		assertEquals(0, app.getUser_2().getID());
		assertEquals("abcdef", storedUser().getString("pass_word"));
	}

	@Test
	public void logoutClearsTheUserAndLeavesTheAccessController() throws Exception {
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// Logout shows its toast at once, then opens the Wi-Fi screen and later toasts that the
		// access controller exit succeeded.
		center.findViewById(R.id.btn_logout).performClick();
		assertEquals("注销", ShadowToast.getTextOfLatestToast());
		next(center, Wi_FiActivity.class);
		waitForToast("AC退出成功");
		assertEquals(0, app.getUser_2().getID());
		// isUnload is a static flag that is set on logout and cleared by the next login.
		assertTrue(UserCenterActivity.isUnload);
		AccountSteps.login("13800000001", "123456");
		assertTrue(!UserCenterActivity.isUnload);
	}
}
