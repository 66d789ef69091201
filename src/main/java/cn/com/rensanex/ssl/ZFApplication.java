/*
 * Holds app-wide state in a single instance, which getInstance returns once onCreate has run.
 * onCreate opens the chat database and sets up the shared image loader. It then reads the last
 * known location, creates the push ids once, registers a receiver for the login, logout, sign-down
 * and timeout broadcasts, and binds MessageService. A login broadcast calls the login web service.
 * On success it stores the user, sets isLoad and connects the chat binder, then broadcasts either
 * success or failure. Logout and sign-down replace the user with an empty UserInfo and disconnect
 * the binder.
 */
package cn.com.rensanex.ssl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.constants.Method;
import cn.com.rensanex.ssl.db.SslSQLiteOpenHelper;
import cn.com.rensanex.ssl.im.MessageService;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.CityInfo;
import cn.com.rensanex.ssl.model.CountyInfo;
import cn.com.rensanex.ssl.model.ProvinceInfo;
import cn.com.rensanex.ssl.model.UserInfo;
import cn.com.rensanex.ssl.ui.user.UserCenterActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用全局状态：登录用户、地区列表、聊天数据库、图片加载器和聊天服务，以及登录、注销、异地登录和超时的广播处理。
 */
public class ZFApplication extends Application {
	public static final String ACTION_LOGIN = "cn.com.rensanex.ssl.ACTION_LOGIN.ACTION_LOGIN";
	public static final String ACTION_LOGIN_SUCCESS = "cn.com.rensanex.ssl.ACTION_LOGIN_SUCCESS";
	public static final String ACTION_LOGIN_FAIL = "cn.com.rensanex.ssl.ACTION_LOGIN_FAIL";
	public static final String ACTION_UNLOGIN = "cn.com.rensanex.ssl.ACTION_UNLOGIN";
	public static final String ACTION_TIMEOUT = "cn.com.rensanex.ssl.ACTION_TIMEOUT";

	/**
	 * Null until onCreate runs; the adapters read the image loader and database through it.
	 */
	private static ZFApplication instance;

	public SQLiteDatabase db;
	public ImageLoader mImageLoader;
	/**
	 * getProvinceAndCity searches provinces and citys by code; an empty list gives an empty name.
	 */
	public List<ProvinceInfo> provinces = new ArrayList<ProvinceInfo>();
	public List<CityInfo> citys = new ArrayList<CityInfo>();
	public List<CountyInfo> areas = new ArrayList<CountyInfo>();
	/** 注册、找回密码时的手机号和验证码 */
	public String loginname;
	public String checkCode;
	/** 是否已登录 */
	public boolean isLoad = false;
	public double latitude;
	public double longitude;

	/**
	 * Never null, because the initializer and setUser both supply an empty UserInfo in place of
	 * null.
	 */
	private UserInfo user = new UserInfo();
	/**
	 * Set when the service connects and cleared when it disconnects. login and logout skip it
	 * while it is null, so a login before binding completes does not connect chat.
	 */
	private MessageService.KBBinder kBBinder;
	/**
	 * addTask adds activities here and finishActivity removes them.
	 */
	private List<Activity> tasks = new ArrayList<Activity>();
	private int supplyAndDemand;
	private boolean flag;

