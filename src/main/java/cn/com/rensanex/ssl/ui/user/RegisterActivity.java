/*
 * First registration step: checks the phone format and that the agreement box is ticked, stores
 * the phone in application.loginname, and calls the "S_CheckUser" web service. When the reply has
 * state 2, the returned code goes into application.checkCode and VerifyActivity opens; this page
 * stays on the stack, so back returns here. When the reply has state 1, its text is shown and the
 * inherited setRightButtonNotEnable is called.
 */
package cn.com.rensanex.ssl.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.AbStrUtil;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	private Button mBtnHeadRight;
	private EditText mEtPhone;
	private CheckBox mCkbAgree;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// initView must run before initListener, because the click listener attaches to the button
		// that initView finds.
		initView();
		initListener();
		initData();
	}
	@Override
	protected void initView() {
		super.initView();
		mBtnHeadRight = (Button) findViewById(R.id.right_button);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mCkbAgree = (CheckBox) findViewById(R.id.ckb_agree);
	}
	@Override
	protected void initListener() {
		super.initListener();
		mBtnHeadRight.setOnClickListener(this);
	}
	/**
	 * The one-argument Html.fromHtml is deprecated, so the warning is suppressed here.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void initData() {
		super.initData();
		setBarTitle("注册");
		// The agreement name is drawn in green by the font tag inside the HTML text.
		mCkbAgree.setText(Html.fromHtml("我已阅读并同意<font color=#8cc152>\"松山湖服务协议\"</font>"));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			// 下一步
			// 条件判断
			final String phone = mEtPhone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast(R.string.error_phone);
				mEtPhone.setFocusable(true);
				mEtPhone.requestFocus();
				break;
			}
			if (!AbStrUtil.isMobileNo(phone)) {
				showToast(R.string.error_phone_expr);
				mEtPhone.setFocusable(true);
				mEtPhone.requestFocus();
				break;
			}
			// 检测同意服务协议
			if (!mCkbAgree.isChecked()) {
				showToast("请阅读并同意“松山湖服务协议”");
				break;
			}
			showDialog("正在发送验证码，请稍候");
			//发送验证码
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("Mobile", phone);
			Log.d("aa", phone);
			// The phone is stored only after all checks pass; PasswordActivity later reads it as
			// the registration user name.
			application.loginname = phone;
			WebServiceUtils.callWebService(
					"S_CheckUser", map, new WebServiceUtils.WebServiceCallBack() {
						@Override
						public void callBack(Object result) {
							if(mProgressDialog.isShowing()){
								dismissDialog();
							}
							Bean bean = JSON.parseObject(result.toString(), Bean.class);
							switch (bean.getState()) {
							case 1:
								showToast(bean.getData());
								// After state 1 the inherited setRightButtonNotEnable is called on
								// the header button.
								setRightButtonNotEnable();
								break;
							case 2:// 保存验证码并进入验证页面
								String code = bean.getData();
								application.checkCode = code;
								showToast(bean.getMsg());
								// Unlike the password-recovery flow, this page does not finish, so
								// the user can come back and change the number.
								startActivity(new Intent(mContext, VerifyActivity.class));
								break;
							default:
								break;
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
