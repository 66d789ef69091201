/*
 * Screen for resetting the payment password with an SMS code: the user enters the code, a
 * six-character password and its confirmation, and can ask for the code again. Requests go through
 * ForgetPayPWDCallBack, which receives mHandle. The handler closes the progress dialog on every
 * message, closes this screen and the earlier reset screens on the success code, and starts the
 * 60-second resend countdown on either code-sent reply. Init decides at start whether to request a
 * code at once (a "tag" extra is present) or only start the countdown. dialogM must exist before
 * any request, and Init creates it.
 */
package com.selrora;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Util.Params;
import com.melsatia.ForgetPayPWDCallBack;
import com.database.UserSharedPrefs;
import com.syveto.R;
import com.lidroid.xutils.http.RequestParams;
import com.model.ProgressDialogManage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetNewPayPWDActivity extends BaseActivity2 implements
		View.OnClickListener {
	private Button mBtnLeft;
	private Button submit_btn;
	private TextView sendagain_textV, bar_title;
	private TextView phone_textV;
	private EditText code_textV;
	private EditText password_EditT, passwordconfirm_EditT;// 密码输入框，密码确认框
	private String code, password, passwordconfirm;// 验证码，密码，确认密码
	private ProgressDialogManage dialogM;

	private Handler mHandle = new Handler() {
		private String message;
		private Bundle mBundle;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closing first means every reply, including codes that fall to default, removes the
			// dialog opened by the request.
			dialogM.CancelDialog();
			mBundle = msg.getData();
			message = mBundle.getString("message");

			switch (msg.what) {
			case 1996750866:// 找回密码，修改成功
				FinishActivities();
				break;

			// The code-sent replies (with and without a bound ID) start the resend countdown.
			case 1996750914:
			case 1996816386:
				CountdownTimer();
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.setnewpaypwd);
		findViews();
		Init();
		BindListener();

	}

	private void BindListener() {
		mBtnLeft.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		sendagain_textV.setOnClickListener(this);
	}

	private void findViews() {
		mBtnLeft = (Button) findViewById(R.id.bar_back);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		code_textV = (EditText) findViewById(R.id.code_textV);
		bar_title = (TextView) findViewById(R.id.bar_title);
		password_EditT = (EditText) findViewById(R.id.password_EditT);
		passwordconfirm_EditT = (EditText) findViewById(R.id.passwordconfirm_EditT);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		sendagain_textV = (TextView) findViewById(R.id.sendagain_textV);
		phone_textV = (TextView) findViewById(R.id.phone_textV);
		bar_title = (TextView) findViewById(R.id.bar_title);
	}

	/**
	 * Taken from the "idcard" extra; it is null when the starter passed none, and then a resend
	 * uses the no-bind request.
	 */
	private String idcard;

	/**
	 * 初始化
	 */
	private void Init() {

		idcard = getIntent().getStringExtra("idcard");
		phone_textV.setText(new UserSharedPrefs(this).getMobile());
		dialogM = new ProgressDialogManage(SetNewPayPWDActivity.this);

		bar_title.setText(getResources()
				.getString(R.string.modifypaypwd));
		Intent intent = getIntent();

		// Only the presence of "tag" matters; its value is never read.
		if (intent != null && intent.getStringExtra("tag") != null) {
			sendIdcardMsgCodeNoBind();// 发送短信校验码，没有绑定用户信息
		} else {
			// Without "tag", no request is made here; the resend link is simply locked for 60
			// seconds straight away.
			CountdownTimer();// 倒计时
		}
	}
/**
 * 发送短信验证码（未绑定）
 */
	public void sendIdcardMsgCodeNoBind() {
		dialogM.CreateDialog(null, this.getResources().getString(R.string.chechcode));
		// Unlike submitID, the parameters come from the Params helper rather than being built here
		// by hand.
		RequestParams params = new Params(this).getParams();
		ForgetPayPWDCallBack mCallBack = new ForgetPayPWDCallBack(this);
		mCallBack.sendIdcardMsgCodeNoBind(params, mHandle);
	}

	/**
	 * 发送短信验证码
	 */
	private void submitID() {
		dialogM.CreateDialog(null, this.getResources().getString(R.string.chechcode));
		RequestParams params = new RequestParams();
		UserSharedPrefs usp = new UserSharedPrefs(this);
		// The cookie stored in UserSharedPrefs is sent as a header so the request carries the
		// saved session.
		params.setHeader("Cookie", usp.getCookie());
		params.addBodyParameter("r", "android");
		// With an ID card number the has-bind request is used; without one this falls back to the
		// same no-bind request as Init.
		if (idcard != null) {
			params.addBodyParameter("idcard", idcard);
			ForgetPayPWDCallBack mCallBack = new ForgetPayPWDCallBack(this);
			mCallBack.sendIdcardMsgCodeHasBind(params, mHandle);
		} else {
			ForgetPayPWDCallBack mCallBack = new ForgetPayPWDCallBack(this);
			mCallBack.sendIdcardMsgCodeNoBind(params, mHandle);
		}

	}

	/**
	 * 倒计时
	 */
	private void CountdownTimer() {
		// 60000 ms in total with a tick every 1000 ms. Each tick disables the link and shows whole
		// seconds, e.g. 59400 / 1000 = 59, giving "59秒后重发". Every code-sent reply starts another
		// timer.
		new CountDownTimer(60 * 1000, 1000) {
			public void onTick(long millisUntilFinished) {
				sendagain_textV.setEnabled(false);
				sendagain_textV.setText(millisUntilFinished / 1000 + "秒后重发");
				sendagain_textV.setTextColor(getResources().getColor(
						R.color.red));
			}

			public void onFinish() {

				// After the last tick the resend hint is restored and the link becomes clickable
				// again.
				sendagain_textV
						.setText(getResources().getString(
								R.string.hint_user_resend));
				sendagain_textV.setEnabled(true);
			}
		}.start();
	}

	/**
	 * 销毁Activity
	 */
	protected void FinishActivities() {
		// Besides closing itself, it passes ForgetPayPWDActivity and setCodeActivity to the base
		// class's removeActivity, so the earlier screens of the flow are handled too.
		finish();
		super.removeActivity(ForgetPayPWDActivity.class);
		super.removeActivity(setCodeActivity.class);
	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.bar_back) {
			finish();
		} else if (id == R.id.submit_btn) {
			submit();
		} else if (id == R.id.sendagain_textV) {
			submitID();
		}
	}

	/**
	 * 重置支付密码接口
	 */
	private void submit() {
		// Inputs are trimmed, so leading and trailing spaces neither count toward the length nor
		// reach the server.
		code = code_textV.getText().toString().trim();// 获取输入的验证码
		password = password_EditT.getText().toString().trim();// 获取输入的密码
		passwordconfirm = passwordconfirm_EditT.getText().toString().trim();// 再次获取窗口的密码
		// 6位数字或字母
		Pattern pattern = Pattern.compile("^[0-9A-Za-z]{6,6}$");
		Matcher matcher_password = pattern.matcher(password);
		Matcher matcher_passwordconfirm = pattern.matcher(passwordconfirm);
		// Checks run in order: empty, then format, then equality; only the first failing check
		// shows a toast and returns.
		if (code.equals("") || password.equals("")
				|| passwordconfirm.equals("")) {

			toast("验证码/支付密码/确认支付密码不能为空");
			return;

		} else if (!matcher_password.matches()
				|| !matcher_passwordconfirm.matches()) {

			toast(getResources().getString(R.string.passwordwrongformat));
			return;

		} else if (!password.equals(passwordconfirm)) {

			toast(getResources().getString(R.string.password_inconformity));
			return;

		} else {
			dialogM.CreateDialog(null, this.getResources().getString(R.string.resetpaypwd));
			RequestParams params = new RequestParams();
			UserSharedPrefs usp = new UserSharedPrefs(this);
			params.setHeader("Cookie", usp.getCookie());
			params.addBodyParameter("r", "android");
			// The confirmation is not sent; only code and paypassword go to the server.
			params.addBodyParameter("code", code);
			params.addBodyParameter("paypassword", password);
			ForgetPayPWDCallBack mCallBack = new ForgetPayPWDCallBack(this);
			mCallBack.resetPaypassword(params, mHandle);
		}

	}
}