	public static ZFApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so anything created later can reach the application through getInstance.
		instance = this;
		// db is still null at this point, so getDb opens the database through SslSQLiteOpenHelper.
		db = getDb();
		mImageLoader = ImageLoader.getInstance();
		// The loader is initialised here, before any adapter calls displayImage on it.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		readLocation();
		// Runs before any login can happen, so login finds ids in the "push" preferences instead
		// of the "" default.
		writePushIds();
		IntentFilter filter = new IntentFilter(ACTION_LOGIN);
		filter.addAction(ACTION_UNLOGIN);
		filter.addAction(Constant.SIGN_DOWN);
		filter.addAction(ACTION_TIMEOUT);
		// The RECEIVER_NOT_EXPORTED flag exists from TIRAMISU on and keeps other apps' broadcasts
		// from reaching the receiver; older versions use the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		// Binding is asynchronous; kBBinder stays null until onServiceConnected is called.
		bindService(new Intent(this, MessageService.class), connection, Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires MessageService to return a KBBinder from onBind.
			kBBinder = (MessageService.KBBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			kBBinder = null;
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_LOGIN.equals(action)) {
				// The username and password come from the extras of the same names in the
				// broadcast.
				login(intent.getStringExtra("username"), intent.getStringExtra("password"));
			} else if (ACTION_UNLOGIN.equals(action)) {
				logout();
			} else if (Constant.SIGN_DOWN.equals(action)) {
				// Sign-down clears the session like a logout and then tells the user by toast.
				logout();
				showToast(ZFApplication.this, "你的账号已在别处登录");
			} else if (ACTION_TIMEOUT.equals(action)) {
				showToast(ZFApplication.this, "服务器连接超时，请检查网络");
			}
		}
	};

	private void login(String username, String password) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_name", username);
		map.put("pass_word", password);
		map.put("device_type", Constant.DEVICE_TYPE);
		map.put("user_id", getSharedPreferences("push", MODE_PRIVATE).getString("user_id", ""));
		map.put("channel_id", getSharedPreferences("push", MODE_PRIVATE).getString("channel_id", ""));
		// The callback sends exactly one broadcast: success, failure carrying the server message,
		// or, when result is null, failure with no message.
		WebServiceUtils.callWebService(Method.LOGIN, map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(Object result) {
				// Starts as the failure intent and is replaced only when the state equals
				// SUCCESS_LOGIN_CODE.
				Intent intent = new Intent(ACTION_LOGIN_FAIL);
				if (result != null) {
					Bean bean = JSON.parseObject(result.toString(), Bean.class);
					if (bean.getState() == Constant.SUCCESS_LOGIN_CODE) {
						setUser(JSON.parseObject(bean.getData(), UserInfo.class));
						isLoad = true;
						UserCenterActivity.isUnload = false;
						if (kBBinder != null) {
							kBBinder.connect();
						}
						intent = new Intent(ACTION_LOGIN_SUCCESS);
					} else {
						intent.putExtra("KEY_LOAD_FAIL_MSG", bean.getMsg());
					}
				}
				sendBroadcast(intent);
			}

			@Override
			public Context connectException() {
				return ZFApplication.this;
			}
		});
	}

	public void logout() {
		// Resets to an empty user, so getUser_2().getID() returns 0 afterwards.
		setUser(new UserInfo());
		isLoad = false;
		if (kBBinder != null) {
			kBBinder.disConnect();
		}
	}

	/** 推送标识：本机首次启动时生成，登录和注册时随请求发给服务器 */
	private void writePushIds() {
		SharedPreferences push = getSharedPreferences("push", MODE_PRIVATE);
		// The contains check makes the id only once, until app data is cleared; both keys get the
		// same value.
		if (!push.contains("user_id")) {
			// A UUID string has 36 characters; removing its 4 hyphens leaves 32 hex characters.
			String id = UUID.randomUUID().toString().replace("-", "");
			push.edit().putString("user_id", id).putString("channel_id", id).commit();
		}
	}

	private void readLocation() {
		try {
			LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			// Tries the network provider first and then GPS; if both return null, latitude and
			// longitude stay 0.0.
			Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		} catch (Exception e) {
			// Any exception, such as a SecurityException when location permission is missing, is
			// printed and the coordinates keep their previous values.
			e.printStackTrace();
		}
	}

	public SQLiteDatabase getDb() {
		// Opened lazily once and then reused on every later call.
		if (db == null) {
			db = new SslSQLiteOpenHelper(this).getWritableDatabase();
		}
		return db;
	}

	public MessageService.KBBinder getkBBinder() {
		return kBBinder;
	}

	/** 未登录时返回 ID 为 0 的空用户 */
	public UserInfo getUser_2() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user == null ? new UserInfo() : user;
	}

	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which is reported as
		// false.
		return info != null && info.isConnected();
	}

	public void addTask(Activity activity) {
		tasks.add(activity);
	}

	public void finishActivity(Activity activity) {
		tasks.remove(activity);
	}

	/** 关闭该类所有仍在运行的界面 */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy, so removing from tasks inside the loop does not throw
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(tasks)) {
			// Compares exact classes, so instances of a subclass of cls stay open.
			if (activity.getClass().equals(cls)) {
				tasks.remove(activity);
				activity.finish();
			}
		}
	}

	/** 省、市编号转为“省名 市名” */
	public String getProvinceAndCity(String provinceCode, String cityCode) {
		String province = "";
		String city = "";
		// Nothing breaks out of the loop, so when codes repeat the last match wins; a code with no
		// match leaves "".
		for (ProvinceInfo info : provinces) {
			if (info.getCode().equals(provinceCode)) {
				province = info.getProvince();
			}
		}
		for (CityInfo info : citys) {
			if (info.getCode().equals(cityCode)) {
				city = info.getCity();
			}
		}
		// With neither code found the result is " "; with only the province found it is the
		// province name followed by a space.
		return province + " " + city;
	}

	public int getSupplyAndDemand() {
		return supplyAndDemand;
	}

	public void setSupplyAndDemand(int supplyAndDemand) {
		this.supplyAndDemand = supplyAndDemand;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
