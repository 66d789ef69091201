/*
 * Second step of login-password recovery. It shows the phone number passed in the "phoneNum"
 * extra, starts a 60-second resend countdown, and lets the user either submit the SMS code or ask
 * for a new one. Submitting posts the code from a background thread to
 * /reg/checkResetPasswordCode; resending goes through ForgetLoginPWDCallBack. Both paths report to
 * mHandle as a Message whose what value picks the reaction. On the main thread the handler closes
 * the progress dialogs, then either toasts the server text or, once the code is accepted, opens
 * ForgetLoginPWDThirdActivity and finishes. Init must run before any click, because it creates
 * params, pUtil and dialogM, which the click paths and the handler use.
 */
package com.selrora;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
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
import com.melsatia.ForgetLoginPWDCallBack;
import com.database.UserSharedPrefs;
import com.entity.ConstantInterface;
import com.syveto.R;
import com.welleNia.PostUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.model.ProgressDialogManage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录密码--注册验证码
 */
public class ForgetLoginPWDSecondActivity extends Activity implements
		View.OnClickListener {
	private Button bar_back;
	private Button btn_setup;
	private TextView btn_submit;
	private TextView bar_title;
	private EditText code_textV;
	private SimUtil simU;

	private TextView phone_textV;// 手机号
	private String phoneNum;
	private TextView sendagain_textV;// 重发验证码

	private ProgressDialog progressDialog;
	private Map<String, String> params;
	private PostUtil pUtil;
	private String VerficationCode;
	private SharedPreferences usp;

	private ProgressDialogManage dialogM;

	/**
	 * The no-argument Handler constructor ties this handler to the looper of the thread that
	 * builds the activity, the main thread, so handleMessage may touch views. Both dialogs are
	 * dismissed before the switch because either the verify path or the resend path may have
	 * opened one. A message without a "message" entry leaves message null.
	 */
	private Handler mHandle = new Handler() {
		private Bundle mBundle;
		private String message;

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			dialogM.CancelDialog();

			mBundle = msg.getData();
			message = mBundle.getString("message");
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// A what value not listed here gets no reaction beyond the dialogs already closed
			// above.
			switch (msg.what) {
			// resend request accepted
			case 1996750914:
				// This overrides the red that onTick sets, but only until the next tick sets red
				// again while the countdown runs.
				sendagain_textV.setTextColor(getResources().getColor(
						R.color.grey_text));
				break;
			// request failed
			case 1996750853:
				Toast.makeText(ForgetLoginPWDSecondActivity.this,
						getResources().getString(R.string.request_failure),
						Toast.LENGTH_SHORT).show();
				break;
			// The server results "0", "90" and "99" map to this case and the next two, as set in
			// verifyCode. Each one only toasts the text the server sent.
			case 1996750872:
				Toast.makeText(ForgetLoginPWDSecondActivity.this, message,
						Toast.LENGTH_SHORT).show();
				break;

			case 1996750883:
				Toast.makeText(ForgetLoginPWDSecondActivity.this, message,
						Toast.LENGTH_SHORT).show();
				break;
			// code verified
			case 1996750866:
				Intent intent = new Intent(ForgetLoginPWDSecondActivity.this,
						ForgetLoginPWDThirdActivity.class);
				 startActivity(intent);
				// Finishing removes the code screen from the back stack, so Back from the third
				// step does not return here.
				finish();
				break;

			case 1996750888:
				Toast.makeText(ForgetLoginPWDSecondActivity.this, message,
						Toast.LENGTH_SHORT).show();
				break;

			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);
		setContentView(R.layout.register_user_verification);
		// findViews has to come first, because BindListener and Init both dereference the view
		// fields it fills.
		findViews();
		BindListener();
		Init();

	}

	private void findViews() {
		this.bar_back = (Button) findViewById(R.id.bar_back);
		this.btn_setup = (Button) findViewById(R.id.btn_setup);
		this.bar_title = (TextView) findViewById(R.id.bar_title);
		this.code_textV = (EditText) findViewById(R.id.code_textV);
		// The control with id btn_refresh acts as the submit button here, and onClick dispatches
		// verifyCode on that id.
		this.btn_submit = (Button) findViewById(R.id.btn_refresh);
		this.phone_textV = (TextView) findViewById(R.id.phone_textV);
		this.sendagain_textV = (TextView) findViewById(R.id.sendagain_textV);
	}

	private void BindListener() {
		this.bar_back.setOnClickListener(this);
		this.btn_submit.setOnClickListener(this);
		this.sendagain_textV.setOnClickListener(this);
	}

	private void Init() {
		// The countdown starts at once, so the resend link stays disabled for the first 60 seconds
		// after the screen opens.
		CountdownTimer();
		bar_title.setText("忘记密码");
		this.simU = new SimUtil(this);
		this.btn_submit.setVisibility(View.VISIBLE);
		this.btn_submit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_register_selector));

		// If the launching intent carries no extras, getExtras returns null and this line throws.
		this.phoneNum = getIntent().getExtras().getString("phoneNum");
		phone_textV.setText(phoneNum);
		sendagain_textV.getPaint()
				.setFlags(Paint.UNDERLINE_TEXT_FLAG);

		pUtil = new PostUtil(this);
		this.params = new HashMap<String, String>();
		this.usp = getSharedPreferences("REG", Context.MODE_PRIVATE);
		dialogM = new ProgressDialogManage(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bar_back) {
			this.finish();
		} else if (id == R.id.btn_refresh) {
			verifyCode();
		} else if (id == R.id.sendagain_textV) {
			Sendagain();
		}
	}

	/**
	 * The countdown is restarted first, so the link is disabled again while the resend runs. The
	 * request carries the mobile number as a query parameter and the stored cookie as a header,
	 * and the reply reaches mHandle.
	 */
	private void Sendagain() {
		CountdownTimer();
		dialogM.CreateDialog(null, getResources().getString(R.string.chechcode));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", phoneNum);
		params.setHeader("Cookie", new UserSharedPrefs(this).getCookie());
		new ForgetLoginPWDCallBack(this).forgetLoginPassword(params, mHandle);
	}

	private void CountdownTimer() {

		// The timer runs 60000 ms in 1000 ms ticks, and the label shows whole seconds. For
		// example, 59400 ms left divides to 59, giving "59秒后重发".
		CountDownTimer cdt = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Disabling on every tick keeps the link unclickable for the whole window. Only
				// onFinish enables it again.
				sendagain_textV.setEnabled(false);
				sendagain_textV.setText(millisUntilFinished / 1000 + "秒后重发");
				sendagain_textV.setTextColor(getResources().getColor(R.color.red));

			}

			@Override
			public void onFinish() {
				sendagain_textV.setText(getResources().getString(
						R.string.hint_user_resend));

				sendagain_textV.setEnabled(true);
			}
		};

		cdt.start();
	}

	private void verifyCode() {
		// Back may cancel the dialog, but a touch outside it may not. The code is read here on the
		// main thread before the worker thread starts.
		progressDialog = ProgressDialog.show(this, null, "正在验证短信验证码...", true,
				false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		VerficationCode = code_textV.getText().toString();
		new Thread(new Runnable() {
			public void run() {
				String resultInfo = null;
				// params is reused across submits, so putting "code" again replaces the earlier
				// value and only the latest code is sent.
				params.put("code", VerficationCode);

				try {
					resultInfo = pUtil.sendPOSTRequestHttpClient(
							ConstantInterface.getUrl()
									+ "/reg/checkResetPasswordCode", params, 1);
					LogUtils.d("resultInfo=" + resultInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msgMessage = new Message();
				Bundle mBundle = new Bundle();
				// A null result (a thrown exception or no response) or the literal "false" sends
				// the request-failure code with no Bundle, so the handler sees a null message.
				if (resultInfo == null || resultInfo.equals("false")) {
					msgMessage.what = 1996750853;
					mHandle.sendMessage(msgMessage);
					return;
				}

				String result;
				String message;
				// Both "result" and "message" must be present. getString throws JSONException if
				// either is missing, and then nothing is sent to the handler.
				try {
					JSONObject obj = new JSONObject(resultInfo);
					result = obj.getString("result");
					message = obj.getString("message");
					// A result other than the four listed leaves what at 0, which the handler
					// passes over after closing the dialogs.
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
			}
		}).start();
	}
}
