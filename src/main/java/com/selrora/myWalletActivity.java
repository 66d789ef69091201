/*
 * Shows the wallet screen: on start it fetches the balance and red-packet count on a worker
 * thread, and mHandle receives the result as a Message, updates the views and stores the balance
 * through usp. A broadcast receiver fetches the balance again after a login-success broadcast. A
 * 901 reply triggers one automatic re-login through LoginService, tracked by index. The bus and
 * add entries, or an intent with position 2, call Pagehope, which either offers a recharge or
 * opens the QR code screen for a result. onCreate must run findViews before Init and BindListener,
 * since both use the views.
 */
package com.selrora;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.database.UserSharedPrefs;
import com.entity.ConstantInterface;
import com.syveto.CreateQRCodeActivity_Push;
import com.syveto.R;
import com.gusturelock.LockActivity;
import com.welleNia.NetStatusUtil;
import com.welleNia.PostUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 */
public class myWalletActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView bar_title;
	private Button btn_setup;
	private TextView account_deposit;
	private TextView phone_textV;
	// 立即充值
	private Button btn_recharge;
	//领取的红包数
	private TextView unusedredbagcount_textV;
	
	private Button bar_back;
	/**
	 * Holds the "lock_key" preferences, where the startgesture flag decides whether Init opens the
	 * gesture lock screen.
	 */
	private SharedPreferences spf;
	private SharedPreferences.Editor editor;
	private UserSharedPrefs usp;

	// 异步网络请求参数
	private PostUtil pUtil;
	/**
	 * Sent as the body of every balance request; nothing in this class adds entries, so the
	 * request carries an empty map.
	 */
	private Map<String, String> params;
	/**
	 * Created by getBalance and dismissed by mHandle for every reply, and by onStop when the
	 * screen is left.
	 */
	private ProgressDialog progressDialog;
	private ProgressDialog progressDialog1;
	/**
	 * Holds "amount,count" text, for example "12.50,3", taken from the server's data field or from
	 * the "money" intent extra.
	 */
	private String balance = "";
	// 判断跳转页面
	private int position = 0;  
	
	private LinearLayout wifi_llayout;
	private LinearLayout bus_llayout;
	private LinearLayout rent_llayout;

	private LinearLayout add_llayout;
	private LinearLayout billpaid_llayout;
	private LinearLayout billunpaid_llayout;
	public static final String ACTION_LOGIN_ON_SUCCESS = "cn.com.chinarspay.ACTION_LOGIN_SUCCESS";
	public static final String ACTION_LOGIN_ON_FAIL = "cn.com.chinarspay.ACTION_LOGIN_FAIL";
	public static final String ACTION_TIMEOUT = "cn.com.chinarspay.ACTION_TIMEOUT";

	/**
	 * Registered in onCreate and unregistered in onDestroy. Connectivity broadcasts also arrive
	 * here but match neither branch, so they are only logged.
	 */
	private BroadcastReceiver loadReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			Log.e("tag", "=========loadReceiver======");
			if (intent.getAction().equals(ACTION_LOGIN_ON_SUCCESS)) {
				getBalance();
				// Resetting index lets a later 901 reply trigger one more automatic login.
				index=0;
			} else if (intent.getAction().equals(ACTION_LOGIN_ON_FAIL)) {
				Toast.makeText(myWalletActivity.this, "登录失败,请重试!",
						Toast.LENGTH_LONG).show();
				index=0;
			}
		}
	};
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views with results posted from the request thread.
	 */
	private Handler mHandle = new Handler() {
		private Bundle mBundle;
		private String message;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mBundle = msg.getData();
			message = mBundle.getString("message");
			// Dismissed before the switch, so every outcome, including an unknown what value,
			// closes the spinner.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1996750853:
				Toast.makeText(myWalletActivity.this, 
						getResources().getString(R.string.request_failure),
						Toast.LENGTH_SHORT).show();
				break;
			case 1996750933:
				toast(getResources().getString(R.string.login_another));
				startActivity(new Intent("com.view.my_action"));
				break;
			case 1996750857:
				// getBalance has already incremented index, so the value 1 means the first 901
				// since the last reset. The service is started and index becomes 2, so a further
				// 901 goes to the login screen unless a login broadcast resets index to 0.
				if (index == 1) {
					// 处理超时(自动登录)
					startService(new Intent(myWalletActivity.this, com.service.LoginService.class));
					 index++;
				} else {
					// 登录失败
					toast(getResources().getString(R.string.login_timeout));
					startActivity(new Intent("com.view.my_action"));
				}
				break;
			case 1996750866:
				account_deposit.setVisibility(View.VISIBLE);
				balance = mBundle.getString("data");
				// For data "12.50,3", bal is "12.50" and rednums is "3"; the count goes to the
				// red-packet view and only the amount is saved.
				String bal = balance.split(",")[0];
				String rednums = balance.split(",")[1];
				account_deposit.setText(bal);
				unusedredbagcount_textV.setText(rednums);
				usp.openEditor();
				usp.setMoney(bal);
				usp.closeEditor();
				break;
			case 1996750851:
				Toast.makeText(myWalletActivity.this, "登录成功",
						Toast.LENGTH_SHORT).show();
				if (progressDialog1 != null) {
					progressDialog1.dismiss();
				}
				getBalance();
				break;
			case 1996750852:
				Toast.makeText(getBaseContext(), usp.getMessage(),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	// 判断登录失败（自动登录）
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		position = this.getIntent().getIntExtra("position", 0);
		setContentView(R.layout.mywallet);
		// 绑定控件
		findViews();
		// 初始化数据
		Init();
		// 绑定监听器
		BindListener();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_LOGIN_ON_SUCCESS);
		filter.addAction(ACTION_LOGIN_ON_FAIL);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Receiver registration happens after Init, so usp and pUtil exist before any broadcast
		// can call getBalance.
		registerReceiver(loadReceiver, filter);
		
		//position为2时根据传入的余额直接跳转
		if(position==2){
			 balance = this.getIntent().getStringExtra("money");
			 Pagehope();
		}
	}

	/**
	 * 引入控件
	 */
	private void findViews() {
		wifi_llayout = (LinearLayout) findViewById(R.id.wifi_llayout);
		bus_llayout = (LinearLayout) findViewById(R.id.bus_llayout);
		rent_llayout = (LinearLayout) findViewById(R.id.rent_llayout);

		add_llayout = (LinearLayout) findViewById(R.id.add_llayout);
		billpaid_llayout = (LinearLayout) findViewById(R.id.billpaid_llayout);
		billunpaid_llayout = (LinearLayout) findViewById(R.id.billunpaid_llayout);
		bar_title = (TextView) findViewById(R.id.bar_title);
		account_deposit = (TextView) findViewById(R.id.account_deposit);
		phone_textV = (TextView) findViewById(R.id.phone_textV);
		btn_setup = (Button) findViewById(R.id.btn_setup);
		bar_back = (Button) findViewById(R.id.bar_back);
		btn_recharge = (Button) findViewById(R.id.btn_recharge);
		unusedredbagcount_textV = (TextView) findViewById(R.id.unusedredbagcount_textV);
	}

	/**
	 * 绑定监听器
	 */
	private void BindListener() {
		wifi_llayout.setOnClickListener(this);
		bus_llayout.setOnClickListener(this);
		rent_llayout.setOnClickListener(this);

		add_llayout.setOnClickListener(this);
		billpaid_llayout.setOnClickListener(this);
		billunpaid_llayout.setOnClickListener(this);
		btn_setup.setOnClickListener(this);
		bar_back.setOnClickListener(this);
		btn_recharge.setOnClickListener(this);
	}

	/**
	 * 初始化控件显示数据
	 */
	private void Init() {
		bar_title.setText("我的钱包");
		account_deposit.setVisibility(View.INVISIBLE);
		// mHandle and getBalance both rely on usp, so it must be created here, before onStart
		// sends the first request.
		usp = new UserSharedPrefs(this);
		phone_textV.setText(usp.getUsername());
		SharedPreferences sp = getSharedPreferences(
				"user_pay_login", MODE_PRIVATE);
		String username = sp.getString("username", "");
		Log.e("user", "sp.getUsername=" + username);
		Log.e("user", "usp.getUsername=" + usp.getUsername());
		btn_setup.setVisibility(View.VISIBLE);

		params = new HashMap<String, String>();
		pUtil = new PostUtil(this);
		NetStatusUtil.getInstance(this);

		spf = this
				.getSharedPreferences("lock_key", MODE_PRIVATE);
		editor = spf.edit();
		Bundle mBundle = getIntent().getExtras();
		// Only when the caller's preclass contains MainActivity. The flag defaults to true, so the
		// first such visit shows the lock screen; it is written false before the launch, so later
		// visits skip it until something else sets it back.
		if (mBundle != null && mBundle.getString("preclass") != null) {
			if (mBundle.getString("preclass").contains("MainActivity")) {

				if (spf.getBoolean("startgesture", true)) {
					Intent intent = new Intent(this, LockActivity.class);
					editor.putBoolean("startgesture", false);
					editor.commit();
					startActivity(intent);
					LogUtils.d(getClass().toString()
							+ "-------------------弹出手势密码不是因为开屏");
					LogUtils
							.d(getClass().toString()
									+ spf.getBoolean(
											"startgesture",
											true)
									+ "-------------------弹出手势密码不是因为开屏");
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The balance is refreshed each time the screen becomes visible, but only when
		// hasNetBeforeCall returns true.
		if (hasNetBeforeCall()) {
			getBalance();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(loadReceiver);
	}

	// 请求当前钱包余额
	private void getBalance() {
		progressDialog = ProgressDialog.show(this, null, getResources()
				.getString(R.string.request_balance), true, false);
		// Back can close the spinner but a touch outside cannot; the request thread still runs and
		// posts its message.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		// The HTTP call runs off the main thread; its only way back to the UI is the single
		// message sent to mHandle at the end.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resultInfo = null;
				try {
					resultInfo = pUtil.sendPOSTRequestHttpClient(
							ConstantInterface.getUrl()
									+ "/business/getBalanceForCustomer", params, 1);
					LogUtils.d("resultInfo=" + resultInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msgMessage = new Message();
				Bundle mBundle = new Bundle();
				// A null result, which also covers an exception from the request, or the text
				// "false" counts as a failed request.
				if (resultInfo != null && !resultInfo.equals("false")) {
					if (resultInfo
							.equals("901")) {
						index++;
						if (index == 1) {
							usp.openEditor();
							usp.removeCookie();
							usp.closeEditor();
							msgMessage
									.what = 1996750857;
						} else {
							msgMessage
									.what = 1996750857;
						}
					} else if (resultInfo
							.equals("902")) {
						msgMessage
								.what = 1996750933;// 消息（用户在别处登录）
					} else {
						JSONObject obj;
						try {
							obj = new JSONObject(resultInfo);
							String result = obj
									.getString("result");
							String message = obj
									.getString("message");
							String balance = obj
									.getString("data");
							// When result is not "1", or the JSON cannot be parsed, what stays 0
							// and the handler only dismisses the spinner.
							if (result.equals("1")) {
								msgMessage.what = 1996750866;// 消息（获取余额成功）
								} 
							mBundle.putString("message",
										message);
							mBundle.putString("data",
										balance);
							msgMessage.setData(mBundle);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {// 消息（请求失败）
					msgMessage.what = 1996750853;
				}
				// Exactly one message is sent per request, so the spinner shown by getBalance is
				// always dismissed.
				mHandle.sendMessage(msgMessage);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Matches the request code used by Pagehope; a returned "balance" extra replaces the
		// amount shown.
		case 1996554242:
			if (data != null) {
				String balance = data.getStringExtra("balance");
				if (balance != null) {
					account_deposit.setText(balance);
				}
			}
			break;
		default:
			break;
		}
	}

	//根据余额决定是否跳转
	private void Pagehope(){
		// Both values keep these defaults if parsing fails. For "12.50" with no comma, strBalance
		// is set but reading index 1 throws, so iRedBag stays 0.
		String strBalance = null;
		int iRedBag = 0;
		try{
			strBalance = balance.split(",")[0].toString();
			iRedBag = Integer.valueOf(balance.split(",")[1].toString());
		}catch(Exception e){
			
		}
		
		// The comparison is on exact text. "0.0,0" shows the recharge prompt, while "0.0,2",
		// "5.00,0" or "0,0" open the QR code screen.
		if(strBalance.equals("0.0")&&iRedBag==0){
			Dialog alertDialog = new AlertDialog.Builder(this)
			.setMessage("钱包余额为零，请充值？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {							
							startActivity(ReChargeActivity.class);
						}
					})
			.setNegativeButton("暂不充值", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			alertDialog.show();
		}else{
	Intent intent = new Intent(this, CreateQRCodeActivity_Push.class);
	Bundle mBundle = new Bundle();
	// The full "amount,count" string is passed on, not only the amount.
	mBundle.putString("balance", balance);
	intent.putExtras(mBundle);
	startActivityForResult(intent,
			1996554242);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifi_llayout:
			startActivity(new Intent(this, cn.com.rensanex.ssl.ui.wifi.WifiActivity.class));
			break;
		// 地铁/公交乘车码
		case R.id.bus_llayout:
			// The bus entry and the add entry both go through Pagehope, using the balance from the
			// latest fetch or from the intent.
			Pagehope();
			break;

		// 自行车租赁
		case R.id.rent_llayout:
			 Intent intent = new Intent(this, BicycleBorrowActicity_Not_Open.class);
			 startActivity(intent);
			break;

		case R.id.add_llayout:
			Pagehope();
			break;
		// 手机话费
		case R.id.billpaid_llayout:
			 Intent intent2 = new  Intent(this, IphoneExpandableListActivity.class);
			 startActivity(intent2);
			break;
		// 领取红包
		case R.id.billunpaid_llayout:
			 startActivity(RedBagExpandableListActivity.class);
			break;
		// 设置
		case R.id.btn_setup:
			 Intent intent4 = new Intent(this, WalletSetActivity.class);
			 startActivity(intent4);
			break;
		// 充值
		case R.id.btn_recharge:
			 Intent intent3 = new Intent(this, ReChargeActivity.class);
			 startActivity(intent3);
			break;
		// 返回
		case R.id.bar_back:
			finish();
			break;
		default:
			break;
		}
	}
}
