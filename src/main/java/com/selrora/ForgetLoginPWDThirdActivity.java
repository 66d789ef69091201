/*
 * Third step of login-password recovery. The user types the new password twice into the same
 * field. The first valid entry is stored in UserSharedPrefs and the second is compared against it.
 * Each entry must be 6 to 12 ASCII letters or digits. When the two match and hasNetBeforeCall from
 * BaseActivity2 allows it, resetLoginPassword sends the password with the stored cookie through
 * ForgetLoginPWDCallBack, which reports to mHandle. On the one what value handled, the screen
 * toasts, starts the "com.view.my_action" intent action and finishes.
 */
package com.selrora;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Util.SimUtil;
import com.melsatia.ForgetLoginPWDCallBack;
import com.database.UserSharedPrefs;
import com.syveto.R;
import com.welleNia.PostUtil;
import com.lidroid.xutils.http.RequestParams;
import com.model.ProgressDialogManage;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录密码忘记
 */
public class ForgetLoginPWDThirdActivity extends BaseActivity2 implements
		View.OnClickListener {

	private Button bar_back;
	private Button btn_setup;
	private TextView btn_submit;
	private TextView bar_title;

	private SimUtil simU;
	private EditText code_textV;

	private UserSharedPrefs usp;

	private TextView phone_textV;// 手机号
	private String phoneNum;
	private TextView sendagain_textV;// 重发验证码
	private TextView hint_textV;// 提示标题

	private ProgressDialog progressDialog;
	private Map<String, String> params;
	private PostUtil pUtil;
	private String VerficationCode;

	private ProgressDialogManage dialogM;

	/**
	 * Tag is 0 until a valid first entry is stored and 1 after that. Nothing resets it, so every
	 * later submit compares against that first stored value.
	 */
	private int Tag = 0;

	/**
	 * Only one what value triggers an action. Any other value just closes both dialogs.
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

			switch (msg.what) {
			// password reset succeeded
			case 1996750866:
				toast(getResources().getString(R.string.login_timeout));
				startActivity(new Intent("com.view.my_action"));
				finish();
				break;
			}
		};
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			ActivityManager.getInstance().addActivity(this);
		setContentView(R.layout.forgetloginpwdthird);
		findViews();
		// Init runs before BindListener here, the reverse of the second step. Both depend on
		// findViews having filled the view fields.
		Init();
		BindListener();

	}

	private void findViews() {
		this.bar_back = (Button) findViewById(R.id.bar_back);
		this.btn_setup = (Button) findViewById(R.id.btn_setup);
		this.bar_title = (TextView) findViewById(R.id.bar_title);
		this.code_textV = (EditText) findViewById(R.id.code_textV);
		this.btn_submit = (Button) findViewById(R.id.btn_refresh);
		this.phone_textV = (TextView) findViewById(R.id.phone_textV);
		this.sendagain_textV = (TextView) findViewById(R.id.sendagain_textV);
		this.hint_textV = (TextView) findViewById(R.id.hint_textV);
	}

	private void BindListener() {
		this.bar_back.setOnClickListener(this);
		this.btn_submit.setOnClickListener(this);
	}

	private void Init() {
		bar_title.setText("忘记密码");
		hint_textV.setText(getResources().getString(R.string.passwordformat));
		this.simU = new SimUtil(this);
		this.btn_submit.setVisibility(View.VISIBLE);
		this.btn_submit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_register_selector));

		pUtil = new PostUtil(this);
		this.params = new HashMap<String, String>();
		this.usp = new UserSharedPrefs(this);
		dialogM = new ProgressDialogManage(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bar_back) {
			this.finish();
		} else if (id == R.id.btn_refresh) {
			Submit();
		}
	}

	private void Submit() {
		String password = code_textV.getText().toString().trim();
		// After trim, the whole string must be 6 to 12 characters from 0-9, A-Z and a-z. For
		// example, "abc123" passes, while "abc12" (5 characters) and "abc_123" (underscore) fail.
		Pattern pattern = Pattern.compile("^[0-9A-Za-z]{6,12}$");
		Matcher matcher = pattern.matcher(password);
		if (!matcher.matches()) {
			toast(getResources().getString(R.string.passwordformat));
		} else {
			// On the first valid entry the field is cleared, the hint switches to the repeat
			// prompt, and the password is written between openEditor and closeEditor, to be read
			// back by getPassword on the next submit.
			if (Tag == 0) {
				toast(getResources().getString(R.string.hint_password_again));
				hint_textV.setText(getResources().getString(
						R.string.hint_password_again));
				code_textV.setText("");
				usp.openEditor();
				usp.setPassword(password);
				usp.closeEditor();
				Tag++;
			} else {
				if (usp.getPassword().equals(password)) {
					// When hasNetBeforeCall returns false, no request is sent and the screen stays
					// as it is.
					if (hasNetBeforeCall()) {
						resetLoginPassword(password);
					}
				} else {
					toast(getResources().getString(R.string.password_disagree));
				}
			}
		}
	}

	private void resetLoginPassword(String password) {
		dialogM.CreateDialog(null,
				getResources().getString(R.string.reset_password_again));
		RequestParams params = new RequestParams();
		// The password goes as a body parameter, unlike the mobile number in the second step's
		// resend, which is sent as a query parameter.
		params.addBodyParameter("password", password);
		params.setHeader("Cookie", new UserSharedPrefs(this).getCookie());
		new ForgetLoginPWDCallBack(this).resetLoginPassword(params, mHandle);
	}
}
