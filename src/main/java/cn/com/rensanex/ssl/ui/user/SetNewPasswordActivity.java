/*
 * Lets a user enter a new password and sends it, together with the login name held in the
 * application object as the mobile number, to the S_GetBackPassword2 web service. onCreate runs
 * initView, initListener and initData in that order, so the views are found before listeners are
 * attached to them. A checkbox switches the field between masked and plain text. A reply with
 * state 2 logs the session out and opens Wi_FiActivity in place of this screen, while state 1 only
 * shows the server's message.
 */
package cn.com.rensanex.ssl.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.ui.wifi.Wi_FiActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

/**
 * 重设密码
 */
public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private Button mBtnHeadRight;
	private EditText mEtPassword;
	private CheckBox mShowPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_new_password);
		initView();
		initListener();
		initData();
	}
	
	@Override
	protected void initView() {
		super.initView();
		mBtnHeadRight = (Button) findViewById(R.id.right_button);
		mEtPassword = (EditText) findViewById(R.id.et_password);
		mShowPwd = (CheckBox) findViewById(R.id.ckb_show);
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		mBtnHeadRight.setOnClickListener(this);
		mShowPwd.setOnCheckedChangeListener(this);
	}
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows the characters as typed and unchecked masks them again; only the display
		// changes, not the text the field holds.
		if (isChecked) {
			mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button://重设密码
			// Length is checked after trimming, so spaces at either end don't count: "  abc12  "
			// becomes "abc12", which has 5 characters and is refused, a 20-character value passes
			// and 21 characters fail.
			String password = mEtPassword.getText().toString().trim();
			if(TextUtils.isEmpty(password)||password.length()<6||password.length()>20){
				showToast(R.string.error_pwd);
				// Focus goes back to the field so the user can correct the entry, and no request
				// is sent.
				mEtPassword.setFocusable(true);
				mEtPassword.requestFocus();
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pwd", password);
			map.put("Mobile", application.loginname);
			Log.d("webservice", String.valueOf(application.loginname));
			showDialog("正在修改密码");
			WebServiceUtils.callWebService("S_GetBackPassword2", map, new WebServiceUtils.WebServiceCallBack() {
				@Override
				public void callBack(Object result) {
					Log.i("info", String.valueOf(result));
					// The dialog is closed before the result is looked at, so it goes away on
					// every reply, a null one included.
					dismissDialog();
					if (result != null) {
						Bean bean = JSON.parseObject(result.toString(), Bean.class);
						int status = bean.getState();
						switch (status) {
						case 1:
							application.showToast(mContext,bean.getMsg());
							break;
						// State 2 ends the session: the user is logged out, the Wi-Fi screen
						// starts, and this activity finishes so Back does not return to it; any
						// state other than 1 or 2 does nothing.
						case 2:
							application.showToast(mContext,bean.getMsg());
							application.logout();
							startActivity(new Intent(mContext,Wi_FiActivity.class));
							finish();
							break;
						default:
							break;
						}
					}
				}
				
				@Override
				public Context connectException() {
					return mContext;
				}
			});
			break;
		default:
			break;
		}
	}

}
