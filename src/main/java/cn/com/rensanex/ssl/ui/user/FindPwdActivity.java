/*
 * Collects a phone number for password recovery, checks it, and asks the "S_GetBackPassword" web
 * service to send a verification code. The view fields and the click handler are bound by xUtils
 * annotations, not by findViewById or setOnClickListener. When the reply has state 2, the returned
 * code and the phone go into the shared application object, and VerifyFindPwdActivity takes over.
 * This page then closes.
 */
package cn.com.rensanex.ssl.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.AbStrUtil;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 找回密码
 */
public class FindPwdActivity extends BaseActivity{
	@ViewInject(R.id.right_button)
	private Button mBtnHeadRight;
	@ViewInject(R.id.et_phone)
	private EditText mEtPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_find_pwd);
		setBarTitle("找回密码");
	}
	@OnClick({R.id.right_button})
	public void rightButtonClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			//下一步
			// 条件判断
			final String phone = mEtPhone.getText().toString().trim();
			// This assignment runs before validation, so any entry overwrites the shared value,
			// even an empty or invalid one; it is set again from the same phone when the reply
			// succeeds.
			application.loginname = phone;
			if (TextUtils.isEmpty(phone)) {
				showToast(R.string.error_phone);
				mEtPhone.setFocusable(true);
				mEtPhone.requestFocus();
				break;
			}
			// The format check runs only after the empty check, so each failure shows its own
			// toast and puts focus back in the field.
			if (!AbStrUtil.isMobileNo(phone)) {
				showToast(R.string.error_phone_expr);
				mEtPhone.setFocusable(true);
				mEtPhone.requestFocus();
				break;
			}
			// The dialog stays up until the web service callback dismisses it.
			showDialog("正在发送验证码，请稍候");
			//发送验证码
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("Mobile",phone);
			WebServiceUtils.callWebService(
					"S_GetBackPassword", map, new WebServiceUtils.WebServiceCallBack() {
						@Override
						public void callBack(Object result) {
							// Dismissing only while the dialog shows avoids closing a dialog that
							// is already gone.
							if(mProgressDialog.isShowing()){
								dismissDialog();
							}
							// State 1 carries a text in data, which is shown as is; state 2
							// carries the code in data and a user message in msg; any other state
							// is ignored, and the page stays open.
							Bean bean = JSON.parseObject(result.toString(), Bean.class);
							Log.e("code", "result.toString() "+result.toString());
							switch (bean.getState()) {
							case 1:
									showToast(bean.getData());
								break;
							case 2:// 保存验证码并进入验证页面
								String code = bean.getData();
								application.checkCode = code;
								application.loginname = phone;
								showToast(bean.getMsg());
								// Finishing here means going back from the verification screen
								// does not return to this page.
								startActivity(new Intent(mContext, VerifyFindPwdActivity.class));
								finish();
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
