/*
 * Background auto-login: each start request, when the network check passes, runs a worker thread.
 * The thread reads the stored credentials, adds device data, and POSTs them to the login endpoint.
 * It writes the parsed result into UserSharedPrefs and posts a code to mHandle. The handler, built
 * on the main thread, turns that code into toasts, broadcasts and, on rejection, a jump to the
 * login screen. hasNet separately builds a receiver that switches Constant.IP between its internal
 * and external address.
 */
package com.service;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.Util.IPManage;
import com.Util.SimUtil;
import com.database.UserSharedPrefs;
import com.entity.Constant;
import com.entity.ConstantInterface;
import com.syveto.R;
import com.welleNia.NetStatusUtil;
import com.welleNia.PostUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginService extends Service {
	private static final String TAG = "ServiceDemo";
	public static final String ACTION = "com.service.LoginService";
	private PostUtil pUtil;
	/**
	 * One map shared by every login run; each run overwrites the same four keys.
	 */
	private Map<String, String> params;
	private UserSharedPrefs usp;
	private Thread mThread;
	private SimUtil simU;
	private String s_username;
	private String s_password;
	private String money;

	private ProgressDialog progressDialog;
	private BroadcastReceiver connectionReceiver;

	
	// Handler处理类
	private Handler mHandle = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes come from the worker: ...851 success, ...852 server rejected the login, ...853
			// no usable reply.
			switch (msg.what) {
			case 1996750852:
				// Reads the message the worker stored just before posting this code.
				Toast.makeText(getBaseContext(), usp.getMessage(), Toast.LENGTH_SHORT).show();
				sendBroadcast(new Intent("cn.com.chinarspay.ACTION_LOGIN_FAIL"));
				// 自动登录失败：转到登录界面
				startActivity(new Intent("com.view.my_action").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				break;
			case 1996750851:
				sendBroadcast(new Intent("cn.com.chinarspay.ACTION_LOGIN_SUCCESS"));
				break;
			case 1996750853:
				Toast.makeText(getBaseContext(), getResources().getString(R.string.request_failure),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		pUtil = new PostUtil(this);
		usp = new UserSharedPrefs(getApplicationContext());
		params = new HashMap<String, String>();
		simU = new SimUtil(this);

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// 执行登录操作
		if (NetStatusUtil.getInstance(this).checkNetworkInfo()) {
			// When the network check fails, nothing runs and no broadcast or toast follows.
			setIP();
			// A new thread per start request, so overlapping starts share params and usp.
			mThread = new Thread(new mThread());
			mThread.start();

		}
	}

	private void setIP() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private class mThread implements Runnable {

		@Override
		public void run() {
			// 取出用户保存在本地的用户名和密码
			SharedPreferences sp = getSharedPreferences("user_pay_login", Context.MODE_PRIVATE);
			// Missing saved values fall back to empty strings, which are still posted.
			params.put("username", sp.getString("username", ""));
			params.put("password", sp.getString("password", ""));
			params.put("deviceid", simU.getDeviceid());// 手机唯一码 IMEI
			params.put("mactype", simU.getMactype());
			LogUtils.d("mactype=" + simU.getMactype());

			String result = null;
			LogUtils.d("loginurl" + ConstantInterface.getUrl());
			// A thrown exception leaves result null, which is handled the same as a literal
			// "false": as code ...853.
			try {
				result = pUtil.sendPOSTRequestHttpClient(ConstantInterface.getUrl()
						+ "/login/do", params, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result != null && !result.equals("false")) {

				try {
					JSONObject obj = new JSONObject(result);
					JSONObject dataJson = new JSONObject();
					String code = obj.getString("result");
					String message = obj.getString("message");
					// A "result" of "1" is the only success; any other value is treated as a
					// rejection carrying message.
					if (code.equals("1")) {
						dataJson = obj.getJSONObject("data");
						Log.e("user", "loginsevice----"+dataJson.toString());
						
						String paypwdconfig = dataJson.getString("paypwdconfig");
						String devicebind = dataJson.getString("devicebind");
						String mobile = dataJson.getString("mobile");
						String idcardflag = dataJson.getString("idcardflag");
						String idcardgrant = dataJson.getString("idcardgrant");
						String username = dataJson.getString("username");
						usp.openEditor();
						// The password saved is the local one; the reply supplies the username and
						// account flags.
						usp.setPassword(sp.getString("password",""));
						usp.setUsername(username);
						usp.setPaypwdconfig(paypwdconfig);//是否设置了支付密码
						usp.setDevicebind(devicebind);
						usp.setMobile(mobile);
						usp.setIdcardflag(idcardflag);
						usp.setIdcardgrant(idcardgrant);
						usp.closeEditor();
						Message msgMessage = new Message();
						msgMessage.what = 1996750851;
						mHandle.sendMessage(msgMessage);
					} else {
						Message msgMessage = new Message();
						
						// A fresh instance, so the handler's later getMessage() reads from this
						// one; credentials are cleared so the next auto-login sends empty ones.
						usp = new UserSharedPrefs(getApplicationContext());
						usp.openEditor();
						usp.setMessage(message);
						usp.setPassword("");
						usp.setUsername("");
						usp.closeEditor();
						
						msgMessage.what = 1996750852;
						mHandle.sendMessage(msgMessage);
					}

				} catch (JSONException e) {
					// A malformed reply or missing key only prints the trace; no code reaches the
					// handler, so neither broadcast fires.
					e.printStackTrace();
				}

			} else {
				Message msgMessage = new Message();
				msgMessage.what = 1996750853;
				mHandle.sendMessage(msgMessage);
			}
		}
	}



	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The default implementation forwards to onStart, so the login runs on every start
		// request.
		return super.onStartCommand(intent, flags, startId);
	}

	// Wifi
	private void hasNet() {
		// On each broadcast it reads the device IP and the current Wi-Fi SSID to choose the server
		// address stored in Constant.IP.
		connectionReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
				connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				String ip;
				try {

					IPManage ipmanage = new IPManage(LoginService.this);
					ip = ipmanage.getIp();

					WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					Log.d("wifiInfo", "" + wifiInfo.toString());
					Log.d("SSID", "" + wifiInfo.getSSID());

					wifiManager.getConfiguredNetworks();

					// The internal address is chosen only when the IP checks against
					// Constant.matchIP pass and the SSID equals Constant.SSID; otherwise the
					// external one is used.
					if (ip.contains(Constant.matchIP)
							&& (ip.substring(0, Constant.matchIP.length() - 1))
									.equals(Constant.matchIP)
							&& wifiInfo.getSSID().equals(Constant.SSID)) {
						Constant.IP = Constant.IP_IN;

					} else {
						Constant.IP = Constant.IP_EX;
					}
					LogUtils.d("ip=" + ip);
				} catch (Exception e) {
					// Any failure while reading the IP or Wi-Fi info is only logged, and
					// Constant.IP keeps its previous value.
					LogUtils.d("获取ip出错");
				}
			}
		};
	}

}
