/*
 * Collects a username and password, posts them to the registration endpoint on a worker thread,
 * and reports the outcome through a Handler on the UI thread. findViews must run before
 * BindListener and Init because both use the views. Init must run before any tap reaches Register
 * because it creates pUtil and params. The worker turns the reply into a Message: its what value
 * picks the handler branch, and its bundle carries the server's message text.
 */
package com.selrora;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.SimUtil;
import com.entity.ConstantInterface;
import com.syveto.R;
import com.welleNia.PostUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSetusernamepwdActivity extends BaseActivity2 implements View.OnClickListener {

	private TextView bar_title;
	private Button bar_back;
	private Button btn_setup;
	private EditText username_textV;
	private EditText password_textV;
	private TextView btn_submit;
	private PostUtil pUtil;
	private SimUtil simU;
	private Map<String, String> params;
	private SharedPreferences usp;
	private ProgressDialog progressDialog;

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views and show toasts.
	 */
	private Handler mHandle = new Handler() {
		Bundle mBundle;
		String message;
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// getData returns an empty Bundle when none was set, so message is null in the failure
			// branch, which shows the fixed request_failure string instead.
			mBundle = msg.getData();
			message=mBundle.getString("message");
			// Dismissing before the switch means every reply closes the progress dialog, including
			// a result code that no case handles.
			if(progressDialog!=null)progressDialog.dismiss();
			switch (msg.what) {
			case 1996750853:
				Toast.makeText(RegisterSetusernamepwdActivity.this, getResources().getString(R.string.request_failure), Toast.LENGTH_SHORT).show();
				break;
			
			// Result "1" shows the server's message, opens whatever answers the action
			// "com.view.my_action" and closes this screen.
			case 1996750866: 
				toast(message); 
				startActivity(new Intent("com.view.my_action"));
				finish();
				break;
			// Server results 91, 92, 98 and 99 each get their own what value, but all four
			// branches only toast the server's message text.
			case 1996750884:
				Toast.makeText(RegisterSetusernamepwdActivity.this, message, Toast.LENGTH_SHORT).show();
				 
				break; 
			case 1996750885:
				Toast.makeText(RegisterSetusernamepwdActivity.this, message, Toast.LENGTH_SHORT).show();
				break; 
			case 1996750886:
				Toast.makeText(RegisterSetusernamepwdActivity.this, message, Toast.LENGTH_SHORT).show();
				break; 
			case 1996750887:
				Toast.makeText(RegisterSetusernamepwdActivity.this, message, Toast.LENGTH_SHORT).show();
				break; 
				
			}
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().addActivity(this);
		setContentView(R.layout.register_user_setuserpwd); 
		findViews();
		BindListener();
		Init();
	}

	private void findViews() {
		bar_back = (Button) findViewById(R.id.bar_back);
		btn_setup = (Button) findViewById(R.id.btn_setup);
		bar_title = (TextView) findViewById(R.id.bar_title);
		username_textV = (EditText) findViewById(R.id.username_textV);
		password_textV = (EditText) findViewById(R.id.password_textV);
		btn_submit = (Button) findViewById(R.id.btn_refresh);
	}

	private void BindListener() {
		bar_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bar_back:
			finish();
			break;
		// Register runs only when hasNetBeforeCall, inherited from BaseActivity2, returns true.
		case R.id.btn_refresh:
			if(hasNetBeforeCall())
				Register();
			break;

		}
	}

	private void Init() {
		bar_title.setText("注册账号");
		simU = new SimUtil(this);
		btn_submit.setVisibility(View.VISIBLE);
		btn_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_register_selector));
		pUtil = new PostUtil(this);
		params = new HashMap<String, String>();
		usp = getSharedPreferences("REG", MODE_PRIVATE);
	}

	private void Register() {
		// The false passed to show is overridden by setCancelable(true), so the back key can
		// dismiss the dialog but a touch outside it cannot.
		progressDialog = ProgressDialog.show(this,null, "正在注册,请稍后...", true, false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resultInfo = null;
				// params is a field map reused on every tap; put replaces the previous username
				// and password rather than adding entries.
				params.put("username", username_textV.getText().toString().trim());
				params.put("password", password_textV.getText().toString().trim());

				try {
					resultInfo = pUtil.sendPOSTRequestHttpClient(ConstantInterface.getUrl() + "/reg/regpassword", params, 1);
					
					LogUtils.d("resultInfo=" + resultInfo);

				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msgMessage = new Message();
				Bundle mBundle = new Bundle();
				// A null reply (the post threw) and the literal body false both count as a request
				// failure and skip JSON parsing.
				if (resultInfo == null || resultInfo.equals("false")) {

					msgMessage.what = 1996750853;
					mHandle.sendMessage(msgMessage);
				} else {

					try {
						JSONObject obj = new JSONObject(resultInfo);
						// getString throws JSONException when result or message is missing; the
						// catch only logs, so no message reaches mHandle. The separate if tests
						// still pick at most one code, because result holds a single string; any
						// other result leaves what at 0, which matches no case.
						String result = obj.getString("result");
						String message = obj.getString("message");
						if (result.equals("1")) {
							msgMessage.what = 1996750866;
						}
						if (result.equals("91")) {
							msgMessage.what = 1996750884;
						}
						if (result.equals("92")) {
							msgMessage.what = 1996750885;
						}
						if (result.equals("98")) {
							msgMessage.what = 1996750886;
						}
						if (result.equals("99")) {
							msgMessage.what = 1996750887;
						}
						
						mBundle.putString("message", message);
						msgMessage.setData(mBundle);
						mHandle.sendMessage(msgMessage);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
