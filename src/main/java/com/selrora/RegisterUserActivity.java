/*
 * Asks the server to send a registration code by SMS for a phone number pre-filled from SimUtil,
 * and on success opens RegisterVerificationActivity with that number. register validates the field
 * on the UI thread, posts the request on a worker thread and hands a Message to mHandle, whose
 * what value selects the UI reaction. Each handler branch dismisses the progress dialog itself.
 * getVerificationCode pulls a code out of SMS text, and CountdownTimer locks the submit button for
 * a minute.
 */
package com.selrora;

import android.app.Activity;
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

public class RegisterUserActivity extends Activity implements View.OnClickListener {

	private TextView bar_title;
	private Button bar_back;
	private Button btn_setup;
	private EditText Phone_textV;
	private TextView btn_submit;
	private PostUtil pUtil;
	private SimUtil simU;
	private Map<String, String> params;
	SharedPreferences usp;
	private ProgressDialog progressDialog;

	private Handler mHandle = new Handler() {
		Bundle mBundle;
		String message;
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// getData yields an empty Bundle for the failure and 901 messages, so message is null
			// there, and those branches show fixed string resources instead.
			mBundle = msg.getData();
			message=mBundle.getString("message");
			switch (msg.what) {
			case 1996750853:
				if(progressDialog!=null)progressDialog.dismiss();
				Toast.makeText(RegisterUserActivity.this, getResources().getString(R.string.request_failure), Toast.LENGTH_SHORT).show();
				break;
			// The 901 reply is a bare body, not JSON. This branch shows login_timeout and opens
			// whatever answers com.view.my_action without finishing this screen.
			case 1996750857:
				if(progressDialog!=null)progressDialog.dismiss();
				Toast.makeText(RegisterUserActivity.this, getResources().getString(R.string.login_timeout), Toast.LENGTH_SHORT).show();
				startActivity(new Intent("com.view.my_action"));
				break;
			case 1996750866:
				if(progressDialog!=null)progressDialog.dismiss();
				Bundle mmBundle=new Bundle();
				// The field is read again when the reply arrives, without trimming, so any edit
				// made while the request ran is what the next screen receives.
				mmBundle.putString("phoneNum", Phone_textV.getText().toString());
				Intent intent=new Intent(RegisterUserActivity.this, RegisterVerificationActivity.class);
				intent.putExtras(mmBundle); 
				startActivity(intent);
				 
				break; 
			 
			// Results 97, 98 and 99 map to three what values, and each of those branches only
			// toasts the server's message.
			case 1996750881:
				if(progressDialog!=null)progressDialog.dismiss();
				Toast.makeText(RegisterUserActivity.this, message, Toast.LENGTH_SHORT).show();
				break; 
			case 1996750882:
				if(progressDialog!=null)progressDialog.dismiss();
				Toast.makeText(RegisterUserActivity.this, message, Toast.LENGTH_SHORT).show();
				break; 
			case 1996750867:
				if(progressDialog!=null)progressDialog.dismiss();
				Toast.makeText(RegisterUserActivity.this, message, Toast.LENGTH_SHORT).show();
				break; 
				
			}
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityManager.getInstance().addActivity(this);
		setContentView(R.layout.register_user); 
		findViews();
		Init();
		BindListener();
	}

	private void findViews() {
		bar_back = (Button) findViewById(R.id.bar_back);
		btn_setup = (Button) findViewById(R.id.btn_setup);
		bar_title = (TextView) findViewById(R.id.bar_title);
		Phone_textV = (EditText) findViewById(R.id.Phone_textV);
		btn_submit = (Button) findViewById(R.id.btn_refresh);
	}

	private void BindListener() {
		bar_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bar_back:
			finish();
			break;
		case R.id.btn_refresh:
			register();
			break;

		}
	}

	private void Init() {
		bar_title.setText("注册");
		simU = new SimUtil(this);
		pUtil = new PostUtil(this);
		params = new HashMap<String, String>();
		// Pre-fills the phone number from SimUtil.getTel; the user can still edit it before
		// submitting.
		Phone_textV.setText(simU.getTel());
		btn_submit.setVisibility(View.VISIBLE);
		btn_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_register_selector));
		usp = getSharedPreferences("REG", MODE_PRIVATE);
	}

	public void register() {
		final String text_phone=Phone_textV.getText().toString().trim();
		// Empty or whitespace-only input stops here with a prompt, before any dialog or thread is
		// started.
		if (text_phone.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog = ProgressDialog.show(this, null, "正在获取验证码...", true, false); 
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resultInfo = null; 
				// text_phone is final, so the worker sends the value read at tap time; put
				// replaces the previous mobile entry in the shared params map.
				params.put("mobile",  text_phone);
				try {
					resultInfo = pUtil.sendPOSTRequestHttpClient(ConstantInterface.getUrl() + "/reg/receiveregmsgcode", params, 0);
					LogUtils.d("resultInfo=" + resultInfo); 
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msgMessage = new Message();
				Bundle mBundle = new Bundle();
				// Checked before JSON parsing: null (the post threw) or the body false is a
				// request failure, and 901 is a plain-text reply handled on its own.
				if (resultInfo == null || resultInfo.equals("false")) {

					msgMessage.what = 1996750853;
					mHandle.sendMessage(msgMessage);
				} else if (resultInfo.equals("901")){
					msgMessage = new Message();
					msgMessage.what = 1996750857;  //901
					mHandle.sendMessage(msgMessage);}
				else {

					try {
						// getString throws JSONException when result, message or, for result 1,
						// data is missing; the catch only logs, so nothing is sent to mHandle. A
						// result other than 1, 97, 98 or 99 sends what 0, which matches no case.
						JSONObject obj = new JSONObject(resultInfo);
						String result = obj.getString("result");
						String message = obj.getString("message"); 
						if (result.equals("1")) {
							msgMessage.what = 1996750866;
							String code=obj.getString("data");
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
						mHandle.sendMessage(msgMessage);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Takes the second colon-separated piece up to its first comma. For example,
	 * "code:123456,valid" splits to "123456,valid" and then to "123456". Text with no colon
	 * returns an empty string.
	 */
	private String getVerificationCode(String smsContent) {
		String code = "";
		if (smsContent.contains(":")) {
			code = smsContent.split(":")[1].split(",")[0].toString();
		}
		return code;
	}
 
	private void CountdownTimer(String code) { 
		// Only a six-character code starts the countdown; any other length leaves the button
		// unchanged.
		if (code.length() == 6) {
			// 倒计时60秒，一次1秒
			new CountDownTimer(60000, 1000) {
				public void onTick(long millisUntilFinished) { 
					btn_submit.setClickable(false);
					// Integer division shows whole seconds, for example 59500 ms left displays
					// 59秒.
					btn_submit.setText(millisUntilFinished / 1000 + "秒");
				}

				public void onFinish() {
					// When the 60 seconds end, the button shows the resend text and becomes
					// clickable again.
					btn_submit.setText("从新发送");
					btn_submit.setClickable(true);
				}
			}.start();
		}
	} 
}
