/*
 * Second step of registration: shows the phone number passed in the "phoneNum" extra, lets the
 * user type the SMS code, and either checks it or asks for a new one. verifyCode and sendAgain
 * each run a blocking POST on a new worker thread. Each turns the reply into a Message whose what
 * field picks an outcome and posts it to mHandle, which runs on the thread that created the
 * activity. The handler first dismisses the progress dialog, then opens
 * RegisterSetusernamepwdActivity on success or shows a toast. Init must run before any click,
 * because it creates pUtil and params, which both requests use.
 */
package com.selrora;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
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

public class RegisterVerificationActivity extends Activity implements
		View.OnClickListener {

	private Button bar_back, btn_setup;
	private TextView bar_title;
	private TextView btn_submit;
	private EditText code_textV;
	private TextView sendagain_textV;
	private TextView phone_textV;
	private ProgressDialog progressDialog;
	/**
	 * Copied from the EditText on the UI thread before the worker starts, so the thread reads a
	 * plain String rather than the view.
	 */
	private String VerficationCode;// 卐 手机验证码
	private String phoneNum;
	private SimUtil simU;
	private SharedPreferences usp;
	private PostUtil pUtil;
	/**
	 * Shared request map reused across verify attempts; each attempt overwrites the "code" key, so
	 * only the latest code is sent.
	 */
	private Map<String, String> params;
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it binds to
	 * that thread's looper and handleMessage runs there, where touching views and starting
	 * activities is allowed.
	 */
	private Handler mHandle = new Handler() {
		private Bundle mBundle;
		private String message;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mBundle = msg.getData();
			message = mBundle.getString("message");
			// Dismissal comes before the switch so the dialog closes for every code, including
			// ones that fall to default; progressDialog is still null if only sendAgain has run,
			// hence the check.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
			case 1996750866:// 卐 验证短信验证码成功，提示相关信息
				Intent intent = new Intent(RegisterVerificationActivity.this,
						RegisterSetusernamepwdActivity.class);
				// Finishing right after starting the next step keeps this screen out of the back
				// stack, so Back on the next screen does not return here.
				startActivity(intent);
				finish();
				break;

			case 1996750872:// 卐 验证短信失败，提示相关信息
				Toast.makeText(RegisterVerificationActivity.this, message,
						Toast.LENGTH_SHORT).show();
				break;
			// verifyCode maps result "90" to this case and "99" to the next; like the failure
			// case, both only toast the server's message.
			case 1996750883:
				Toast.makeText(RegisterVerificationActivity.this, message,
						Toast.LENGTH_SHORT).show();
				break;
			case 1996750888:
				Toast.makeText(RegisterVerificationActivity.this, message,
						Toast.LENGTH_SHORT).show();
				break;
			// Posted when the request threw, returned null or returned the literal "false"; no
			// message key is read, so a fixed resource string is shown.
			case 1996750853:// 请求失败
				Toast.makeText(
						RegisterVerificationActivity.this,
						RegisterVerificationActivity.this.getResources()
								.getString(R.string.request_failure),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().addActivity(this);
		setContentView(R.layout.register_user_verification);
		findViews();
		BindListener();
		Init();
	}

	private void findViews() {
		bar_back = (Button) findViewById(R.id.bar_back);
		btn_setup = (Button) findViewById(R.id.btn_setup);
		bar_title = (TextView) findViewById(R.id.bar_title);
		code_textV = (EditText) findViewById(R.id.code_textV);
		btn_submit = (Button) findViewById(R.id.btn_refresh);
		phone_textV = (TextView) findViewById(R.id.phone_textV);
		sendagain_textV = (TextView) findViewById(R.id.sendagain_textV);
	}

	private void BindListener() {
		bar_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		sendagain_textV.setOnClickListener(this);
	}

	private void Init() {
		bar_title.setText("注册账号");
		simU = new SimUtil(RegisterVerificationActivity.this);
		btn_submit.setVisibility(View.VISIBLE);
		btn_submit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_register_selector));
		// getExtras() is null when the starter passed no extras, which makes this line throw, so
		// the caller must supply "phoneNum".
		phoneNum = getIntent().getExtras().getString("phoneNum");
		phone_textV.setText(phoneNum);
		// The underline makes the resend text read as a link.
		sendagain_textV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		pUtil = new PostUtil(RegisterVerificationActivity.this);
		params = new HashMap<String, String>();
		usp = getSharedPreferences("REG", MODE_PRIVATE);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bar_back:// 返回
			finish();
			break;
		case R.id.btn_refresh:// 验证
			verifyCode();
			break;
		case R.id.sendagain_textV:// 重发验证码
			sendAgain();
			break;
		}

	}

	/**
	 * 重新获取验证码：与上一步相同的请求，新的会话 Cookie 替换旧的。
	 */
	private void sendAgain() {
		new Thread(new Runnable() {
			public void run() {
				// A separate map holding only "mobile", so the shared params, which may already
				// hold "code", are not sent with this request.
				Map<String, String> mobile = new HashMap<String, String>();
				mobile.put("mobile", phoneNum);
				String resultInfo = null;
				try {
					resultInfo = pUtil.sendPOSTRequestHttpClient(
							ConstantInterface.getUrl() + "/reg/receiveregmsgcode", mobile, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msgMessage = new Message();
				Bundle mBundle = new Bundle();
				// Starts as the request-failure code and is switched only when the reply parses
				// and has a "message"; a JSONException leaves it unchanged, so the user still gets
				// the failure toast.
				msgMessage.what = 1996750853;
				if (resultInfo != null && !resultInfo.equals("false")) {
					try {
						mBundle.putString("message", new JSONObject(resultInfo).getString("message"));
						// Any parsed reply, whatever its result, goes through the same case as a
						// failed code check, which only toasts the server text.
						msgMessage.what = 1996750872;// 显示服务器的提示
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				msgMessage.setData(mBundle);
				mHandle.sendMessage(msgMessage);
			}
		}).start();
	}

	/**
	 * 卐 验证短信验证码
	 */
	private void verifyCode() {
		// show() makes the dialog indeterminate and not cancelable; the next two lines let Back
		// cancel it while touches outside still do nothing.
		progressDialog = ProgressDialog.show(RegisterVerificationActivity.this,
				null, "正在验证短信验证码...", true, false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		VerficationCode = code_textV.getText().toString();
		new Thread(new Runnable() {

			public void run() {
				
				String resultInfo = null;
				params.put("code", VerficationCode);
				
				try {
					resultInfo = pUtil.sendPOSTRequestHttpClient(
							ConstantInterface.getUrl() + "/reg/vmsgcode", params, 1);
					LogUtils.d("resultInfo=" + resultInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Message msgMessage = new Message();
				Bundle mBundle = new Bundle();
				// Example: {"result":"90","message":"..."} gives 1996750883 and a toast. A result
				// outside 1, 0, 90 and 99 leaves what at 0, which the handler treats as default:
				// the dialog closes and nothing else is shown.
				if (resultInfo != null && !resultInfo.equals("false")) {
					try {
						JSONObject obj = new JSONObject(resultInfo);
						String result = obj.getString("result");
						String message = obj.getString("message");
						
						if (result.equals("1")) {
							msgMessage.what = 1996750866;
						}
						if (result.equals("0")) {
							msgMessage.what = 1996750872;
						}
						if (result.equals("90")) {
							msgMessage.what = 1996750883;
						}
						if (result.equals("99")) {
							msgMessage.what = 1996750888;
						}
						mBundle.putString("message", message);
						msgMessage.setData(mBundle);
						mHandle.sendMessage(msgMessage);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// No bundle is attached, so getData returns an empty Bundle and message is
					// null, which this case never reads.
					msgMessage.what = 1996750853;
					mHandle.sendMessage(msgMessage);
				}
			}
		}).start();
	}

}
