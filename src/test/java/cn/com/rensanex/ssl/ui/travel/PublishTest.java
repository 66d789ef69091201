/*
 * Exercises publishRepairActivity, opened with flag "3" after supply-and-demand is set to 1: its
 * field checks in order, photos added by camera or gallery, a missing photo dropped, a photo
 * removed, and the stored upload. Bimp's static bmp and drr lists and its max counter outlive each
 * activity, so setUp resets them before the activity is built. Grid checks expect one cell more
 * than the photos added. The tests re-read the grid only after cycling the controller through
 * pause, stop, restart and resume.
 */
package cn.com.rensanex.ssl.ui.travel;

import static cn.com.rensanex.ssl.ui.travel.TravelSteps.answerGallery;
import static cn.com.rensanex.ssl.ui.travel.TravelSteps.dialog;
import static cn.com.rensanex.ssl.ui.travel.TravelSteps.login;
import static cn.com.rensanex.ssl.ui.travel.TravelSteps.pick;
import static cn.com.rensanex.ssl.AccountSteps.waitFor;
import static cn.com.rensanex.ssl.AccountSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.alibaba.fastjson.JSONObject;

import cn.com.rensanex.ssl.AccountSteps;
import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.utils.Bimp;

/** Publishing a listing: its messages, the photo picked from the gallery or removed, the upload. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	/**
	 * The controller is kept so that tests can replay lifecycle steps on the same activity after
	 * the setup.
	 */
	private ActivityController<publishRepairActivity> controller;
	private publishRepairActivity publish;

	@Before
	public void setUp() throws Exception {
		Servers.start();
		// Clearing Bimp's static state here stops photos left by an earlier test from changing
		// this test's grid counts.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		ZFApplication.getInstance().setSupplyAndDemand(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), publishRepairActivity.class);
		intent.putExtra("flag", "3");
		controller = Robolectric.buildActivity(publishRepairActivity.class, intent).setup();
		publish = controller.get();
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	private void type(int id, String text) {
		((EditText) publish.findViewById(id)).setText(text);
	}

	/**
	 * Taps publish and waits for the given toast; the callers use it for both refusals and
	 * success.
	 */
	private void publishShows(String toast) throws Exception {
		publish.findViewById(R.id.publishBt).performClick();
		waitForToast(toast);
	}

	@Test
	public void eachEmptyFieldAndTheLoggedOutUserGetTheirMessage() throws Exception {
		// The refusals come in a fixed order: login first, then title, category, area, price and
		// phone. Each step fills exactly one gap, so the next message shows.
		publishShows("请先登陆");
		login();
		publishShows("请输入标题");
		type(R.id.title_et, "空调清洗");
		publishShows("请选择类别");
		publish.findViewById(R.id.icon_bt1).performClick();
		pick("家电维修");
		publishShows("请选择区域");
		publish.findViewById(R.id.icon_bt2).performClick();
		pick("松山湖");
		publishShows("请输入价格");
		type(R.id.money_et, "60");
		publishShows("请输入电话号码");
		// With 10 convenience entries after all six refusals, this check shows that none of the
		// refused attempts reached the store.
		assertEquals(10, Servers.city.store().list("convenience").size());
	}

	@Test
	public void photoWhoseFileIsGoneIsDroppedAndTheGridFinishesLoading() throws Exception {
		// The file is named inside the cache directory but never created.
		Bimp.drr.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getPath());
		controller.pause().stop().restart().resume();
		// The lifecycle cycle above is what lets the activity notice the missing file and drop its
		// path from drr.
		waitFor(() -> Bimp.drr.isEmpty());
		// With the missing photo dropped, only the add cell is left.
		assertEquals(1, ((GridView) publish.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
	}

	/** Taps the grid's add cell, then 相册, and picks a copy of a picture from the gallery. */
	private void addGalleryPhoto() throws Exception {
		GridView grid = (GridView) publish.findViewById(R.id.noScrollgridview);
		// The add cell sits right after the photos, at position bmp.size(); after one camera photo
		// that is position 1.
		int add = Bimp.bmp.size();
		grid.performItemClick(null, add, 0);
		dialog().findViewById(R.id.btn_pick_photo).performClick();
		SystemPicActivity gallery = AccountSteps.next(publish, SystemPicActivity.class);
		answerGallery(gallery);
		assertTrue(gallery.isFinishing());
		controller.pause().stop().restart().resume();
		// The expected count is the add position plus 2: the new gallery photo plus the add cell.
		waitFor(() -> grid.getAdapter().getCount() == add + 2);
	}

	@Test
	public void listingWithPhotosIsStoredAndAPhotoCanBeRemoved() throws Exception {
		GridView grid = (GridView) publish.findViewById(R.id.noScrollgridview);
		// Registers Media under MediaStore's authority with a null path, so any media-store query
		// or call the activity makes during this test is answered by it.
		TravelSteps.register(MediaStore.AUTHORITY, new TravelSteps.Media(null));
		grid.performItemClick(null, 0, 0);
		dialog().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera intent's EXTRA_OUTPUT uri names the file the activity expects. The test
		// writes the picture there itself, then delivers RESULT_OK with no data, as a camera
		// would.
		Files.copy(TravelSteps.picture().toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
		// A count of 2 means the camera photo plus the add cell.
		waitFor(() -> grid.getAdapter().getCount() == 2);
		addGalleryPhoto();
		grid.performItemClick(null, 0, 0);
		DelPhotoActivity photo = AccountSteps.next(publish, DelPhotoActivity.class);
		// Tapping position 0 opens the first photo, the camera one, in DelPhotoActivity. Its right
		// button removes that photo and finishes the screen.
		photo.findViewById(R.id.right_button).performClick();
		assertTrue(photo.isFinishing());
		controller.pause().stop().restart().resume();
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// picture() names its temp files with the prefix "gallery", so this check confirms the
		// camera photo was removed and the gallery photo kept.
		assertTrue(Bimp.drr.get(0).contains("gallery"));

		login();
		type(R.id.title_et, "空调清洗");
		publish.findViewById(R.id.icon_bt1).performClick();
		pick("家电维修");
		publish.findViewById(R.id.icon_bt2).performClick();
		pick("松山湖");
		type(R.id.money_et, "60");
		type(R.id.phone_et, "13800000001");
		publishShows("提交成功");
		assertTrue(publish.isFinishing());
		// After a successful upload drr is emptied, so leftover photos do not carry into the next
		// listing.
		assertEquals(0, Bimp.drr.size());

		JSONObject stored = Servers.city.store().find("convenience", "Title", "空调清洗");
		// 332 and 429 are the ids stored for the picked category and unit; County holds the area
		// code, and ImageUrls must name a file the store now holds.
		assertEquals(332, stored.getIntValue("CategoryID"));
		assertEquals(429, stored.getIntValue("Unit"));
		assertEquals("0616027", stored.getString("County"));
		assertNotNull(Servers.city.store().file(stored.getString("ImageUrls")));
	}
}
