/*
 * Shows a payment QR code, either taken from the launching intent's "redbagocode" extra or fetched
 * from the server by a background POST, and reacts to push notices of completed payments. Init is
 * the entry point and runs on every onStart, on refresh clicks, after a login-success broadcast
 * and after PaySuccess returns RESULT_OK; each run also sets the push alias and re-registers the
 * message receiver. Both the worker thread and MessageReceiver report to mHandle through Message
 * codes, and mHandle dismisses the progress dialog and stops the refresh animation before acting.
 * Acting can mean drawing the code, showing an error, handling login states or opening PaySuccess
 * for a result. The static instance lets PaySuccess finish this screen.
 */
package com.syveto;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.Util.DeviceInfo;
import com.Util.SimUtil;
import com.database.UserSharedPrefs;
import com.entity.ConstantInterface;
import com.google.zxing.WriterException;
import com.welleNia.PostUtil;
import com.lidroid.xutils.util.LogUtils;
import com.model.RoundProgressBar;
import com.selrora.BaseActivity;
import com.selrora.ExampleUtil;
import com.selrora.myWalletActivity;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its onClick handles the back button and the two refresh controls bound in BindListener.
 */
public class CreateQRCodeActivity_Push extends BaseActivity implements
		View.OnClickListener {
	private ImageView qrImgImageView; // 二维码展示区域
	private EditText qrStrEditText; // 二维码内容输入框
	private Button generateQRCodeButton; // 生成二维码
	private Button scanBarCodeButton; // 扫描条形码
	private TextView resultTextView; // 条形码的扫描结果

	/**
	 * Pixel size requested from EncodingHandler; the on-screen size is set separately by the
	 * layout params in InitbarCode.
	 */
	private static final int QRCODE_SIZE = 400;
	/**
	 * Target width and height in pixels for the asset icon scaled by initProtrait.
	 */
	private static final int PORTRAIT_SIZE = 55;
	// 二维码的loagoImage
	private static final String url = "img/ico.png";
	@SuppressWarnings("unused")
	private String Tag;// 标记该活动是被哪个活动调过来的
	/**
	 * Scaled icon from initProtrait, or null when the asset cannot be opened.
	 */
	private Bitmap portrait;

	// intent
	private Intent intent;

	// 控件
	private Button bar_back, btn_refresh;
	private LinearLayout back_llayout;
	private RoundProgressBar roundProgressBar1;

	// 数据化和线程
	private UserSharedPrefs usp;
	private PostUtil pUtil;
	private Map<String, String> params;
	private TextView et_qr_addressname, et_qr_simname, et_qr_devicename,
			et_qr_simopername, et_qr_username, et_qr_phoneNname,
			et_qr_datename;
	/**
	 * QRCode is the text being encoded, set from the intent extra or from the server's "data"
	 * field before InitbarCode runs.
	 */
	private String QRCode, balance;
	private ProgressDialog progressDialog;
	private ImageView QR_refresh;
	/**
	 * Lets animRefresh start the rotation only once; mHandle clears both the flag and the
	 * animation on the next message of any kind.
	 */
	private boolean refreshing = false;
	// bundle
	private Bundle mBundle;

	private TextView tip;

	// for 极光推送
	public static final String MESSAGE_RECEIVED_ACTION = "com.syveto.MESSAGE_RECEIVED_ACTION";// 自定义广播常量

	public static final String KEY_TITLE = "title";
	/**
	 * MessageReceiver reads the JSON payment notice from this extra.
	 */
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String ACTION_LOGIN_ON_SUCCESS = "cn.com.chinarspay.ACTION_LOGIN_SUCCESS";// 登录成功广播
	public static final String ACTION_LOGIN_ON_FAIL = "cn.com.chinarspay.ACTION_LOGIN_FAIL";// 登录失败广播

	/**
	 * Set in onResume and cleared in onPause; being public static, it can be read without a
	 * reference to the activity.
	 */
	public static boolean isForeground = false;// 判断当前页面是否在前台
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Handler built on the thread that creates the activity. SetAlias posts MSG_SET_ALIAS to it,
	 * and the alias callback reposts that message after a timeout.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				// 调用 Handler 来异步设置别名
				JPushInterface.setAliasAndTags(CreateQRCodeActivity_Push.this,
						(String) msg.obj, null, mAliasCallback);
				break;
			}
		}
	};
	/**
	 * Code 0 needs no action, and 6002 (a timeout) queues the same alias again for a retry if the
	 * device is connected. Every other code only builds a text.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs = null;
			switch (code) {
			case 0:
				// 成功
				// 一般情况下无需打印结果
				break;
			case 6002:
				// 超时失败, 60秒后重试
				if (ExampleUtil.isConnected(getApplicationContext())) {
					// 1000 * 60 = 60000 ms, so the retry is posted one minute later.
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				}
				break;

			default:
				// 其他异常
				logs = "Failed with errorCode = " + code;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Stored so that PaySuccess can close this screen through
		// CreateQRCodeActivity_Push.instance.finish().
		instance = this;
		findViews();

		// 注册登录结果及网络变化广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_LOGIN_ON_SUCCESS);
		filter.addAction(ACTION_LOGIN_ON_FAIL);
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Stays registered until onDestroy, unlike mMessageReceiver, which is replaced on every
		// Init.
		registerReceiver(loadReceiver, filter);
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Because this runs on every start, coming back to the screen asks for a new code and
		// registers the push receiver again.
		Init();
		BindListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mMessageReceiver is non-null here once onStart has run Init at least once.
		unregisterReceiver(mMessageReceiver);
		unregisterReceiver(loadReceiver);
	}

	/**
	 * Init calls this on every run, so the previous receiver must be released first.
	 */
	public void registerMessageReceiver() {
		// 先注销上一次注册的接收器, 避免重复注册
		if (mMessageReceiver != null) {
			unregisterReceiver(mMessageReceiver);
		}
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority only affects the order of delivery among receivers of ordered broadcasts.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		// On Android 13 and later the flagged overload is used, and RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts sent from within this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mMessageReceiver, filter);
		}
	}

	/**
	 * Turns a payment notice into a Bundle and sends it to mHandle, so PaySuccess is started from
	 * the main thread.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				// Assigns the outer activity's mBundle field, not a local variable.
				mBundle = new Bundle();
				try {
					// The payment notice: {"paysum":..,"newbalance":..}, passed on as text.
					JSONObject obj = new JSONObject(messge);
					// getString throws JSONException when either key is absent, which ends in the
					// catch and its toast; numeric values come back as their text.
					mBundle.putString("paysum", obj.getString("paysum"));
					mBundle.putString("newbalance", obj.getString("newbalance"));
					Message msg = new Message();
					// Same code as mHandle's payment-success case, which starts PaySuccess for a
					// result.
					msg.what = 1996750889;
					msg.setData(mBundle);
					mHandle.sendMessage(msg);
				} catch (JSONException e1) {
					e1.printStackTrace();
					toast("接受异常");
				}
			}
		}
	}

	/**
	 * Only a RESULT_OK from PaySuccess, under the request code used when mHandle starts it,
	 * rebuilds the code through Init. PaySuccess returns RESULT_OK only on its wallet path.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1996554243:
			switch (resultCode) {
			case RESULT_OK:
				Init();
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	private void findViews() {
		qrImgImageView = (ImageView) findViewById(R.id.iv_qr_image);
		back_llayout = (LinearLayout) findViewById(R.id.back_llayout);

		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		bar_back = (Button) findViewById(R.id.bar_back);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		QR_refresh = (ImageView) findViewById(R.id.QR_refresh);
		tip = (TextView) findViewById(R.id.tip);
	}

	/**
	 * Loads the rotate animation with a linear interpolator so the spin runs at constant speed.
	 */
	private void animRefresh() {
		if (!refreshing) {
			Animation operatingAnim = AnimationUtils.loadAnimation(this,
					R.anim.rotate_img);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);

			QR_refresh.startAnimation(operatingAnim);
			refreshing = true;
		}
	}

	/**
	 * btn_refresh is hidden here, so refreshing is done through the QR_refresh image.
	 */
	private void BindListener() {

		btn_refresh.setOnClickListener(this);
		bar_back.setOnClickListener(this);
		btn_refresh.setVisibility(Button.GONE);
		QR_refresh.setOnClickListener(this);
	}

	private void Init() {
		setBrightness();
		params = new HashMap<String, String>();
		pUtil = new PostUtil(this);
		usp = new UserSharedPrefs(this);
		balance = usp.getMoney();
		Intent intent = getIntent();
		// Red-packet path: the code comes straight from the intent, so no request is made and the
		// refresh control is hidden.
		if (intent != null && intent.getStringExtra("redbagocode") != null) {
			redbagocode = intent.getStringExtra("redbagocode");
			Tag = "From_RedBagExpandableListActivity";
			QR_refresh.setVisibility(View.GONE);
			QRCode = intent.getStringExtra("redbagocode");
			InitbarCode();
		} else {
			Tag = "From_myWalletActivity";
			// Shown with indeterminate progress; setCancelable(true) then lets the back key
			// dismiss it while the request runs.
			progressDialog = ProgressDialog.show(this, null, "正在生成二维码...",
					true, false);
			progressDialog.setCancelable(true);
			usp = new UserSharedPrefs(this);

			// Without network the dialog is dismissed and no request starts; mHandle never gets a
			// message on this path.
			if (!hasNetBeforeCall()) {
				progressDialog.dismiss();
			} else {
				// A new worker per call; it reports only through mHandle.
				new Thread(new mThread()).start();
			}
		}
		// Runs on both paths, after the code has been handled.
		SetAlias();
		registerMessageReceiver();
	}

	/**
	 * The alias is the stored username followed by the device id, e.g. "u1" and "abc" give
	 * "u1abc". It goes through mHandler with null tags.
	 */
	private void SetAlias() {
		String username = new UserSharedPrefs(CreateQRCodeActivity_Push.this)
				.getUsername();
		String deviceid = new SimUtil(CreateQRCodeActivity_Push.this)
				.getDeviceid();
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS,
				username + deviceid));
	}

	/**
	 * 将屏幕亮度调到最亮
	 */
	private void setBrightness() {
		WindowManager.LayoutParams layoutParams = this.getWindow()
				.getAttributes();
		// 1.0f is the top of the 0 to 1 range and overrides the user's brightness for this window
		// only.
		layoutParams.screenBrightness = 1.0f;
		this.getWindow().setAttributes(layoutParams);
	}

	/**
	 * Writes the PNG on a background thread to Qrcode/alreliaQrcode.png under SDTool.SDPATH,
	 * replacing any earlier file; errors are only printed.
	 */
	private void saveImage(final Bitmap bitmap) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FileOutputStream m_fileOutPutStream = new FileOutputStream(
							SDTool.SDPATH + File.separator + "Qrcode"
									+ File.separator + "alreliaQrcode" + ".png");
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, m_fileOutPutStream);
					m_fileOutPutStream.flush();
					m_fileOutPutStream.close();
					System.out.println("保存完成");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Scales each side to PORTRAIT_SIZE separately, e.g. a 110x80 icon gets factors 0.5 and 0.6875
	 * and becomes 55x55. The local portrait shadows the field; the caller stores the return value.
	 */
	private Bitmap initProtrait(String url) {

		Bitmap bitmap = null;
		try {

			Bitmap portrait = BitmapFactory.decodeStream(getAssets()
					.open(url));

			Matrix mMatrix = new Matrix();
			float width = portrait.getWidth();
			float height = portrait.getHeight();

			// 设置xy的缩放比例
			mMatrix.setScale(PORTRAIT_SIZE / width, PORTRAIT_SIZE / height);

			// 创建缩放图片
			bitmap = Bitmap.createBitmap(portrait, 0, 0, (int) width,
					(int) height, mMatrix, true);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Set from the intent extra in Init.
	 */
	String redbagocode;

	/**
	 * Encodes QRCode, sizes the view from the screen, and saves a copy when the target folder
	 * exists. Empty text shows a toast instead.
	 */
	private void InitbarCode() {
		try {
			if (!QRCode.equals("")) {
				portrait = initProtrait(url);
				// 给标识出不同的二维码

				if (QRCode.startsWith("18")) {
					tip.setText("红包二维码");
				} else {
					tip.setText("如需刷卡多次请点击二维码下方刷新按钮");
				}
				Bitmap qrCodeBitmap = EncodingHandler.createQRCode(QRCode,
						QRCODE_SIZE);
				qrImgImageView.setImageBitmap(qrCodeBitmap);

				// 按屏幕尺寸调整二维码显示大小
				WindowManager wm = this.getWindowManager();
				// The pixel width is cut by a share chosen from DeviceInfo's width value: below 45
				// keeps 75%, below 60 keeps 70%, otherwise 50%. For example, 1080 px with a value
				// of 52 gives 1080*70/100 = 756. Multiplying before dividing keeps the integer
				// result exact.
				int width = wm.getDefaultDisplay().getWidth();
				double screenwidth = DeviceInfo
						.getDeviceWidth(CreateQRCodeActivity_Push.this);
				if (screenwidth < 45) {
					width = width * 75 / 100;
				} else if (screenwidth < 50) {
					width = width * 70 / 100;
				} else if (screenwidth < 60) {
					width = width * 70 / 100;

				} else {
					width = width * 50 / 100;
				}
				// The width is used for both sides, so the view stays square and the 400-pixel
				// bitmap is scaled into it.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
						width);
				qrImgImageView.setLayoutParams(params);
				if (SDTool.isExists("Qrcode")) {
					saveImage(qrCodeBitmap);
				}
			} else {

				Toast.makeText(CreateQRCodeActivity_Push.this,
						"Text can not be empty", Toast.LENGTH_SHORT).show();
			}

		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The back key returns RESULT_CANCELED; false is returned for every key, so no event is
	 * reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(this, myWalletActivity.class);
			setResult(RESULT_CANCELED, intent);
			finish();
		}
		return false;
	}

	/**
	 * Counts "901" replies in mThread; loadReceiver resets it to 0 on both login outcomes.
	 */
	int index = 0;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_refresh:
			Init();
			break;
		case R.id.bar_back:
			intent = new Intent(this, myWalletActivity.class);
			setResult(RESULT_CANCELED, intent);
			finish();

			break;
		case R.id.QR_refresh:
			// Without network neither the animation nor Init starts.
			if (hasNetBeforeCall()) {
				animRefresh();
				Init();
			}

			break;
		}

	}

	/**
	 * Runs on the main thread, so view updates and activity starts are allowed here.
	 */
	private Handler mHandle = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle mBundle = new Bundle();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (refreshing) {

				QR_refresh.clearAnimation();
				// This always leaves the flag false, so the next animRefresh can start again.
				refreshing = !refreshing;
			}
			switch (msg.what) {
			case 1996750889: {// 支付成功
				mBundle = msg.getData();
				Intent intent = new Intent(CreateQRCodeActivity_Push.this,
						PaySuccess.class);
				intent.putExtras(mBundle);
				CreateQRCodeActivity_Push.this.startActivityForResult(intent,
						1996554243);
			}
				break;
			case 1996750866:// 生成付款码成功
				mBundle = msg.getData();
				// The server's "data" field becomes the text that InitbarCode encodes.
				QRCode = mBundle.getString("data");
				InitbarCode();

				break;
			case 1996750853:// 请求失败
				Toast.makeText(CreateQRCodeActivity_Push.this, getResources()
						.getString(R.string.request_failure), Toast.LENGTH_SHORT)
						.show();
				break;

			case 1996750869: {

				mBundle = msg.getData();
				String smsContent = mBundle.getString("smsContent");

			}
				break;
			// mThread raises index before posting. The first 901 makes index 1: the cookie is
			// cleared, LoginService starts and index becomes 2. The next 901 makes it 3, which
			// falls to the timeout branch.
			case 1996750857:// 需要登录
				if (index == 1) {

					// 再次尝试
					Intent service = new Intent(CreateQRCodeActivity_Push.this, com.service.LoginService.class);
					startService(service);
					index++;
				} else {

					toast(getResources().getString(R.string.login_timeout));
					Intent newintent = new Intent("com.view.my_action");
					startActivity(newintent);

				}
				break;
			case 1996750933:// 在其他设备登录

				toast(getResources().getString(R.string.login_another));
				Intent newintent = new Intent("com.view.my_action");
				startActivity(newintent);

				break;

			case 1996750932:
				startActivity(PaySuccess.class);
				break;
			default:
				break;
			}
		};
	};
	private MessageReceiver mMessageReceiver;

	/**
	 * POSTs the device id to the pay-code endpoint and maps the reply to a message code. null or
	 * "false" means failure, "901" and "902" are login states, and anything else is parsed as
	 * JSON.
	 */
	private class mThread implements Runnable {
		public void run() {
			String resultInfo = null;
			try {
				String url = ConstantInterface.getUrl();
				params.put("deviceid", new SimUtil(
						CreateQRCodeActivity_Push.this).getDeviceid());
				resultInfo = pUtil.sendPOSTRequestHttpClient(url
						+ "/user/genpaycode", params, 1);
				LogUtils.d("resultInfo=" + resultInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msgMessage = new Message();
			Bundle mBundle = new Bundle();
			// resultInfo stays null when the request threw.
			if (resultInfo == null || resultInfo.equals("false")) {
				msgMessage.what = 1996750853;
				mHandle.sendMessage(msgMessage);
			} else if (resultInfo.equals("901")) {

				index++;
				if (index == 1) {
					// Opens the editor, removes the cookie and closes it, in that order.
					usp.openEditor();
					usp.removeCookie();
					usp.closeEditor();
					msgMessage.what = 1996750857;
					mHandle.sendMessage(msgMessage);
				} else {
					msgMessage.what = 1996750857;
					mHandle.sendMessage(msgMessage);

				}

			} else if (resultInfo.equals("902")) {

				msgMessage.what = 1996750933;
				mHandle.sendMessage(msgMessage);
			} else {
				try {

					// If result is "1", data and message go into the Bundle. Otherwise what stays
					// 0 and mHandle only dismisses the dialog and stops the animation. A
					// JSONException posts no message.
					JSONObject obj = new JSONObject(resultInfo);
					String result = obj.getString("result");
					String message = obj.getString("message");
					if (result.equals("1")) {
						msgMessage.what = 1996750866;
						String data = obj.getString("data");
						mBundle.putString("message", message);
						mBundle.putString("data", data);
					}
					// 以下只有在请求结果为1 的时候才存在
					msgMessage.setData(mBundle);
					mHandle.sendMessage(msgMessage);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A successful login resets the retry count and reloads the code if online; a failed one shows
	 * a toast and resets the count.
	 */
	private BroadcastReceiver loadReceiver = new BroadcastReceiver() {// 登陆成功后，自动刷新
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_LOGIN_ON_SUCCESS)) {
				index = 0;
				// 成功登陆后，启动自动刷新
				if (hasNetBeforeCall()) {
					animRefresh();
					Init();
				}

			} else if (intent.getAction().equals(ACTION_LOGIN_ON_FAIL)) {

				Toast.makeText(CreateQRCodeActivity_Push.this, "登录失败,请重试!",
						Toast.LENGTH_LONG).show();

				index = 0;
			}
		}
	};

	public static CreateQRCodeActivity_Push instance = null;

}
