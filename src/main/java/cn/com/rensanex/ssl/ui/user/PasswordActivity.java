/*
 * Final registration step: takes a password for the phone number that RegisterActivity left in
 * application.loginname. It checks the password length and calls the "Register" web service with
 * that number, the password, the device type "3" and the push identifiers from "push" preferences.
 * State 100 opens MainActivity and closes this page, while state 204 reports an existing user. A
 * checkbox switches the field between masked and plain text.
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

import cn.com.rensanex.ssl.MainActivity;
import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

/**
 * 设置密码
 */
public class PasswordActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	private Button mBtnHeadRight;
	private EditText mEtPassword;
	private CheckBox mShowPwd;
	private String user_id;//设备号
	private String channel_id; //通道号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_password);
		// initView must come before initListener, because the listeners attach to the views that
		// initView finds.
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
		setBarTitle("注册");
		sharedPreferences = getSharedPreferences("push", Context.MODE_PRIVATE);
		user_id = sharedPreferences.getString("user_id", "");
		// Both identifiers default to an empty string when the "push" preferences lack them, and
		// they are sent in that form.
		channel_id = sharedPreferences.getString("channel_id", "");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			
			final String password = mEtPassword.getText().toString().trim();
			// The trimmed password must be 6 to 20 characters; for example, a 21-character entry
			// is rejected.
			if (TextUtils.isEmpty(password) || password.length()<6 || password.length()>20) {
				showToast(R.string.error_pwd);
				mEtPassword.setFocusable(true);
				mEtPassword.requestFocus();
				break;
			}
			showDialog("注册中，请稍候");
			HashMap<String, Object> properties = new HashMap<String, Object>();
			// The number comes from the shared application object, where RegisterActivity set it
			// before the verification step.
			properties.put("user_name", application.loginname);//注册手机号
			properties.put("pass_word", password);//注册密码
			properties.put("device_type", "3");//手机标识
			properties.put("user_id", user_id);//用户标识
			properties.put("channel_id", channel_id);//推送标识
			
			Log.d("aa", application.loginname+","+"3"+","+user_id+","+channel_id);
			
			WebServiceUtils.callWebService(
					"Register", properties, new WebServiceUtils.WebServiceCallBack() {
						
						@Override
						public void callBack(Object result) {
							// Only a non-null result is parsed, and the dialog is closed only
							// inside this check.
							if(result != null ){
								if(mProgressDialog.isShowing()){
									dismissDialog();
								}
								
								Bean bean = JSON.parseObject(result.toString(), Bean.class);
								int state = bean.getState();
								switch (state) {
								case 100://已成功
									showToast("注册成功");
									startActivity(new Intent(mContext, MainActivity.class));
									finish();
									break;
								case 204://用户已经存在
									showToast("用户已存在");
									break;
								// Other states show nothing and leave the page open.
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

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// When checked, the field shows plain text through HideReturnsTransformationMethod; when
		// unchecked, PasswordTransformationMethod masks it again.
		if (isChecked) {
			mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}else {
			mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
}
