/*
 * Requests a registration SMS code for a phone number, then reads the code from the incoming SMS
 * instead of having the user type it. register posts the number on a worker thread and sends
 * mHandle a Message. On success the handler registers an SMSReceiver that is given mHandle. A
 * later message carrying smsContent is parsed by getVerificationCode and forwarded with the phone
 * number to RegisterVerificationActivity. The progress dialog stays up from the request until that
 * message or an error branch dismisses it, and onDestroy unregisters any receiver that was
 * registered.
 */
package com.selrora;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.Util.SMSReceiver;
import com.Util.SimUtil;
import com.entity.ConstantInterface;
import com.syveto.R;
import com.welleNia.PostUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUserActivityOld extends Activity implements View.OnClickListener {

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
	private SMSReceiver sms;

	private Handler mHandle = new Handler() {
		Bundle mBundle;
		String message;
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mBundle = msg.getData();
			// getData returns an empty Bundle when none was set, so message is null for the
			// failure and 901 branches, which show string resources instead.
			message=mBundle.getString("message");
			switch (msg.what) {
			case 1996750853:
				if(progressDialog!=null)progressDialog.dismiss();
				Toast.makeText(RegisterUserActivityOld.this, getResources().getString(R.string.request_failure), Toast.LENGTH_SHORT).show();
				break;
			// Bare 901 reply: shows login_another and opens whatever answers com.view.my_action,
			// leaving this screen open.
			case 1996750857:
				if(progressDialog!=null)progressDialog.dismiss();
				Toast.makeText(RegisterUserActivityOld.this, getResources().getString(R.string.login_another), Toast.LENGTH_SHORT).show();
				startActivity(new Intent("com.view.my_action"));
				break;
				
			// Success leaves the dialog showing and starts listening for SMS_RECEIVED broadcasts;
			// the extra Thread only performs the registration call.
			case 1996750866:
				
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 先注销上一次注册的接收器, 避免重复注册
						if (sms != null) {
							unregisterReceiver(sms);
						}
						// The receiver is handed mHandle, and the sms field keeps it so that the
						// next success or onDestroy can unregister it.
						sms=new SMSReceiver(mHandle);
						IntentFilter intentFilter = new IntentFilter(); 
						intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
						registerReceiver(sms , intentFilter);
					}}).start(); 
				break;
				
			// Expects the bundle key smsContent. The parsed code and the field's current,
			// untrimmed phone text go to RegisterVerificationActivity under verificationcode and
			// phoneNum.
			case 1996750869:  
				if(progressDialog!=null)progressDialog.dismiss();
				mBundle=msg.getData();
				String smsContent=mBundle.getString("smsContent");
				String VerificationCode=getVerificationCode(smsContent); 
				Bundle mmBundle=new Bundle();
				mmBundle.putString("verificationcode", VerificationCode);
				mmBundle.putString("phoneNum", Phone_textV.getText().toString());
				Intent intent=new Intent(RegisterUserActivityOld.this, RegisterVerificationActivity.class);
				intent.putExtras(mmBundle); 
				startActivity(intent);
				 
				break; 
			 
			// Results 97, 98 and 99 map to three what values, and each of those branches only
			// dismisses the dialog and toasts the server's message.
			case 1996750881:
				if(progressDialog!=null)progressDialog.dismiss();
				Toast.makeText(RegisterUserActivityOld.this, message, Toast.LENGTH_SHORT).show();
				break; 
			case 1996750882:
				if(progressDialog!=null)progressDialog.dismiss();
				Toast.makeText(RegisterUserActivityOld.this, message, Toast.LENGTH_SHORT).show();
				break; 
			case 1996750867:
				if(progressDialog!=null)progressDialog.dismiss();
				Toast.makeText(RegisterUserActivityOld.this, message, Toast.LENGTH_SHORT).show();
				break; 
				
			}
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register_user); 
		findViews();
		Init();
		BindListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// sms stays null until the first successful request, so a screen closed before then skips
		// unregistering.
		if (sms != null) {
			unregisterReceiver(sms);
		}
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
		// Pre-fills the phone number from SimUtil.getTel; the user may edit it before tapping
		// submit.
		Phone_textV.setText(simU.getTel());
		btn_submit.setVisibility(View.VISIBLE);
		btn_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_register_selector));
		usp = getSharedPreferences("REG", MODE_PRIVATE);
	}

	public void register() {
		final String text_phone=Phone_textV.getText().toString().trim();
		// Empty or whitespace-only input stops here with a prompt, before any dialog or worker
		// thread starts.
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
				// params is a field map shared across taps; put replaces the earlier mobile value,
				// and final text_phone fixes the number read at tap time.
				params.put("mobile",  text_phone);
				try {
					resultInfo = pUtil.sendPOSTRequestHttpClient(ConstantInterface.getUrl() + "/reg/receiveregmsgcode", params, 0);
					LogUtils.d("resultInfo=" + resultInfo); 
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msgMessage = new Message();
				Bundle mBundle = new Bundle();
				// A null reply (the post threw) or the body false counts as a request failure, and
				// a bare 901 is handled without JSON parsing.
				if (resultInfo == null || resultInfo.equals("false")) {

					msgMessage.what = 1996750853;
					mHandle.sendMessage(msgMessage);
				} else if (resultInfo.equals("901")){
					msgMessage = new Message();
					msgMessage.what = 1996750857;
					mHandle.sendMessage(msgMessage);}
				else {

					try {
						// getString throws JSONException if result, message or, for result 1, data
						// is missing; the catch only logs, so no message is sent. Any result other
						// than 1, 97, 98 or 99 leaves what at 0, which matches no case.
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
	 * Returns the text after the first colon, cut at the next comma. For example,
	 * "code:123456,valid" gives "123456", and SMS text without a colon gives an empty string.
	 */
	private String getVerificationCode(String smsContent) {
		String code = "";
		if (smsContent.contains(":")) {
			code = smsContent.split(":")[1].split(",")[0].toString();
		}
		return code;
	}
 
	private void CountdownTimer(String code) { 
		// Only a six-character code starts the 60-second lock; any other length leaves the button
		// untouched.
		if (code.length() == 6) {
			// 倒计时60秒，一次1秒
			new CountDownTimer(60000, 1000) {
				public void onTick(long millisUntilFinished) { 
					btn_submit.setClickable(false);
					// millisUntilFinished / 1000 is integer division, so 42800 ms left displays
					// 42秒.
					btn_submit.setText(millisUntilFinished / 1000 + "秒");
				}

				public void onFinish() {
					btn_submit.setText("从新发送");
					btn_submit.setClickable(true);
				}
			}.start();
		}
	} 
}
