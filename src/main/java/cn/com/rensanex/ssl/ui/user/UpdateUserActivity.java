/*
 * Edits one text field of the user profile, chosen by the "tag" intent extra: 1 means the name and
 * any other value the remark. initView sets the title from the tag, and update sends the trimmed
 * text to the S_UpdateUser web service with the matching field name. On state 1 the cached user
 * gets the same change, is stored, and the screen closes.
 */
package cn.com.rensanex.ssl.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.UserInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 修改用户信息 （昵称，个性签名）
 */
public class UpdateUserActivity extends BaseActivity {
	@ViewInject(R.id.right_button)
	private Button right_button;
	@ViewInject(R.id.edNickName)
	private EditText edNickName;
	/**
	 * Parsed from a string extra; 1 edits the name and any other value edits the remark, though
	 * only 2 gets a title.
	 */
	int tag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_update_user);
		initView();
	}

	@Override
	public void initView() {
		// The extra must be present and numeric text, because Integer.parseInt throws on null or
		// non-numeric input.
		tag = Integer.parseInt(getIntent().getStringExtra("tag"));
		switch (tag) {
		case 1:
			setBarTitle("修改昵称");
			break;

		case 2:
			setBarTitle("修改个性签名");
			break;
		default:
			break;
		}
	}
	
	@OnClick(R.id.right_button)
	public void onClickRigthButton(View v){
		update();
	}
	
	public void update(){
		// Final so the callback can read it when it writes the accepted value into the cached
		// user.
		final String name = edNickName.getText().toString().trim();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Input that is empty after trimming, e.g. only spaces, shows a prompt and sends nothing.
		if("".equals(name)){
			if(tag==1){
				application.showToast(mContext, "请输入昵称");
			}else{
				application.showToast(mContext, "请输入个性签名");
			}
		}else{
			if(tag==1){
				map.put("FieldName", "user_name");
				map.put("Values", name);
			}else{
				map.put("FieldName", "user_remark");
				map.put("Values", name);
			}
			map.put("UserID", application.getUser_2().getID());
			showDialog("正在修改");
			WebServiceUtils.callWebService("S_UpdateUser", map, new WebServiceUtils.WebServiceCallBack() {
				@Override
				public void callBack(Object result) {
					Log.i("info", String.valueOf(result));
					dismissDialog();
					if (result != null) {
						Bean bean = JSON.parseObject(result.toString(), Bean.class);
						int status = bean.getState();
						switch (status) {
						case 1:
							application.showToast(mContext, bean.getData()+bean.getMsg());
							// The cached user changes only after the server accepts the edit, so a
							// state-2 reply leaves it as it was.
							UserInfo user = application.getUser_2();
							if(tag==1){
								user.setUser_name(name);
							}else{
								user.setUser_remark(name);
							}
							application.setUser(user);
							finish();
							break;
						case 2:
							application.showToast(mContext, bean.getData()+bean.getMsg());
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
		}
	}
	
}
