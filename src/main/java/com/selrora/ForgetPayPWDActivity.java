/*
 * Pay-password recovery screen that branches on whether an ID card is bound. If UserSharedPrefs
 * reports the idcard flag as "true", the wait and bind-now rows are disabled and the user submits
 * an ID number, which is sent by sendIdcardMsgCodeHasBind. Otherwise the vcode tag in
 * ForgetPayPWDSharedPrefs ("0", "1" or "2") sets the wait row's state and decides whether to ask
 * the server for the reset time window. Every ForgetPayPWDCallBack request reports to mHandle. Its
 * what value chooses between parsing the window into a one-day countdown, opening
 * SetNewPayPWDActivity, or handling an expired session.
 */
package com.selrora;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Util.Params;
import com.melsatia.ForgetPayPWDCallBack;
import com.database.ForgetPayPWDSharedPrefs;
import com.database.UserSharedPrefs;
import com.syveto.R;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.model.Dialog_Wait;
import com.model.ProgressDialogManage;
import com.service.AlarmService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付密码2
 */
public class ForgetPayPWDActivity extends BaseActivity2 implements
		Dialog_Wait.onDialogOKClickListener, View.OnClickListener {
	private Button mBtnLeft;

	private TextView bar_title;
	private LinearLayout wait_llayout;
	private LinearLayout bindnow_llayout;
	private EditText code_textV;
	private Button submit_btn;

	private ForgetPayPWDSharedPrefs fSP;

	private Dialog_Wait dialog;
	private ProgressDialogManage dialogM;

	private AlarmManager alarmManager;

	private String data;
	private Long minute;
	private Long time;
	private TextView wait_textV;
	private String idcard;
	private CountDownTimer cdt;

	/**
	 * The progress dialog is closed before every case, because each request path opens one through
	 * dialogM.
	 */
	private Handler mHandle = new Handler() {
		private Bundle mBundle;
		private String message;

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			dialogM.CancelDialog();

			mBundle = msg.getData();
			message = mBundle.getString("message");
			switch (msg.what) {
			// reset time received
			case 1996750866:
				// The "data" string carries two comma-separated numbers, which ParseData combines
				// with DAY_IN_MILLIS.
				data = mBundle.getString("data");
				ParseData(data);
				LogUtils.d("data" + data);
				break;
			case 1996816386:
				Intent intent = new Intent(ForgetPayPWDActivity.this,
						SetNewPayPWDActivity.class);
				// The activity is started for a result, so onActivityResult re-reads the vcode tag
				// when it returns.
				startActivityForResult(intent, 0);
				break;
			case 1996816385:
				fSP.openEditor();
				// Storing tag "1" means the next launch shows the waiting state and asks the
				// server for the time. Here the countdown starts locally with a full day.
				fSP.setVcodeTag("1");
				fSP.closeEditor();
				// 获取倒计时时间, one day in milliseconds
				time = DateUtils.DAY_IN_MILLIS;
				CountdownTimer();

				break;
			case 1996750914:
				Intent intent2 = new Intent(ForgetPayPWDActivity.this,
						SetNewPayPWDActivity.class);
				// The ID number checked in submitID is passed along. Because this is a plain
				// startActivity, the tag is not re-read on return.
				intent2.putExtra("idcard", idcard);
				startActivity(intent2);

				break;
			// session expired
			case 1996750857:
				toast(getResources().getString(R.string.login_timeout));
				startActivity(new Intent("com.view.my_action"));
				break;
			default:
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setLayout comes from BaseActivity2. Init must follow findViews because IsBindID touches
		// the rows, and it must precede BindListener because the Dialog_Wait that BindListener
		// registers is created in Init.
		setLayout(this, R.layout.forgetpaypwd);
		findViews();
		Init();
		BindListener();
	}

	private void BindListener() {
		dialog.registerListener(this);
		mBtnLeft.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		bindnow_llayout.setOnClickListener(this);
		wait_llayout.setOnClickListener(this);
	}

	private void findViews() {
		this.mBtnLeft = (Button) findViewById(R.id.bar_back);
		this.submit_btn = (Button) findViewById(R.id.submit_btn);
		this.bindnow_llayout = (LinearLayout) findViewById(R.id.bindnow_llayout);
		this.code_textV = (EditText) findViewById(R.id.code_textV);
		this.wait_llayout = (LinearLayout) findViewById(R.id.wait_llayout);
		this.bar_title = (TextView) findViewById(R.id.bar_title);
		this.wait_textV = (TextView) findViewById(R.id.wait_textV);
	}

	private void Init() {
		fSP = new ForgetPayPWDSharedPrefs(this);
		dialogM = new ProgressDialogManage(this);
		dialog = new Dialog_Wait(this);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		bar_title.setText(getResources().getString(R.string.forgetpaypwd));
		IsBindID();
	}

	private void IsBindID() {
		String idflag = new UserSharedPrefs(this).getIdcardflag();
		// Only the exact string "true" counts as bound. Any other value falls through to the
		// tag-based setup.
		if (idflag.equals("true")) {
			bindnow_llayout.setEnabled(false);
			wait_llayout.setEnabled(false);
		} else {
			InitBasedonVcodeTag();
		}
	}

	private void GetTime() {
		dialogM.CreateDialog(null, getResources().getString(R.string.syntime));
		RequestParams params = new Params(this).getParams();
		new ForgetPayPWDCallBack(this).queryResetPaypasswordTime(params, mHandle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		InitBasedonVcodeTag();
	}

	/**
	 * Tag "0" enables the wait row without a server call. Tags "1" and "2" both fetch the time
	 * window and differ only in label and enabled state. Any other tag leaves the row untouched.
	 */
	private void InitBasedonVcodeTag() {
		String tag = fSP.getVcodeTag();
		if (tag.equals("0")) {
			wait_llayout.setEnabled(true);

		} else if (tag.equals("1")) {
			wait_textV.setText("请耐心等待");
			wait_llayout.setEnabled(false);
			GetTime();
		} else if (tag.equals("2")) {
			wait_textV.setText("重发验证码");
			wait_llayout.setEnabled(true);
			GetTime();

		}
	}

	protected void onDestroy() {
		if (cdt != null) {
			cdt.cancel();
		}
		super.onDestroy();
	}

	private void submitID() {
		idcard = code_textV.getText().toString().trim();
		// The pattern asks for a nonzero first digit, then 13 to 16 digits, then one letter or
		// digit, 15 to 18 characters in all. For example, "123456789012345" (15 characters)
		// matches.
		Pattern pattern = Pattern.compile("[1-9]\\d{13,16}[a-zA-Z0-9]{1}");
		Matcher matcher = pattern.matcher(idcard);
		if (!matcher.matches()) {
			toast(getResources().getString(R.string.idcarddformat));
		} else {
			dialogM.CreateDialog(null,
					getResources().getString(R.string.chechcode));
			RequestParams params = new Params(this).addBodyParameter("idcard",
					idcard);
			new ForgetPayPWDCallBack(this).sendIdcardMsgCodeHasBind(params, mHandle);
		}
	}

	/**
	 * Schedules one start of AlarmService, 10000 ms after the current wall-clock time, waking the
	 * device if needed.
	 */
	private void TimePicker() {
		Intent intent = new Intent(this, AlarmService.class);
		PendingIntent pi = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);
		this.alarmManager.set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + 10000, pi);
	}

	protected void ParseData(String data) {
		String _data = data;
		// If the string has no comma, index 1 throws, and a part that is not numeric makes
		// Long.valueOf throw. For example, startT 1000 and endT 3601000 give 86400000 + 1000 -
		// 3601000 = 82800000 ms, which is 23 hours left.
		String startT = _data.split(",")[0];
		String endT = _data.split(",")[1];
		// remaining time: one day minus the time already elapsed
		time = DateUtils.DAY_IN_MILLIS + Long.valueOf(startT) - Long.valueOf(endT);
		// Zero or less means the day is over, so the user is offered a new code instead of a
		// countdown.
		if (time <= 0) {
			CreateDialog();
		} else {
			CountdownTimer();
		}

	}

	private void CreateDialog() {
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setMessage("是否获取短信验证码")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialogM.CreateDialog(null, getResources().getString(
										R.string.chechcode));
								RequestParams params = new Params(
										ForgetPayPWDActivity.this)
										.getParams();
								// Confirming sends the unbound-card code request, which reports to
								// the same handler. Cancel only closes the dialog.
								new ForgetPayPWDCallBack(ForgetPayPWDActivity.this)
										.sendIdcardMsgCodeNoBind(params,
												mHandle);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		// 创建一个对话框
		alertDialog.show();
		// 显示对话框

	}

	/**
	 * Called by Dialog_Wait when the user confirms it. Asks the server to update the reset time,
	 * and the reply arrives through mHandle.
	 */
	@Override
	public void onOk() {
		dialogM.CreateDialog(null, getResources().getString(R.string.wait));
		RequestParams params = new Params(this).getParams();
		new ForgetPayPWDCallBack(this).updateResetPaypasswordTime(params, mHandle);
	}

	private void CountdownTimer() {
		// The earlier timer is cancelled so that only one countdown writes to wait_textV.
		if (cdt != null) {
			cdt.cancel();
		}
		// The timer ticks once a minute and shows hours:minutes, with minutes not zero-padded. For
		// example, 82800000 ms is 82800 s, giving 23 hours and 1380 % 60 = 0 minutes, so the label
		// reads "剩余时间23:0".
		cdt = new CountDownTimer(time, DateUtils.MINUTE_IN_MILLIS) {
			@Override
			public void onTick(long millisUntilFinished) {
				wait_llayout.setEnabled(false);
				wait_textV.setText("剩余时间"
						+ (millisUntilFinished / 1000) / 60 / 60 + ":"
						+ (millisUntilFinished / 1000) / 60 % 60);
				wait_textV.setTextColor(getResources().getColor(R.color.red));
			}

			@Override
			public void onFinish() {

				wait_textV.setText(getResources().getString(
						R.string.hint_user_resend));
				wait_llayout.setEnabled(true);
			}
		};

		cdt.start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bar_back) {
			this.finish();
		} else if (id == R.id.submit_btn) {
			submitID();
		} else if (id == R.id.bindnow_llayout) {
			startActivity(BindIdActivity.class);
		} else if (id == R.id.wait_llayout) {
			// A click on the wait row opens Dialog_Wait, and its OK button leads to onOk.
			dialog.createDialog();
		}
	}

}
