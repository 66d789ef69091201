/*
 * Lets the user bind an identity by typing an ID card number, attaching a photo of the card, and
 * submitting both as a multipart POST. onActivityResult shows the returned image and records its
 * file path in fileurl. The path is either resolved from a returned URI or made by saving a
 * returned bitmap to the SD card. submitBind refuses to send until both the number and fileurl are
 * set. uploadMethod sends the request through xUtils with a progress dialog and hands the parsed
 * result code to showFeedback. On code 1, showFeedback stores the bound and unreviewed flags in
 * shared preferences and closes this screen and BindId_Info.
 */
package com.selrora;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.ImageUtil;
import com.Util.ImageViewSize;
import com.Util.SDCardUtil;
import com.database.UserSharedPrefs;
import com.entity.ConstantInterface;
import com.syveto.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.model.Dialog_Capture;
import com.model.ProgressDialogManage;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BindIdActivity extends BaseActivity implements View.OnClickListener
{

	private EditText inputid_editT;
	private ImageView capture_imageV;
	private Button submit_btn;
	private TextView hint_textV;
	/**
	 * Path of the card image to upload. It is set only by onActivityResult (directly or through
	 * SaveImage), and submitBind treats null or empty as no photo yet.
	 */
	private String fileurl;
	private Button bar_back, btn_refresh;
	private TextView bar_title;
	private UserSharedPrefs usp;
	private ProgressDialogManage dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindid);
		// findViews must run first, because Init and BindListener dereference the view fields it
		// fills.
		findViews();
		Init();
		BindListener();
	}

	private void BindListener()
	{
		capture_imageV.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		bar_back.setOnClickListener(this);
	}

	private void Init()
	{
		bar_title.setText("身份绑定");
		usp = new UserSharedPrefs(this);
		dialog = new ProgressDialogManage(this);
		// The shared title bar's refresh button has no use on this screen, so it is hidden.
		btn_refresh.setVisibility(View.GONE);
	}

	private void findViews()
	{
		inputid_editT = (EditText) findViewById(R.id.inputid_editT);
		capture_imageV = (ImageView) findViewById(R.id.capture_imageV);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		bar_back = (Button) findViewById(R.id.bar_back);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		bar_title = (TextView) findViewById(R.id.bar_title);
		hint_textV = (TextView) findViewById(R.id.hint_textV);
	}

	@Override
	/**
	 * 显示拍摄或从图库选取到图片界面
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed results are ignored, so any earlier image and fileurl stay in place.
		if (resultCode == RESULT_OK)
		{
			Bundle mBundle = data.getExtras();
			ImageViewSize mImageVsize = new ImageViewSize(this);
			hint_textV.setText("点击上方图片重新绑定");
			switch (requestCode)
			{
			// This result carries a URI. The upload path is resolved from it, and the bitmap is
			// decoded from the same URI, passed through RotateImageSize and shown.
			case 1996554245:

				Uri uri = data.getData();
				fileurl = getPathFromUri(uri);
				Bitmap uribitmap = getBitmapFromUri(uri);
				uribitmap = mImageVsize.RotateImageSize(uribitmap);
				capture_imageV.setImageBitmap(uribitmap);
				SetImageView(capture_imageV);
				break;
			// This result carries a Bitmap in the "data" extra instead of a URI, so there is no
			// file yet; SaveImage writes one and sets fileurl.
			case 1996554244:
				Bitmap bitmap = (Bitmap) mBundle.get("data");
				bitmap = mImageVsize.RotateImageSize(bitmap);
				capture_imageV.setImageBitmap(bitmap);
				SetImageView(capture_imageV);
				SaveImage(bitmap);

				break;

			default:
				break;
			}
		}
	}

	/**
	 * 获取路径
	 * 
	 * @param uri
	 * @return
	 */
	private String getPathFromUri(Uri uri)
	{
		String img_path = null;
		// content://media/external/images/media/62009
		// file:///storage/sdcard0/Pictures/360/Screenshot_2014-09-23-18-09-53.png
		if (uri.toString().contains("content://"))
		{
			String[] proj =
			{ MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			img_path = actualimagecursor
					.getString(actual_image_column_index);
		}

		else if (uri.toString().contains("file:///"))
		{
			img_path = uri.toString().replace("file://", "");
		}

		return img_path;
	}

	/**
	 * 获取图库的图片
	 * 
	 * @param uri
	 * @return
	 */
	private Bitmap getBitmapFromUri(Uri uri)
	{
		// On any decoding error, the message and URI are logged and null is returned.
		try
		{
			return MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

		} catch (Exception e)
		{
			Log.e("[Android]", e.getMessage());
			Log.e("[Android]", "目录为：" + uri);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 保存图片
	 */
	private void SaveImage(Bitmap bitmap)
	{
		// Without an SD card only a toast is shown, and fileurl keeps its previous value.
		if (!SDCardUtil.ExistSDCard())
		{
			Toast.makeText(BindIdActivity.this, "检测不到SD卡", Toast.LENGTH_LONG)
					.show();
		} else
		{
			

			DateFormat df = new DateFormat();
			// The name is built from the current time as year-month-day_hour-minute-second plus
			// ".png", so two saves within the same second share a name.
			String name = df.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA))
					+ ".png";
			// The media directory is created before the path is built, so the write has a target
			// folder.
			SDCardUtil.creatFile(SDCardUtil.MEDIA_PATH);

			String targetpath = SDCardUtil.MEDIA_PATH + name;
			// fileurl is set before the write runs, so the upload uses this new file.
			fileurl = targetpath;
			ImageUtil.saveBitmapToJPGE(bitmap, targetpath);

		}
	}

	/**
	 * 设置展示图
	 * 
	 * @param capture_imageV
	 */
	private void SetImageView(ImageView capture_imageV)
	{
		ImageViewSize isize = new ImageViewSize(this);
		isize.setSize(80, 20, capture_imageV);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.submit_btn:
			// The upload is started only when hasNetBeforeCall reports a connection.
			if (hasNetBeforeCall())
			{
				submitBind();
			}
			break;
		case R.id.capture_imageV:
			Dialog_Capture dialog = new Dialog_Capture(this);
			dialog.createDialog();
			break;
		case R.id.bar_back:
			finish();
			break;
		}
	}

	/**
	 * 绑定身份
	 */
	private void submitBind()
	{
		// Trimming makes whitespace-only input count as empty.
		String idcard = inputid_editT.getText().toString().trim();
		if (idcard == null || idcard.length() <= 0)
		{
			toast("请输入身份证号码");
		} else if (fileurl == null || fileurl.equals(""))
		{
			toast("请拍摄身份证");
		} else
		{

			RequestParams params = new RequestParams();
			// The session cookie kept in preferences goes in a header so the server can tie the
			// binding to the logged-in user.
			params.addHeader("Cookie", usp.getCookie());
			params.addBodyParameter("idcard", idcard);
			File file = new File(fileurl);
			params.addBodyParameter("file", file);
			uploadMethod(params, ConstantInterface.getUrl() + "/user/bindidcard");
		}
	}

	/**
	 * 处理反馈信息
	 * 
	 * @param resultcode
	 * @param msg
	 */
	private void showFeedback(int resultcode, String msg)
	{
		// Codes 96 and 97 only show the server message; codes other than 1, 96 and 97 are ignored
		// silently.
		switch (resultcode)
		{
		case 1:
			toast(msg);
			// Writes are bracketed by openEditor and closeEditor, so both flags are stored
			// together before the screens close.
			usp.openEditor();
			usp.setIdcardflag("true");
			usp.setIdcardgrant("未审核");
			usp.closeEditor();
			FinishActivities();

			break;
		case 96:
			toast(msg);
			break;
		case 97:
			toast(msg);
			break;
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param params
	 */
	public void uploadMethod(RequestParams params, String url)
	{
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
		{

			@Override
			public void onStart()
			{
				super.onStart();
				dialog.CreateDialog(null, "正在上传，请稍后");
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				dialog.CancelDialog();
				// Code 0 shows the generic request-failure text and 404 shows the library's
				// message. Codes 901 and 902 start the activity for "com.view.my_action" with
				// their own text. Any other code shows a generic upload-failed toast.
				switch (error.getExceptionCode())
				{
				case 0:
					toast(getResources().getString(R.string.request_failure));
					break;
				case 404:
					toast(msg);
					break;
				case 901:
					startActivity(new Intent("com.view.my_action"));
					toast(getResources().getString(R.string.time_error));
					break;
				case 902:
					startActivity(new Intent("com.view.my_action"));
					toast(getResources().getString(R.string.login_another));

					break;
				default:
					toast("上传失败");
					break;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> resInfo)
			{
				String result = resInfo.result;
				// The dialog is dismissed before parsing, so it also closes when the body is not
				// valid JSON.
				dialog.CancelDialog();
				int resultcode = 0;
				String message = null;
				try
				{
					JSONObject obj = new JSONObject(result);
					resultcode = obj.getInt("result");
					message = obj.getString("message");
				} catch (JSONException e)
				{

					e.printStackTrace();
				}

				// If the JSON lacks "result" or "message", message stays null and nothing is
				// shown. For example, {"result":1,"message":"ok"} calls showFeedback(1, "ok").
				if (message != null)
					showFeedback(resultcode, message);
			}
		});
	}

	protected void FinishActivities()
	{
		finish();
		// BindId_Info.class is also passed to BaseActivity.removeActivity, so that screen is
		// removed along with this one after a successful bind.
		super.removeActivity(BindId_Info.class);
	}
}
