/*
 * Collects a suggestion (title, content, category and email) and submits it through the
 * "S_FeedBack" web service call. A radio group sets the numeric category, the header's right
 * button triggers feedback, and the JSON reply decides whether the screen closes.
 */
package cn.com.rensanex.ssl.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.Utils;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 我要建议
 */
public class FeedBackActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	@ViewInject(R.id.title)
	private EditText title;
	@ViewInject(R.id.content)
	private EditText content;
	@ViewInject(R.id.radioGroup)
	private RadioGroup radioGroup;
	@ViewInject(R.id.right_button)
	private Button rightButton;
	@ViewInject(R.id.email)
	private EditText emailEdit;
	/**
	 * Category code sent as "Type"; it starts as the value set for radiobutton1 and changes only
	 * through onCheckedChanged.
	 */
	int type = 286;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_advice);
		setBarTitle("我要建议");
		initView();
	}

	@Override
	public void initView() {
		radioGroup.setOnCheckedChangeListener(this);
	}

	@OnClick(R.id.right_button)
	public void onClickRightBtn(View v) {
		feedback();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radiobutton1:
			type = 286;
			break;
		case R.id.radiobutton2:
			type = 284;
			break;
		case R.id.radiobutton3:
			type = 285;
			break;
		case R.id.radiobutton4:
			type = 287;
			break;
		default:
			break;
		}
	}

	public void feedback() {
		// Title and content are trimmed, so input made only of spaces counts as empty and is
		// rejected.
		String tvTitle = title.getText().toString().trim();
		String tvContent = content.getText().toString().trim();
		if ("".equals(tvTitle)) {
			application.showToast(mContext, "请输入建议标题");
		} else if ("".equals(tvContent)) {
			application.showToast(mContext, "请输入建议内容");
		} else {
			// The email is not trimmed; a trailing space is passed to Utils.isEmail as typed.
			String email = emailEdit.getText().toString();
			if (!Utils.isEmail(email)) {
				showToast("请输入正确的邮箱格式");
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("UserID", application.getUser_2().getID());
			map.put("Title", tvTitle);
			map.put("Content", tvContent);
			map.put("Type", type);
			map.put("Email", email);
			// Flag is always sent as 0.
			map.put("Flag", 0);
			showDialog("正在努力加载中");
			WebServiceUtils.callWebService("S_FeedBack", map,
					new WebServiceUtils.WebServiceCallBack() {

						@Override
						public void callBack(Object result) {
							Log.i("info", String.valueOf(result));
							dismissDialog();
							// A null result only closes the dialog with no message; state 0 shows
							// a failure toast, 1 shows success and closes the screen, and any
							// other state shows nothing.
							if (result != null) {
								Bean bean = JSON.parseObject(result.toString(),
										Bean.class);
								switch (bean.getState()) {
								case 0:
									application.showToast(mContext, "建议提交失败，请重试");
									break;
								case 1:
									application.showToast(mContext, "建议提交成功");
									finish();
									break;
								}
							}
						}

						@Override
						public Context connectException() {
							return mContext;
						}
					});
		}
	}
}
