/*
 * Login screen that fills in saved credentials, checks the phone and password, and then broadcasts
 * a package-scoped login intent instead of calling a server itself. The result comes back as a
 * success or fail broadcast to loadReceiver, which onCreate registers and onDestroy unregisters.
 * On success the entered username, password and remember flag are saved under KEY_LOADMSG, and
 * initView reads them on the next start. The screen also sets up an embedded WebView, and
 * webViewLoadUrl attaches page and chrome clients to it before loading a url.
 */
package cn.com.rensanex.ssl.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.AbStrUtil;
import cn.com.rensanex.ssl.utils.SharedPreferencesUtil;

import com.selrora.ActivityManager;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEtLoginName;
	private EditText mEtLoginPwd;
	private Button mBtnLogin;
	private TextView mTvRegister;
	private TextView mTvFindPwd;
	private CheckBox mCbRemendPwd;// 记录密码
	/**
	 * Preference key for the map with "username", "password" and "existpwd" entries; loadReceiver
	 * writes it and initView reads it.
	 */
	public static final String KEY_LOADMSG = "KEY_LOADMSG";
	
	private WebView mWebView;
	WifiManager wifiManager;
	
	/**
	 * Both push values come from the "push" preferences in initData and default to an empty string
	 * when absent.
	 */
	private String user_id;
	private String channel_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// initView must run before initListener, because the listeners attach to views that
		// initView looks up.
		initView();
		configWebView();
		initListener();
		initData();
		// 注册
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.com.rensanex.ssl.ACTION_LOGIN_SUCCESS");
		filter.addAction("cn.com.rensanex.ssl.ACTION_LOGIN_FAIL");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// From Android 13 a runtime receiver can be registered as not exported, so other apps
		// cannot deliver these custom actions; the system connectivity broadcast still arrives.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(loadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(loadReceiver, filter);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This unregister pairs with the registration in onCreate; leaving it out would keep the
		// receiver attached after the activity is destroyed.
		unregisterReceiver(loadReceiver);
	}

	@Override
	protected void initView() {
		super.initView();
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mEtLoginName = (EditText) findViewById(R.id.et_loginname);
		mEtLoginPwd = (EditText) findViewById(R.id.et_loginpassword);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mTvRegister = (TextView) findViewById(R.id.tv_register);
		mTvFindPwd = (TextView) findViewById(R.id.tv_find_pwd);
		mCbRemendPwd = (CheckBox) findViewById(R.id.cb_remendPwd);
		//获取上次保存的信息
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) SharedPreferencesUtil.readObjByKey(mContext, KEY_LOADMSG);
		// The map is null when nothing has been saved yet, as on first run; the remember box then
		// starts checked.
		if (map != null) {
			String str = map.get("existpwd");
			// "existpwd" is stored as the text "true" or "false"; comparing from the literal side
			// also handles a missing entry, which counts as false.
			boolean isCheck = "true".equals(str);
			mCbRemendPwd.setChecked(isCheck);
			// 记住密码
			if (isCheck) {
				mEtLoginName.setText(map.get("username"));
				mEtLoginPwd.setText(map.get("password"));
			} else {
				// 不记住密码只保存账号
				mEtLoginName.setText(map.get("username"));;
			}
		} else {
			mCbRemendPwd.setChecked(true);
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		mTvRegister.setOnClickListener(this);
		mTvFindPwd.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// The sharedPreferences field comes from BaseActivity.
		sharedPreferences = getSharedPreferences("push", Context.MODE_PRIVATE);
		user_id = sharedPreferences.getString("user_id", "");
		channel_id = sharedPreferences.getString("channel_id", "");
		
	}

	/**
	 * 广播接收者接收
	 */
	private BroadcastReceiver loadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast in the filter closes the dialog first, including connectivity changes,
			// which match neither branch below.
			dismissDialog();
			//检测网络
			((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			Log.e("tag", "=========loadReceiver======");
			if(intent.getAction().equals("cn.com.rensanex.ssl.ACTION_LOGIN_SUCCESS")){
				//记录账号和密码
				Map<String, String> map = new HashMap<String, String>();
				map.put("username", mEtLoginName.getText().toString().trim());
				map.put("password", mEtLoginPwd.getText().toString().trim());
				// Concatenating the boolean with "" gives "true" or "false", the exact text that
				// initView compares against.
				map.put("existpwd", mCbRemendPwd.isChecked()+"");
				Log.e("tag", "=========loadReceiver登陆成功======");
				SharedPreferencesUtil.saveObjByKey(mContext, map, KEY_LOADMSG);
				showToast("登陆成功");
				finish();
				// The activity finishes first, and then exit is called on the shared
				// ActivityManager instance.
				ActivityManager.getInstance().exit();
			}else if(intent.getAction().equals("cn.com.rensanex.ssl.ACTION_LOGIN_FAIL")){
				// When the extra is present, its text is shown; otherwise a fixed connection-error
				// message appears.
				if (intent.hasExtra("KEY_LOAD_FAIL_MSG")) {
					//服务器错误，网络波动
					showToast(intent.getStringExtra("KEY_LOAD_FAIL_MSG"));
				}else {
					//服务器连接错误
					showToast("服务器连接出错");
				}
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register:// 注册
			startActivity(new Intent(mContext, RegisterActivity.class));
			break;
		case R.id.tv_find_pwd:// 忘记密码
			startActivity(new Intent(mContext, FindPwdActivity.class));
			break;
		case R.id.btn_login: // 登陆

			// 1、判断字段
			String loginname = mEtLoginName.getText().toString().trim();
			String loginpassword = mEtLoginPwd.getText().toString().trim();
			if (TextUtils.isEmpty(loginname)) {
				showToast(R.string.error_phone);
				mEtLoginName.setFocusable(true);
				mEtLoginName.requestFocus();
				break;
			}
			if (!AbStrUtil.isMobileNo(loginname)) {
				showToast(R.string.error_phone_expr);
				mEtLoginName.setFocusable(true);
				mEtLoginName.requestFocus();
				break;
			}
			// The length is checked after trimming and must be 6 to 20 characters inclusive:
			// "12345" fails, while a 20-character password passes.
			if (TextUtils.isEmpty(loginpassword) || loginpassword.length() < 6
					|| loginpassword.length() > 20) {
				showToast(R.string.error_pwd);
				mEtLoginPwd.setFocusable(true);
				mEtLoginPwd.requestFocus();
				break;
			}

			// 2、进行登录逻辑
			showDialog("登录中...");
			// No request is made here; the reply arrives as a broadcast to loadReceiver, which
			// then dismisses this dialog.
			Intent intent = new Intent(
					"cn.com.rensanex.ssl.ACTION_LOGIN.ACTION_LOGIN");
			intent.putExtra("username", loginname);
			intent.putExtra("password", loginpassword);
			// Setting the package limits delivery of the login intent to receivers inside this
			// app.
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and calls exit, but the event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityManager.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * onCreate calls this after initView. The app cache limit is 1024*1024*8 = 8,388,608 bytes,
	 * and the cache is stored in the app's private "cache" directory.
	 */
	public void configWebView(){
		mWebView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);//设置是否支持缩放
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);//设置默认缩放级别
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDefaultFontSize(20);
		//HTML5网页保存本地的数据
		webSettings.setDomStorageEnabled(true);  
		webSettings.setAppCacheMaxSize(1024*1024*8);
		String appCavPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCavPath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);  
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	//自己进行网络请求-WebView
	public void webViewLoadUrl(Context context, String url){
		//防止覆写shouldOverrideUrlLoading函数时，出现重定向不跳转
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {//跳转时不适用默认浏览器打开
				view.loadUrl(url);
				return true;//返回真，重定向在自己的webView中显示
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.i("url", "url 开始加载");
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i("url", "url 加载完成 "+url);
			}
			
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				Log.i("url", "url 正在加载 "+url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.i("url", "url 加载错误");
			}
		});
		//发送网络请求加载网页
		mWebView.loadUrl(url);
		
		Log.e("net", "bean=="+url);
		
		//设置WebChromClient
		mWebView.setWebChromeClient(new WebChromeClient(){
			
			//JavaScript Alert时的回调函数
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
			
			//JavaScript confirm时的回调函数
			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}
			
			//JavaScript prompt时的回调函数	
			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
			
			//网页加载进度回调函数
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
			
			//获取网页的标题
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The loaded page's title becomes this activity's title.
				LoginActivity.this.setTitle(title);
				super.onReceivedTitle(view, title);
			}
			
			//应用程序缓存API增加时回调函数
			@Override
			public void onReachedMaxAppCacheSize(long requiredStorage,
					long quota, WebStorage.QuotaUpdater quotaUpdater) {
				// The quota is doubled from what the page needs; for example, a request for 4 MB
				// grants 8 MB.
				quotaUpdater.updateQuota(requiredStorage *2);
				super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
			}
		});
	}
}
