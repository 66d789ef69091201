/*
 * Tests wallet settings against a backend started before each test, with a user who is already
 * logged in. The first test opens the settings screen to bind an ID number with a camera photo.
 * The second binds the device with the SMS code the backend sends, and then lists and unbinds it.
 * Each flow ends by checking the flags that UserSharedPrefs keeps. The last test counts the
 * application's registered broadcast receivers before and after the wallet screens are built and
 * destroyed, so any receiver left registered shows up as a difference.
 */
package com.selrora;

import static com.selrora.BikeSteps.login;
import static com.selrora.BikeSteps.toast;
import static com.selrora.BikeSteps.type;
import static com.selrora.WalletSteps.open;
import static com.selrora.WalletSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.database.UserSharedPrefs;
import com.syveto.R;

import cn.com.rensanex.ssl.AccountSteps;
import cn.com.rensanex.ssl.Servers;

/** Wallet settings: ID binding with a photo, device binding by SMS, device management with unbinding. */
@RunWith(RobolectricTestRunner.class)
public class WalletSettingsTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
		login("wangwu", "111111");
	}

	@After
	public void tearDown() {
		Servers.stop();
	}

	@Test
	public void idIsBoundWithItsNumberAndAPhoto() throws Exception {
		WalletSetActivity settings = Robolectric.buildActivity(WalletSetActivity.class).setup().get();
		// The settings screen shows the logged-in user's phone, and the ID shows as unbound.
		assertEquals("13800000003", text(settings, R.id.phone_textV));
		assertEquals("未绑定", text(settings, R.id.id_textV));
		settings.findViewById(R.id.idset_llayout).performClick();
		BindId_Info info = open(settings, BindId_Info.class);
		info.findViewById(R.id.payagain_llayout).performClick();
		BindIdActivity bind = open(info, BindIdActivity.class);

		// Submit checks the number first and then the photo, so each empty case gets its own
		// toast.
		bind.findViewById(R.id.submit_btn).performClick();
		assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.inputid_editT, "110101199202023456");
		bind.findViewById(R.id.submit_btn).performClick();
		assertEquals("请拍摄身份证", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);	// the photo is kept on the card
		bind.findViewById(R.id.capture_imageV).performClick();
		// The picker dialog's capture option starts the camera for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.capture_textV).performClick();
		IntentForResult camera = shadowOf(bind).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
		// The camera returns its thumbnail as a Bitmap in the "data" extra.
		shadowOf(bind).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		ShadowToast.reset();
		bind.findViewById(R.id.submit_btn).performClick();
		assertEquals("提交成功，请等待审核", toast());
		// A successful submit closes both the bind screen and the info screen that opened it.
		assertTrue(bind.isFinishing() && info.isFinishing());
		UserSharedPrefs usp = new UserSharedPrefs(bind);
		assertEquals("true", usp.getIdcardflag());
		// The ID is now marked as bound but still waiting for approval.
		assertEquals("未审核", usp.getIdcardgrant());
	}

	@Test
	public void deviceBoundBySmsCodeIsListedAndUnbound() throws Exception {
		WalletSetActivity settings = Robolectric.buildActivity(WalletSetActivity.class).setup().get();
		settings.findViewById(R.id.phoneset_llayout).performClick();
		BindPhoneActivity bindPhone = open(settings, BindPhoneActivity.class);
		bindPhone.findViewById(R.id.send_btn).performClick();
		// Polls until the backend has recorded a code for the user's phone, which happens after
		// the send request arrives.
		AccountSteps.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Servers.bike.lastCode("13800000003") != null;
			}
		});
		type(bindPhone, R.id.inputcode_editT, Servers.bike.lastCode("13800000003"));
		ShadowToast.reset();
		bindPhone.findViewById(R.id.submit_btn).performClick();
		assertEquals("设备绑定成功", toast());
		assertEquals(myWalletActivity.class.getName(), BikeSteps.started(bindPhone).getComponent().getClassName());
		// Binding also opens the wallet and sets the devicebind flag.
		assertEquals("true", new UserSharedPrefs(bindPhone).getDevicebind());

		settings.findViewById(R.id.deviceset_llayout).performClick();
		DeviceManageActivity devices = open(settings, DeviceManageActivity.class);
		final ListView list = (ListView) devices.findViewById(R.id.device_listV);
		// The list adapter is set only after the device list has loaded.
		AccountSteps.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		// The row's checkbox shows the bound state.
		CheckBox bound = (CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_message);
		assertTrue(bound.isChecked());
		// Unchecking does not unbind straight away. It first asks for confirmation in a dialog.
		bound.setChecked(false);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定解除绑定吗？", shadowOf(confirm).getMessage());
		ShadowToast.reset();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("解除绑定成功", toast());
		// Once unbound, the box is neither checked nor clickable, so the device cannot be bound
		// again from here.
		assertFalse(bound.isChecked() || bound.isClickable());
		assertEquals("false", new UserSharedPrefs(devices).getDevicebind());
	}

	@Test
	public void closedWalletScreensLeaveNoReceiverRegistered() throws Exception {
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Receivers that other code registered before this point are counted, so only the
		// difference matters.
		int before = app.getRegisteredReceivers().size();
		ActivityController<myWalletActivity> wallet = Robolectric.buildActivity(myWalletActivity.class).setup();
		// Waits for the wallet to load, so any receiver registered during loading exists before
		// destroy.
		AccountSteps.waitFor(() -> wallet.get().findViewById(R.id.account_deposit).getVisibility() == View.VISIBLE);
		wallet.destroy();
		Robolectric.buildActivity(ReChargeActivity.class).setup().destroy();
		Robolectric.buildActivity(RedBagExpandableListActivity.class).setup().destroy();
		assertEquals(before, app.getRegisteredReceivers().size());

		ActivityController<BindPhoneActivity> bindPhone = Robolectric.buildActivity(BindPhoneActivity.class).setup();
		// The count with the screen open is the base for spotting the SMS receiver.
		int open = app.getRegisteredReceivers().size();
		bindPhone.get().findViewById(R.id.send_btn).performClick();
		AccountSteps.waitFor(() -> app.getRegisteredReceivers().size() == open + 1);	// the SMS receiver
		bindPhone.destroy();
		// Destroying the screen must also unregister the SMS receiver that the send step added.
		assertEquals(before, app.getRegisteredReceivers().size());
	}
}
