/*
 * Lets a user who is logged in post one picture with a line of text to the AddLifeSharing web
 * service. Tapping ivImg opens a bottom dialog. Its buttons reach onClick, which starts the camera
 * or the gallery through PickPhoto. The image comes back in onActivityResult, goes through
 * ImageBig.scalePicture with 800, 800, and reaches setBitmap, which fills photo and mContent. The
 * right button checks login, picture and text in that order, then upload sends the text, the
 * base64 bytes and the picture size. A state 1 reply clears the application flag and closes the
 * screen.
 */
package cn.com.rensanex.ssl.ui.travel;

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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.FileCache;
import cn.com.rensanex.ssl.utils.ImageBig;
import cn.com.rensanex.ssl.utils.ImageUtils;
import cn.com.rensanex.ssl.utils.PickPhoto;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.HashMap;

public class AddShareActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.edContent)
	private EditText edContent;
	@ViewInject(R.id.ivImg)
	private ImageView ivImg;
	@ViewInject(R.id.right_button)
	private Button right_button;

	/**
	 * Set in onClick just before the camera starts, and read back when the camera result arrives.
	 * It is a .jpg named by the current time in milliseconds, inside the FileCache image
	 * directory, so each shot gets a new file.
	 */
	private String OUTPUTFILEPATH; // 拍摄的照片存放的路径
	/**
	 * Stays null until setBitmap runs. onClickRightBtn blocks the upload while it is null or has
	 * zero width.
	 */
	private Bitmap photo;
	/**
	 * Bytes of photo from ImageUtils.Bitmap2Bytes. upload sends them base64-encoded as "stream".
	 */
	private byte[] mContent;
	/**
	 * Replaced on every ivImg tap. onClick dismisses it, so the dialog buttons can only reach
	 * onClick after onClickIvImg has set this field.
	 */
	private Dialog dialog;// 选择图片的弹窗
	private FileCache fileCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_add_share);
		setBarTitle("我要分享");
		initView();
	}

	@Override
	public void initView() {
		// Needed before the camera button is used, because onClick builds the output path from its
		// image cache directory.
		fileCache = new FileCache(mContext);
	}

	@OnClick(R.id.ivImg)
	public void onClickIvImg(View v) {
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
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Example: a 1080 by 1920 display gives a dialog 1069 wide and 960 high, pinned to the
		// bottom.
		lp.width = (int) (display.getWidth() * 0.99); // 设置宽度
		lp.height = (int) (display.getHeight() * 0.5); // 设置高度
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			dialog.dismiss();
			OUTPUTFILEPATH = fileCache.getImageCacheDir().getAbsolutePath()
					+ File.separator + System.currentTimeMillis() + ".jpg";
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
		// A result that is not OK, such as the user backing out, keeps whatever image was set
		// before.
		if (resultCode == Activity.RESULT_OK) {
			String filePath;
			switch (requestCode) {
			case PickPhoto.CAMERA_WITH_DATA: // 拍照获得的图片
				filePath = ImageBig.scalePicture(mContext, OUTPUTFILEPATH, 800,
						800);
				// When scalePicture returns null, no new image is set and photo keeps its earlier
				// value.
				if (filePath != null) {
					Log.d("path", filePath);
					setBitmap(filePath);
				}
				break;
			case PickPhoto.PHOTO_PICKED_WITH_DATA: // 从图库选择的图片
				try {
					ContentResolver contentResolver = mContext
							.getContentResolver();
					Cursor cursor = contentResolver.query(data.getData(), null,
							null, null, null);
					// The first row's DATA column is the file path. A null Uri, an empty cursor or
					// a missing column all end in the catch and its toast.
					cursor.moveToFirst();
					filePath = ImageBig.scalePicture(mContext,
							cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)), 800, 800);
					cursor.close();
					if (filePath != null) {
						setBitmap(filePath);
					}
				} catch (Exception e) {
					showToast("请选择图库中的照片");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The order matters: the preview comes from the path, photo is decoded from the same path, and
	 * mContent is built from photo.
	 */
	private void setBitmap(String path) {
		ivImg.setImageURI(Uri.parse(path));
		photo = ImageBig.getimage(path);
		mContent = ImageUtils.Bitmap2Bytes(photo);
	}

	@OnClick(R.id.right_button)
	public void onClickRightBtn(View v) {
		// An ID of 0 counts as not logged in. Text that is only whitespace trims to "" and is
		// rejected like empty text.
		if (application.getUser_2().getID() == 0) {
			application.showToast(mContext, "登录后可以分享");
		} else if (photo == null || photo.getWidth() == 0) {
			application.showToast(mContext, "请选择分享的图片");
		} else if ("".equals(edContent.getText().toString().trim())) {
			application.showToast(mContext, "请输入此刻的感想");
		} else {
			upload();
		}
	}

	/**
	 * Reached only after onClickRightBtn has checked its conditions, so photo is not null here.
	 */
	public void upload() {
		Log.i("info", photo.getWidth() + "," + photo.getHeight());
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("content", edContent.getText().toString().trim());
		map.put("stream",
				mContent == null ? "" : Base64.encodeToString(mContent, Base64.DEFAULT));
		map.put("userid", application.getUser_2().getID());
		map.put("width", photo.getWidth());
		map.put("height", photo.getHeight());
		showDialog("正在分享您此刻的感想");
		WebServiceUtils.callWebService("AddLifeSharing", map,
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(Object result) {
						// A null result only dismisses the progress dialog. State 0 shows the
						// server message and keeps the screen open so the user can try again.
						// Other states do nothing visible.
						if (result != null) {
							Bean bean = JSON.parseObject(result.toString(),
									Bean.class);
							switch (bean.getState()) {
							case 0:
								showToast(bean.getMsg());
								break;
							case 1:
								showToast(bean.getMsg());
								application.setFlag(false);
								finish();
								break;
							default:
								break;
							}
						}
						dismissDialog();
					}

					@Override
					public Context connectException() {
						return mContext;
					}
				});
	}
}
