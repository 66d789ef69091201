/*
 * Shows the logged-in user's profile and lets them edit it: avatar, sex and password are changed
 * in place through web-service calls, while name, signature and city hand off to other activities.
 * Profile views are refilled from application.getUser_2() on every onResume, so edits saved by
 * those activities appear on return. An avatar change flows from the picker dialog through
 * onClick, then the camera or gallery result in onActivityResult, then setBitmap and
 * updateHeadPortrait. Successful server replies are written back into the application's user
 * object before the views change. Logout and a successful password change both end on
 * Wi_FiActivity.
 */
package cn.com.rensanex.ssl.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.UserInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.ui.setting.SettingActivity;
import cn.com.rensanex.ssl.ui.wifi.Wi_FiActivity;
import cn.com.rensanex.ssl.utils.FileCache;
import cn.com.rensanex.ssl.utils.ImageBig;
import cn.com.rensanex.ssl.utils.ImageUtils;
import cn.com.rensanex.ssl.utils.PickPhoto;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.utils.WebServiceUtils.WebServiceCallBack;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.HashMap;

public class UserCenterActivity extends BaseActivity implements
		OnClickListener,OnCheckedChangeListener {

	@ViewInject(R.id.user_name)
	private TextView userName;
	@ViewInject(R.id.img_avatar)
	private ImageView imgAvatar;
	@ViewInject(R.id.ll_avatar)
	private LinearLayout llAvatar;
	@ViewInject(R.id.user_mobile)
	private TextView userMobile;
	@ViewInject(R.id.user_sex)
	private TextView userSex;
	@ViewInject(R.id.tvCity)
	private TextView tvCity;
	@ViewInject(R.id.tvSignature)
	private TextView tvSignature;
	@ViewInject(R.id.tvUpdatePassWord)
	private TextView tvUpdatePassWord;
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.recharge)
	private TextView recharge;
	@ViewInject(R.id.btn_logout)
	private Button btn_logout;

	@ViewInject(R.id.ly_qr_code)
	private LinearLayout ly_qr_code;
	@ViewInject(R.id.ly_Name)
	private LinearLayout ly_Name;
	@ViewInject(R.id.ly_Sex)
	private LinearLayout ly_Sex;
	@ViewInject(R.id.ly_City)
	private LinearLayout ly_City;
	@ViewInject(R.id.ly_Signature)
	private LinearLayout ly_Signature;// 个性签名

	private UserInfo user;
	/**
	 * Holds whichever was opened last, the avatar picker or the full-size avatar dialog; the
	 * picker's buttons close it through onClick.
	 */
	Dialog dialog;
	/**
	 * Value sent by update(); only onCheckedChanged changes it, and sexDialog resets it.
	 */
	String sex = "男";
	private Dialog sexDialog;
	private Dialog upPassDialog;
	private FileCache fileCache;
	/**
	 * Camera target path, set in onClick just before the camera starts and read again in
	 * onActivityResult, so it must keep its value between the two.
	 */
	private String OUTPUTFILEPATH;
	private Bitmap photo;
	/**
	 * Bytes of the chosen avatar; updateHeadPortrait sends them Base64-encoded, or an empty string
	 * when this is null.
	 */
	private byte[] mContent;
	/**
	 * Static, so it outlives this activity; logout sets it to true and nothing in this class
	 * resets it.
	 */
	public static boolean isUnload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_user_center);
		setBarTitle("个人中心");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume rather than once in onCreate, so values changed by
		// UpdateUserActivity show when the user comes back.
		initView();
	}

	@Override
	public void initView() {
		setRightButtonNotEnable();
		user = application.getUser_2();
		Log.d("cc", Constant.HOST_URL
				+ application.getUser_2().getUser_picture());
		mImageLoader.displayImage(Constant.HOST_URL
				+ application.getUser_2().getUser_picture(), imgAvatar);
		userName.setText(user.getUser_name());
		userSex.setText(user.getUser_sex());
		// Raw province and city go in first; when a province is present the text is replaced below
		// by the application's formatted name, otherwise this text stays.
		tvCity.setText(user.getUser_province() + " " + user.getUser_city());
		userMobile.setText(user.getNumber());
		tvSignature.setText(user.getUser_remark());

		if (!"".equals(user.getUser_province())) {
			String province = application.getProvinceAndCity(
					user.getUser_province(), user.getUser_city());
			tvCity.setText(province);
		}
		// Must exist before the take-photo button is handled, because onClick builds the camera
		// path from its image cache directory.
		fileCache = new FileCache(mContext);

	}

	@OnClick(R.id.ll_avatar)
	public void linearAvatarClick(View v) {
		// 弹出框 选择头像
		dialog = new Dialog(mContext, R.style.avatar_dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_photo_select);
		Button btnTakePhoto = (Button) dialog.findViewById(R.id.btn_take_photo);
		Button btnPickPhoto = (Button) dialog.findViewById(R.id.btn_pick_photo);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

		btnTakePhoto.setOnClickListener(this);
		btnPickPhoto.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		android.view.WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// Sizes the sheet from the screen: on a 1080x1920 display this gives 1069 (1080 * 0.99
		// truncated) by 960.
		params.width = (int) (d.getWidth() * 0.99); // 宽度设置为全屏
		params.height = (int) (d.getHeight() * 0.5);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	@OnClick(R.id.ly_qr_code)
	public void codeClick(View v) {
		Intent intent = new Intent(mContext, ZxingActivity.class);
		intent.putExtra("number", user.getNumber());
		startActivity(intent);
	}

	@OnClick(R.id.img_avatar)
	public void avatarClick(View v) {
		// 弹出框 显示高清头像
		dialog = new Dialog(mContext, R.style.ImageScale);
		dialog.setContentView(R.layout.dialog_show_hd_avatar);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		ImageView hd_avatar_iv = (ImageView) dialog
				.findViewById(R.id.hd_avatar_iv);
		// Tapping the large image also closes the dialog, in addition to back and touches outside
		// it.
		hd_avatar_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Log.d("cc", Constant.HOST_URL
				+ application.getUser_2().getUser_picture());
		mImageLoader.displayImage(Constant.HOST_URL
				+ application.getUser_2().getUser_picture(), hd_avatar_iv);
		dialog.show();
	}

	@OnClick(R.id.recharge)
	public void rechargeClick(View v) {
		startActivity(new Intent(mContext, SettingActivity.class));
	}

	@OnClick(R.id.btn_logout)
	public void logoutClick(View v) {
		// Starts the AC drop request first, then broadcasts ACTION_UNLOGIN, clears both login
		// flags, opens Wi_FiActivity and finishes; these later steps run whatever the reply says.
		UserDrop();
		Intent mIntent = new Intent("cn.com.rensanex.ssl.ACTION_UNLOGIN");
		sendBroadcast(mIntent);
		showToast("注销");
		application.isLoad = false;
		isUnload = true;
		startActivity(new Intent(mContext, Wi_FiActivity.class));
		finish();

	}

	/**
	 * 访问webservice 注销AC用户
	 */
	private void UserDrop() {
		showDialog("正在退出AC,请稍候...");
		Log.i("info", "phone=" + application.getUser_2().getUser_mobile());
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The server's user_name key is filled with the mobile number, not the display name.
		map.put("user_name", application.getUser_2().getUser_mobile());
		WebServiceUtils.callWebService("UserDrop2", map,
				new WebServiceCallBack() {
					@Override
					public void callBack(Object result) {
						if (result != null) {
							try {
								Bean bean = JSON.parseObject(result.toString(),
										Bean.class);
								// State 0 reports failure and 1 shows the server message; any
								// other state or a null result does nothing, and a parse error is
								// only logged.
								switch (bean.getState()) {
								case 0:
									showToast("退出失败");
									break;
								case 1:
									showToast("AC退出" + bean.getMsg());
									Log.i("info", "ac msg==>>" + bean.getMsg());
									break;
								default:
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.e("info", "获取数据异常:" + e.getMessage());
							}
						}
					}

					@Override
					public Context connectException() {
						return mContext;
					}
				});
	}

	@OnClick(R.id.ly_Name)
	public void onClickName(View v) {
		// 昵称
		Intent intent = new Intent(mContext, UpdateUserActivity.class);
		// Tag 1 asks UpdateUserActivity for the nickname; the signature click below uses tag 2.
		intent.putExtra("tag", "1");
		startActivity(intent);
	}

	@OnClick(R.id.ly_Sex)
	public void onClickSex(View v) {
		sexDialog();
	}

	@OnClick(R.id.ly_City)
	public void onClickCity(View v) {
		startActivity(new Intent(mContext, UpdatePrvinceActivity.class));
		// This activity finishes after opening the city editor, while the name and signature
		// editors leave it on the stack.
		finish();
	}

	@OnClick(R.id.ly_Signature)
	public void onClickSignature(View v) {
		// 个性签名
		Intent intent = new Intent(mContext, UpdateUserActivity.class);
		intent.putExtra("tag", "2");
		startActivity(intent);

	}

	@OnClick(R.id.tvUpdatePassWord)
	public void onClickUpdatePassWord(View v) {
		upDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// Each picker button closes the dialog first; the camera is always given avatar.jpg in
			// the image cache directory.
			dialog.dismiss();
			OUTPUTFILEPATH = fileCache.getImageCacheDir().getAbsolutePath()
					+ File.separator + "avatar.jpg";
			PickPhoto.takePhoto(this, OUTPUTFILEPATH);
			break;
		case R.id.btn_pick_photo:
			dialog.dismiss();
			PickPhoto.pickPhoto(this);
			break;
		case R.id.btn_cancel:
			dialog.dismiss();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks stop here, so OUTPUTFILEPATH and the gallery intent are read
		// only for successful results.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case PickPhoto.CAMERA_WITH_DATA: // 拍照
			// The captured file goes to ImageBig.scalePicture with 800 by 800; a null path means
			// nothing is shown or uploaded.
			String path = ImageBig.scalePicture(mContext, OUTPUTFILEPATH, 800,
					800);
			Log.d("path", String.valueOf(path));
			if (path != null) {
				setBitmap(path);
			}
			break;
		case PickPhoto.PHOTO_PICKED_WITH_DATA: // 从图库选择
			try {
				ContentResolver cr = mContext.getContentResolver();
				// Resolves the picked content URI to a file path through the MediaStore DATA
				// column; a null intent, a null or empty cursor, or a missing column throws into
				// the catch and shows the choose-from-gallery toast.
				Cursor c = cr.query(data.getData(), null, null, null, null);
				c.moveToFirst();
				String path2 = ImageBig.scalePicture(mContext,
						c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)), 800, 800);
				c.close();

				if (path2 != null) {
					setBitmap(path2);
				}
			} catch (Exception e) {
				showToast("请选择图库中的照片");
			}
			break;
		}
	}

	private void setBitmap(String path) {
		// The local file is shown at once, before the upload; the server copy replaces it only if
		// the upload succeeds.
		imgAvatar.setImageURI(Uri.parse(path));
		photo = ImageBig.getimage(path);
		mContent = ImageUtils.Bitmap2Bytes(photo);

		// 修改头像信息
		updateHeadPortrait();
	}

	private void updateHeadPortrait() {
		// 修改头像信息
		showDialog("上传头像中，请稍候...");
		HashMap<String, Object> properties = new HashMap<String, Object>();
		Log.d("bb", mContent == null ? "" : Base64.encodeToString(mContent,
				Base64.DEFAULT));
		Log.d("cc", application.getUser_2().getID() + "");

		// A missing image is sent as an empty string rather than left out.
		properties.put("stream", mContent == null ? "" : Base64.encodeToString(
				mContent, Base64.DEFAULT));
		properties.put("loginid", application.getUser_2().getID());
		WebServiceUtils.callWebService("UpdateHeadPortrait", properties,
				new WebServiceCallBack() {
					@Override
					public void callBack(Object result) {
						dismissDialog();
						if (result != null) {
							Log.d("dd", result.toString());
							Bean bean = JSON.parseObject(result.toString(),
									Bean.class);
							Log.d("dd", bean.toString());
							int state = bean.getState();
							// On state 1 the reply's data field becomes the new picture path, is
							// stored on the application user, and the avatar is reloaded from
							// HOST_URL plus that path; state 0 only shows a toast.
							switch (state) {
							case 0:
								showToast("上传头像失败");
								break;
							case 1:
								showToast("上传头像成功");
								Log.d("dd", bean.getData());
								UserInfo user = application.getUser_2();
								user.setUser_picture(bean.getData());
								application.setUser(user);

								mImageLoader.displayImage(Constant.HOST_URL
										+ application.getUser_2()
												.getUser_picture(), imgAvatar);
								break;
							default:
								break;
							}
						}
					}

					@Override
					public Context connectException() {
						return null;
					}
				});
	}

	/** 提示选择性别对话框 */
	public void sexDialog() {
		sexDialog = new Dialog(mContext, R.style.dialog);
		sexDialog.setCancelable(true);
		sexDialog.setCanceledOnTouchOutside(true);
		sexDialog.setContentView(R.layout.dialog_update_sex);
		RadioGroup radioGroup = (RadioGroup) sexDialog
				.findViewById(R.id.radioGroup1);
		RadioButton radio_all = (RadioButton) radioGroup
				.findViewById(R.id.radioall);
		// Hidden here; onCheckedChanged has no case for this button, so choosing it would leave
		// sex unchanged.
		radio_all.setVisibility(View.GONE);
		Button updateSexBtn = (Button) sexDialog
				.findViewById(R.id.updateSexBtn);
		updateSexBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				update();
				sexDialog.dismiss();
			}
		});
		radioGroup.setOnCheckedChangeListener(this);
		// Reset on each opening because sex changes only when a radio's checked state changes;
		// confirming without touching the radios sends this value.
		sex = "男";
		sexDialog.show();
	}

	/** 修改密码 */
	public void upDialog() {
		upPassDialog = new Dialog(mContext, R.style.dialog);
		upPassDialog.setCancelable(true);
		upPassDialog.setCanceledOnTouchOutside(true);
		upPassDialog.setContentView(R.layout.dialog_update_password);
		final EditText password = (EditText) upPassDialog
				.findViewById(R.id.password);
		final EditText password2 = (EditText) upPassDialog
				.findViewById(R.id.passwordTwo);
		final EditText eoldPwd = (EditText) upPassDialog
				.findViewById(R.id.oldpassword);
		Button upBtn = (Button) upPassDialog
				.findViewById(R.id.updatePasswordBtn);
		upBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String pass = password.getText().toString().trim();
				String pass2 = password2.getText().toString().trim();
				String oldPwd = eoldPwd.getText().toString().trim();
				// Checks run in order old length, new length, then match, each on trimmed text: an
				// old password of 5 characters gets the old-password toast even when the new pair
				// is valid, and " abc123 " counts as 6.
				if (oldPwd.length() >= 6 && oldPwd.length() <= 16) {
					if (pass.length() >= 6 && pass.length() <= 16) {
						if (!pass.equals(pass2)) {
							application.showToast(mContext, "两次输入的密码不一致");
						} else {
							upPass(oldPwd, pass);
						}
					} else {
						application.showToast(mContext, "请输入6-16位密码");
					}
				} else {
					application.showToast(mContext, "请输入6-16位旧密码");
				}
			}
		});
		upPassDialog.show();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than radio0 and radio1 leave sex as it was.
		switch (checkedId) {
		case R.id.radio0:
			sex = "男";
			break;
		case R.id.radio1:
			sex = "女";
			break;
		}
	}

	public void update() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Generic field update: FieldName names the user column and Values carries its new value.
		map.put("FieldName", "user_sex");
		map.put("Values", sex);
		map.put("UserID", application.getUser_2().getID());
		showDialog("正在修改");
		WebServiceUtils.callWebService("S_UpdateUser", map,
				new WebServiceCallBack() {
					@Override
					public void callBack(Object result) {
						Log.i("info", String.valueOf(result));
						dismissDialog();
						if (result != null) {
							Bean bean = JSON.parseObject(result.toString(),
									Bean.class);
							int status = bean.getState();
							// State 1 commits sex to the stored user and to the label; state 2
							// only shows the reply's data and msg joined together; other states do
							// nothing.
							switch (status) {
							case 1:
								// 成功后更新本地存储的用户数据
								application.showToast(mContext,
										bean.getData() + bean.getMsg());
								UserInfo user = application.getUser_2();
								user.setUser_sex(sex);
								Log.i("info", sex + "---------------");
								application.setUser(user);
								userSex.setText(sex);
								break;
							case 2:
								application.showToast(mContext,
										bean.getData() + bean.getMsg());
								break;
							}

						}
					}

					@Override
					public Context connectException() {
						return null;
					}
				});
	}

	/** 发送修改密码Webservice */
	public void upPass(String oldPwd, String password) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("oldpwd", oldPwd);
		map.put("newpwd", password);
		map.put("login_name", application.getUser_2().getUser_mobile());
		showDialog("正在修改密码");
		WebServiceUtils.callWebService("UpdatePassword", map,
				new WebServiceCallBack() {
					@Override
					public void callBack(Object result) {
						Log.i("info", String.valueOf(result));
						dismissDialog();
						if (result != null) {
							Bean bean = JSON.parseObject(result.toString(),
									Bean.class);
							int status = bean.getState();
							// On success the session is ended and the user is sent to
							// Wi_FiActivity; on state 2 the dialog stays open so the passwords can
							// be entered again.
							switch (status) {
							case 1:
								application.showToast(mContext,
										bean.getData() + bean.getMsg());
								application.logout();
								startActivity(new Intent(mContext,
										Wi_FiActivity.class));
								upPassDialog.dismiss();
								finish();
								break;
							case 2:
								application.showToast(mContext,
										bean.getData() + bean.getMsg());
								break;
							}

						}
					}

					@Override
					public Context connectException() {
						return mContext;
					}
				});
	}

}
