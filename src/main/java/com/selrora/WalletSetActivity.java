/*
 * Wallet settings hub: shows the user's mobile number and ID-verification text from
 * UserSharedPrefs and sends each row click to its screen (ID binding, phone binding, wallet
 * passwords, devices). The ID text is read again in onStart, so it updates after returning from
 * another screen. getBindPhone runs a bound-phone lookup on a worker thread and reports through
 * mHandle. The handler turns server results into toasts or, for the two other-login codes, a toast
 * plus an implicit "com.view.my_action" activity start. Init must run before getBindPhone, because
 * it creates pUtil and params.
 */
package com.selrora;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.database.UserSharedPrefs;
import com.entity.ConstantInterface;
import com.syveto.R;
import com.welleNia.PostUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletSetActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout headset_llayout, idset_llayout, phoneset_llayout,
			walletset_llayout, deviceset_llayout;
	private Button bar_back;
	private TextView bar_title;
	private TextView phone_textV, id_textV;
	private UserSharedPrefs usp;
	private Intent intent;
	private ImageView bind_imageV;
	private PostUtil pUtil;
	private Map<String, String> params;
	private String idcardflag;
	private String idcardgrant;

	/**
	 * Created during construction, so it binds to the creating thread's looper and the toasts and
	 * activity starts run there.
	 */
	private Handler mHandle = new Handler() {
		private Bundle mBundle;
		private String message;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mBundle = msg.getData();
			message = mBundle.getString("message");
			switch (msg.what) {

			case 1996750868:
				Toast.makeText(WalletSetActivity.this, message,
						Toast.LENGTH_SHORT).show();
				break;
			// This case and the next come from the raw replies "901" and "902"; both do the same
			// two steps in opposite order.
			case 1996750857:
				toast(WalletSetActivity.this.getResources().getString(
						R.string.login_another));
				WalletSetActivity.this.startActivity(new Intent("com.view.my_action"));
				break;
			case 1996750933:
				WalletSetActivity.this.startActivity(new Intent("com.view.my_action"));
				toast(WalletSetActivity.this.getResources().getString(
						R.string.login_another));
				break;
			// No bundle is attached on this path, so message is null and this case shows a fixed
			// resource string instead.
			case 1996750853:// 请求失败
				Toast.makeText(
						WalletSetActivity.this,
						WalletSetActivity.this.getResources().getString(
								R.string.request_failure), Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.wallet_set);
		findViews();
		BindListener();
		Init();
	}

	private void findViews() {
		headset_llayout = (LinearLayout) findViewById(R.id.headset_llayout);
		idset_llayout = (LinearLayout) findViewById(R.id.idset_llayout);
		phoneset_llayout = (LinearLayout) findViewById(R.id.phoneset_llayout);
		walletset_llayout = (LinearLayout) findViewById(R.id.walletset_llayout);
		deviceset_llayout = (LinearLayout) findViewById(R.id.deviceset_llayout);
		bar_back = (Button) findViewById(R.id.bar_back);
		bar_title = (TextView) findViewById(R.id.bar_title);
		phone_textV = (TextView) findViewById(R.id.phone_textV);
		id_textV = (TextView) findViewById(R.id.id_textV);
		bind_imageV = (ImageView) findViewById(R.id.bind_imageV);
	}

	/**
	 * 监听的set
	 */
	private void BindListener() {
		headset_llayout.setOnClickListener(this);
		idset_llayout.setOnClickListener(this);
		phoneset_llayout.setOnClickListener(this);
		walletset_llayout.setOnClickListener(this);
		deviceset_llayout.setOnClickListener(this);
		bar_back.setOnClickListener(this);
	}

	private void Init() {
		bar_title.setText("钱包设置");
		pUtil = new PostUtil(WalletSetActivity.this);
		// Left empty here, and getBindPhone sends it as it is.
		params = new HashMap<String, String>();
		// Set once in onCreate, unlike the ID text, so a changed number appears only when the
		// screen is created again.
		phone_textV.setText(new UserSharedPrefs(WalletSetActivity.this)
				.getMobile());// 卐 将获取的手机号显示到手机号码的位置
	}

	@Override
	public void onStart() {
		super.onStart();
		// Read on every start; idcardgrant is also kept for the ID row check in onClick.
		idcardflag = new UserSharedPrefs(this).getIdcardflag();
		idcardgrant = new UserSharedPrefs(this).getIdcardgrant();
		if (idcardflag.equals("true")) {
			id_textV.setText(idcardgrant);
		} else {
			id_textV.setText(idcardgrant);
		}
	}

	/**
	 * 卐 获取绑定手机号码
	 */
	private void getBindPhone() {
		new Thread(new Runnable() {

			public void run() {
				String resultInfo = null;
				try {
					resultInfo = pUtil.sendPOSTRequestHttpClient(
							ConstantInterface.getUrl() + "/user/getbindmobile", params, 1);
					LogUtils.d("resultInfo=" + resultInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Message msgMessage = new Message();
				Bundle mBundle = new Bundle();
				if (resultInfo != null && !resultInfo.equals("false")) {
					// The raw codes are tested before JSON parsing, because a bare "901" or "902"
					// would make the JSONObject constructor throw.
					if (resultInfo.equals("901")) {
						msgMessage.what = 1996750857;
						mHandle.sendMessage(msgMessage);
					}  else if (resultInfo.equals("902")) {
						msgMessage.what = 1996750933;
						mHandle.sendMessage(msgMessage);
					}else{
					try {
						JSONObject obj = new JSONObject(resultInfo);
						String result = obj.getString("result");
						String message = obj.getString("message");
						if (result.equals("1")) {
							// Result "1" puts "data" in the bundle under a code this handler has
							// no case for, so it falls to default and shows nothing; a result
							// other than "1" or "0" leaves what at 0, which also goes to default.
							msgMessage.what = 1996750866;
							String data = obj.getString("data");
							mBundle.putString("data", data);
						} else if (result.equals("0")) {
							msgMessage.what = 1996750868;
						}
						mBundle.putString("message", message);
						msgMessage.setData(mBundle);
						mHandle.sendMessage(msgMessage);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					}
				} else {
					msgMessage.what = 1996750853;
					mHandle.sendMessage(msgMessage);
				}
			}
		}).start();
	}

	private void BindPhone() {
		phone_textV.setText("");
		usp = new UserSharedPrefs(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headset_llayout:
			break;
		case R.id.idset_llayout:
			// Opens BindId_Info unless the flag is "true" and the grant text differs from "审核不通过".
			// For example, flag "false" opens it, flag "true" with "审核不通过" opens it, and flag
			// "true" with any other text does nothing. idcardgrant is set in onStart, which runs
			// before any click.
			if (new UserSharedPrefs(this).getIdcardflag().equals("true")
					&& !idcardgrant.equals("审核不通过")) {
			} else {
				intent = new Intent(WalletSetActivity.this, BindId_Info.class);
				startActivity(intent);
			}
			break;
		case R.id.phoneset_llayout:// 卐 绑定手机号码
			startActivity(BindPhoneActivity.class);
			break;
		case R.id.walletset_llayout:// 钱包密码
			intent = new Intent(WalletSetActivity.this, WalletCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.deviceset_llayout:// 设备管理
			intent = new Intent(WalletSetActivity.this,
					DeviceManageActivity.class);
			startActivity(intent);
			break;
		case R.id.bar_back:// 返回上个页面
			finish();
			break;
		}
	}
}
