/*
 * First step of recovering a login password: the screen takes a phone number, prefilled from
 * SimUtil's getTel, and posts it to the server. Once the server accepts it, the screen moves to
 * ForgetLoginPWDSecondActivity with that number. register runs the request on a background thread
 * and turns the reply into a Message code. mHandle receives that code on the thread that created
 * the activity, dismisses the progress dialog, and then either navigates or shows a toast.
 */
package com.selrora;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.SimUtil;
import com.entity.ConstantInterface;
import com.syveto.R;
import com.welleNia.PostUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetLoginPWDFirstActivity extends BaseActivity2 implements
		View.OnClickListener {
	private Button bar_back;
	private TextView bar_title;
	private ProgressDialog progressDialog;
	private PostUtil pUtil;
	private Map<String, String> params;
	private SimUtil simU;
	private EditText Phone_textV;// 手机号码
	private TextView btn_submit;
	private TextView hint_textV;
	private Button btn_setup;
	/**
	 * 1996750853 means a null or "false" reply and 1996750866 means result 1. 1996750881,
	 * 1996750882 and 1996750867 mean results 97, 98 and 99, and each toasts the server message.
	 * Any other what, such as 1996750857 for a 901 reply or 0 for an unlisted result, only
	 * dismisses the progress dialog.
	 */
	private Handler mHandle = new Handler() {
		private String message;
		private Bundle mBundle;

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mBundle = msg.getData();
			message = mBundle.getString("message");
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1996750853:// 请求失败
				Toast.makeText(ForgetLoginPWDFirstActivity.this,
						getResources().getString(R.string.request_failure),
						Toast.LENGTH_SHORT).show();
				break;
			case 1996750866:// 成功
				Bundle mmBundle = new Bundle();
				// The number is read from the field again here, so it is not the trimmed copy that
				// was sent.
				mmBundle.putString("phoneNum", Phone_textV.getText().toString());
				Intent intent = new Intent(ForgetLoginPWDFirstActivity.this,
						ForgetLoginPWDSecondActivity.class);
				intent.putExtras(mmBundle);
				startActivity(intent);
				break;
			case 1996750867:
				Toast.makeText(ForgetLoginPWDFirstActivity.this, message,
						Toast.LENGTH_SHORT).show();
				break;
			case 1996750881:
				Toast.makeText(ForgetLoginPWDFirstActivity.this, message,
						Toast.LENGTH_SHORT).show();
				break;
			case 1996750882:
				Toast.makeText(ForgetLoginPWDFirstActivity.this, message,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	SharedPreferences usp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().addActivity(this);
		setContentView(R.layout.register_user);
		// findViews must run before Init and BindListener, which use the views it assigns.
		findViews();
		Init();
		BindListener();
		new Intent();

	}

	private void findViews() {
		bar_back = (Button) findViewById(R.id.bar_back);
		btn_setup = (Button) findViewById(R.id.btn_setup);
		bar_title = (TextView) findViewById(R.id.bar_title);
		Phone_textV = (EditText) findViewById(R.id.Phone_textV);
		// Declared as a TextView; its clicks reach onClick under the btn_refresh id, which calls
		// register.
		btn_submit = (Button) findViewById(R.id.btn_refresh);

		hint_textV = (TextView) findViewById(R.id.hint_textV);

	}

	private void BindListener() {
		bar_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

	}

	private void Init() {
		bar_title.setText("忘记密码");
		simU = new SimUtil(this);
		pUtil = new PostUtil(this);
		params = new HashMap<String, String>();

		Phone_textV.setText(simU.getTel());

		btn_submit.setVisibility(View.VISIBLE);
		btn_submit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_register_selector));

		usp = getSharedPreferences("REG", MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_back:
			finish();
			break;
		case R.id.btn_refresh:
			register();
			
			break;
		default:
			break;
		}
	}

	public void register() {

		final String text_phone = Phone_textV.getText().toString().trim();

		// An empty number, after trimming, only shows a prompt and sends no request.
		if (text_phone.equals("")) {

			Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT)
					.show();
		} else {
			progressDialog = ProgressDialog.show(this, null, getResources()
					.getString(R.string.chechcode), true, false);
			// Back can cancel the progress dialog but a touch outside cannot; the request keeps
			// running either way.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);

			new Thread(new Runnable() {

				@Override
				public void run() {
					String resultInfo = null;
					// params is a shared field and only the mobile key is ever put, so each call
					// overwrites the previous number.
					params.put("mobile", text_phone);
					try {
						resultInfo = pUtil
								.sendPOSTRequestHttpClient(
										ConstantInterface.getUrl()
												+ "/reg/forgetLoginPassword",
										params, 0);
						LogUtils.d("resultInfo=" + resultInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}

					Message msgMessage = new Message();
					Bundle mBundle = new Bundle();

					// An exception from the request leaves resultInfo null, which is treated the
					// same as a "false" reply.
					if (resultInfo == null || resultInfo.equals("false")) {
						msgMessage.what = 1996750853;// 请求失败
					} else {
						if (resultInfo.equals("901")) {
							msgMessage.what = 1996750857;
						} else {
							try {
								JSONObject obj = new JSONObject(resultInfo);
								String result = obj.getString("result");
								String message = obj.getString("message");
								// The four checks are independent. A result outside 1, 97, 98 and
								// 99 leaves what at 0 but still attaches the message, and a JSON
								// error sends what 0 with no message attached.
								if (result.equals("1")) {
									msgMessage.what = 1996750866;// 成功

									obj.getString("data");

								}
								if (result.equals("97")) {
									msgMessage.what = 1996750881;
								}
								if (result.equals("98")) {
									msgMessage.what = 1996750882;
								}
								if (result.equals("99")) {
									msgMessage.what = 1996750867;
								}
								mBundle.putString("message", message);
								msgMessage.setData(mBundle);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// Sending through mHandle moves the outcome back onto the thread that created
					// the activity, where the views can be touched.
					mHandle.sendMessage(msgMessage);
				}
			}).start();

		}
	}

	// 从短信内容中取出验证码
	private String getVerificationCode(String smsContent) {
		String code = "";

		if (smsContent.contains(":")) {

			String[] strar = smsContent.split(":");
			String s1 = strar[1];
			String[] strar2 = s1.split(",");
			code = strar2[0].toString();
		}

		return code;
	}

	private void CountdownTimer(String code) {
		if (code.length() == 6) {
			CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long arg0) {
					btn_submit.setClickable(false);
					btn_submit.setText(arg0 / 1000 + "秒");
				}

				@Override
				public void onFinish() {
					btn_submit.setText("从新发送");
					btn_submit.setClickable(true);
				}
			};
			mTimer.start();
		}
	}

}
