/*
 * Lists nearby Wi-Fi access points in two groups, a "default" group whose SSIDs appear in
 * saveSSIDs and an ordinary group, and connects to the one the user taps. A Handler loop on
 * message 0 rebuilds both lists every 3 seconds from the saved configurations and the latest scan
 * results, then pushes them to the adapter. A tap or the password dialog records the target in
 * conningSSID and sets isConn, and each poll then checks whether that attempt has succeeded or has
 * timed out. Separately, a CONNECTIVITY_ACTION receiver closes the screen, opening LoginActivity
 * when needed, once the device is on the SSID in conningSSID.
 */
package cn.com.rensanex.ssl.ui.wifi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.AccessPointAdapter;
import cn.com.rensanex.ssl.model.AccessPoint;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.ui.user.LoginActivity;
import cn.com.rensanex.ssl.ui.user.UserCenterActivity;
import cn.com.rensanex.ssl.utils.Utils;
import cn.com.rensanex.ssl.utils.WifiAdmin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Wi_FiActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView tv;
	private Button btn;
	private WifiAdmin wifiAdmin;
	/**
	 * Last value from wifiAdmin.checkState(), compared with the WifiManager.WIFI_STATE_*
	 * constants.
	 */
	private int checkState;
	/**
	 * IP of the current connection as an int; 0 is treated as "not really connected" in every
	 * connected check.
	 */
	private int ipAddress;
	private ListView ll_show;
	private WifiManager mWifiManager;
	/**
	 * Snapshot of the saved networks from the last getPointInfo call; isExistConfig searches this
	 * list.
	 */
	private List<WifiConfiguration> configs;
	private List<ScanResult> scanResults;

	// defaultPoints-------可勾选的热点
	// points---------普通热点（不可勾选）
	// tempDefault------临时存放默认可勾选热点（用于过滤重复的数据）
	private List<AccessPoint> points, defaultPoints = new ArrayList<AccessPoint>(),
			tempDefault = new ArrayList<AccessPoint>();
	private AccessPointAdapter adapter;
	private boolean isOpen;
	private Button rightBt;
	private EditText et_pwd;
	private Button btn_cancel;
	private TextView tv_safe;
	/**
	 * SSID the system reports as connected, usually wrapped in double quotes, which is why
	 * comparisons pass it through replaceStr.
	 */
	private String connSSID;
	/**
	 * True while a connection attempt started from this screen is still waiting to be confirmed by
	 * the handler loop.
	 */
	private boolean isConn;
	private Button btn_conn;
	private ProgressDialog progress;
	/**
	 * SSIDs that are shown in the default group rather than among the ordinary access points.
	 */
	private String[] saveSSIDs;
	/**
	 * SSID of the network being connected to; the handler and the broadcast receiver both compare
	 * the current connection against it.
	 */
	private String conningSSID;
	private TextView titltTv;
	/**
	 * Number of polls since the current attempt began; it is reset to 0 on success or failure.
	 */
	private int times = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("info", "onCreate==================>>>>>>>>>>>>>>>>>");
		setContentView(R.layout.wifi_activity);
		// The adapter gets defaultPoints and points directly, so it shows whatever getPointInfo
		// puts in these lists.
		ll_show = (ListView) super.findViewById(R.id.ll_show);
		rightBt = (Button) findViewById(R.id.right_button);
		rightBt.setVisibility(View.GONE);
		titltTv = (TextView) findViewById(R.id.base_title);
		titltTv.setText("WiFi登陆");

		// 初始化
		tv = (TextView) super.findViewById(R.id.tv_info);
		btn = (Button) super.findViewById(R.id.btn_off);
		progress = new ProgressDialog(this);
		progress.setTitle("正在连接wifi");
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiAdmin = new WifiAdmin(this);

		// 检查wifi状态
		checkWifi();

		// saveSSIDs---------用于判断哪些热点需要默认可勾选
		saveSSIDs = new String[] { "无线松湖-用浏览器登录" };
		// 初始化热点列表
		points = new ArrayList<AccessPoint>();
		adapter = new AccessPointAdapter(this, defaultPoints, points);
		ll_show.setAdapter(adapter);
		ll_show.setOnItemClickListener(this);

		// 判断是否为合法WIFI
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is unregistered in onDestroy.
		this.registerReceiver(receiverWebRequest, filter);

		// 判断wifi状态
		if (!isOpen) {
			// 未打开wifi
			Toast.makeText(this, "wifi未开启", Toast.LENGTH_SHORT).show();
			// 循环检测热点
			handler.sendEmptyMessageDelayed(0, 3000);
		} else {
			// 已打开wifi
			getPointInfo();
			if (points.size() == 0 && defaultPoints.size() == 0) {
				Toast.makeText(this, "无wifi热点", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, LoginActivity.class));
				// 循环检测热点
				handler.sendEmptyMessageDelayed(0, 3000);
			} else {
				// 循环检测热点
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	// 广播的监听
	public BroadcastReceiver receiverWebRequest = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Utils.setRequestUrl runs on every connectivity change; the activity only acts when
			// it does not return URL_OFFLINE.
			int isSuccess = Utils.setRequestUrl(mContext);

			if (isSuccess != Utils.URL_OFFLINE) {
				WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
				WifiInfo info = wm.getConnectionInfo();
				// Quotes are stripped from both sides because getSSID usually returns the name in
				// quotes while conningSSID holds the bare name.
				if (conningSSID != null && replaceStr(conningSSID).equals(replaceStr(info.getSSID()))) {
					// LoginActivity opens when UserCenterActivity.isUnload is set, or otherwise
					// when application.isLoad is false; the activity finishes in every case once
					// the SSID matches.
					if (UserCenterActivity.isUnload) {
						startActivity(new Intent(mAct, LoginActivity.class));

					} else {
						if (!application.isLoad) {
							startActivity(new Intent(mAct, LoginActivity.class));
						}
					}
					finish();
				}

			}
		}
	};
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					checkWifi();
					// All three lists are cleared so each poll rebuilds them from scratch; when
					// Wi-Fi is off they stay empty and the adapter shows nothing.
					points.clear();
					defaultPoints.clear();
					tempDefault.clear();
					if (isOpen) {
						getPointInfo();
					}
					adapter.setData(defaultPoints, points);
					if (isConn) {
						times += 1;
						// Success needs all three: Wi-Fi available, the connected SSID equal to
						// the target once quotes are removed, and a non-zero IP.
						if (isWifiConnected() && replaceStr(conningSSID).equals(replaceStr(connSSID)) && ipAddress != 0) {
							if (progress.isShowing()) {
								progress.dismiss();
							}
							isConn = false;
							times = 0;
							Toast.makeText(Wi_FiActivity.this, "连接成功", Toast.LENGTH_SHORT).show();
							if (application.getUser_2().getID() == 0) {
								startActivity(new Intent(Wi_FiActivity.this,LoginActivity.class));// 直接进登陆界面
							}
						} else if (times >= 3 && connSSID == null) {
							if (progress.isShowing()) {
								progress.dismiss();
							}
							times = 0;
							isConn = false;
							Toast.makeText(Wi_FiActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
						}
					}
					// Re-posting here keeps the loop going until onDestroy removes message 0.
					sendEmptyMessageDelayed(0, 3000);
					break;
			}
		};
	};

	protected void onDestroy() {
		super.onDestroy();
		// Removing pending message 0 ends the re-posting loop, so the handler does not touch views
		// after the activity is destroyed.
		handler.removeMessages(0);
		try {
			// Wrapped in try because unregisterReceiver throws IllegalArgumentException if the
			// receiver is not registered.
			unregisterReceiver(receiverWebRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按钮监听
	 */
	public void onClick(View v) {

		checkState = wifiAdmin.checkState();
		// Only the fully disabled and fully enabled states toggle Wi-Fi; enabling, disabling and
		// unknown states do nothing.
		switch (checkState) {
			case WifiManager.WIFI_STATE_DISABLED:
				wifiAdmin.openWifi();
				tv.setText("打开WIFI");
				btn.setBackgroundResource(R.drawable.btn_on);
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				wifiAdmin.closeWifi();
				tv.setText("关闭WIFI");
				btn.setBackgroundResource(R.drawable.btn_off);
				break;
			default:
				break;
		}
	}

	/**
	 * wifi状态检查
	 */
	private void checkWifi() {
		checkState = wifiAdmin.checkState();
		// WIFI_STATE_ENABLING changes only the label and leaves isOpen at its previous value;
		// every other state besides ENABLED counts as closed.
		switch (checkState) {
			case WifiManager.WIFI_STATE_ENABLING:
				tv.setText("WIFI正在开启");
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				tv.setText("WIFI已开启");
				isOpen = true;
				btn.setBackgroundResource(R.drawable.btn_on);
				break;
			default:
				tv.setText("WIFI已关闭");
				isOpen = false;
				btn.setBackgroundResource(R.drawable.btn_off);
				break;
		}
	}

	/**
	 * 获取热点信息
	 */
	private void getPointInfo() {
		// 获取已连接的wifi信息
		WifiInfo info = mWifiManager.getConnectionInfo();
		// Both values are read before matching, because they decide which entry is marked
		// connected and moved to the top.
		connSSID = info.getSSID();
		ipAddress = info.getIpAddress();

		// 获取已保存的热点
		configs = mWifiManager.getConfiguredNetworks();

		// 获取扫描到的热点
		mWifiManager.startScan();
		scanResults = mWifiManager.getScanResults();
		if (scanResults != null) {
			Iterator<ScanResult> it = scanResults.iterator();
			while (it.hasNext()) {
				// An exception while matching one scan result is printed, and the loop goes on
				// with the next one.
				try {
					ScanResult s = it.next();
					String ssid = s.SSID;
					Iterator<WifiConfiguration> web_configs = configs.iterator();
					while (web_configs.hasNext()) {
						WifiConfiguration temp = web_configs.next();
						// 已保存的配置中SSID前后带有一对双引号
						if (temp.SSID.equals("\"" + ssid + "\"")) {
							AccessPoint point = new AccessPoint(this, temp);
							point.setScanResult(s);
							if (!isExistPoint(points, ssid)) {
								// The connected network is put at index 0 so it appears first
								// among the ordinary access points.
								if (temp.SSID.contains(connSSID) && ipAddress != 0) {
									Log.e("tag", "tag===已连接的wifi " + temp.SSID);
									point.isConn(true);
									points.add(0, point);
								} else {
									points.add(point);
								}
								// 防止ScanResult重复添加----保证一个ScanResult只创建一个AccessPoint
								web_configs.remove();
								it.remove();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 存储没有保存过的热点到points
			Iterator<ScanResult> results = scanResults.iterator();
			while (results.hasNext()) {
				ScanResult s2 = results.next();
				// Skipping SSIDs already in points turns several scan results with the same SSID,
				// such as several access points of one network, into a single entry.
				if (!isExistPoint(points, s2.SSID)) {
					AccessPoint point2 = new AccessPoint(this, s2);
					points.add(point2);
				}
			}

			Iterator<AccessPoint> iter2 = points.iterator();
			while (iter2.hasNext()) {
				// Any entry whose ssid is in saveSSIDs is moved from points into tempDefault
				// through the iterator, so it is not listed twice.
				AccessPoint temp = iter2.next();
				String ssid = temp.ssid;
				// 判断tempDefault中是否已存在该热点
				if (!isExistPoint(tempDefault, ssid)) {
					// 过滤选择性连接热点
					for (int i = 0; i < saveSSIDs.length; i++) {
						if (ssid.equals(saveSSIDs[i])) {
							// 默认可勾选的热点
							tempDefault.add(temp);
							// 从普通热点中删除
							iter2.remove();
						}
					}
				}
			}
			// 循环默认可勾选的热点数据
			Iterator<AccessPoint> iter3 = tempDefault.iterator();
			while (iter3.hasNext()) {
				AccessPoint current = iter3.next();
				String s = current.ssid;
				// flag counts matches already in defaultPoints; only a value of 0 adds the entry,
				// which removes duplicate SSIDs.
				int flag = 0;

				// 设置要显示到defaultPoints中的值
				Iterator<AccessPoint> iter4 = defaultPoints.iterator();
				while (iter4.hasNext()) {
					AccessPoint temp = iter4.next();
					String ssid = temp.ssid;
					if (s.equals(ssid)) {
						flag++;
						break;
					}
				}
				if (flag == 0) {
					// Both the quoted and the bare connSSID are compared, since the system may
					// return either form.
					if ((current.ssid.equals(replaceStr(connSSID)) || current.ssid.equals(connSSID))
							&& ipAddress != 0) {
						current.isConn(true);
					}
					defaultPoints.add(current);
				}

			}
		}
	}

	/**
	 * 判断热点信息是否存在
	 */
	private boolean isExistPoint(List<AccessPoint> points2, String SSID) {
		// Returns false for a null list, a null SSID, or entries without a scan result, because
		// the match uses getResult().SSID rather than the ssid field.
		boolean flag = false;
		if (points2 != null) {
			Iterator<AccessPoint> it1 = points2.iterator();
			while (it1.hasNext()) {
				AccessPoint temp = it1.next();
				if (temp.getResult() != null && temp.getResult().SSID != null && SSID != null
						&& temp.getResult().SSID.equals(SSID)) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * listView中item的点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

		// Row 0 is not handled; rows 1 to defaultPoints.size() are default access points, row
		// defaultPoints.size() + 1 is ignored, and later rows are ordinary ones.
		if (position != 0 && position < defaultPoints.size() + 1) {
			// 默认热点
			AccessPoint temp = defaultPoints.get(0);
			conningSSID = temp.ssid;
			// Setting isConn lets the handler loop confirm or fail this attempt on its next polls.
			isConn = true;
			progress.show();
			// 未保存过的热点按开放性热点加入
			boolean enableNetwork = temp.isSave() ? mWifiManager.enableNetwork(temp.networkId, true)
					: wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo(temp.ssid, "", AccessPoint.SECURITY_NONE));
			// The progress dialog closes at once when enabling or adding the network succeeds;
			// otherwise it stays until the handler loop dismisses it.
			if(enableNetwork) {
				progress.dismiss();
			}
			if (isWifiConnected()) {
				Log.i("info", "p.ssid=>>" + temp.ssid + "   " + connSSID);
				if (temp.ssid.contains(connSSID) || connSSID.contains(temp.ssid)) {
					if (!application.isLoad) {
						startActivity(new Intent(this, LoginActivity.class));
					} else {
						Toast.makeText(application, "wifi已连接，请勿重复连接", Toast.LENGTH_SHORT)
								.show();
						finish();
					}
				}
			}
		} else if (position > defaultPoints.size() + 1) {
			// 普通热点
			AccessPoint p = points.get(position - (defaultPoints.size()) - 2);
			// Tapping the network that is already connected either opens login, when the user's ID
			// is 0, or shows the already-connected toast; no reconnect is made.
			if (isWifiConnected() && p.ssid.contains(replaceStr(connSSID))) {
				if (application.getUser_2().getID() == 0) {
					// 直接进登陆界面
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					Toast.makeText(application, "wifi已连接，请勿重复连接", Toast.LENGTH_SHORT).show();
				}
			} else if (p.isSave()) {
				// 已保存热点
				conningSSID = p.ssid;
				isConn = true;
				progress.show();
				boolean enableNetwork = mWifiManager.enableNetwork(p.networkId, true);
				if(enableNetwork) {
					progress.dismiss();
				}
				// 加密热点
			} else if (p.getSecurity() != AccessPoint.SECURITY_NONE) {
				// 显示提示框
				showToast("提示框");
				// Secured networks that have not been saved need a password, so the connection is
				// started from the dialog instead.
				showDialog(p, p.getSecurity());
			} else {
				// 开放性热点
				conningSSID = p.ssid;
				Log.e("tag", "conningSSID  " + conningSSID);
				isConn = true;
				progress.show();
				// An open network that was saved before is re-enabled by its networkId rather than
				// added a second time.
				WifiConfiguration existConfig = isExistConfig(conningSSID);
				if (existConfig != null) {
					mWifiManager.enableNetwork(existConfig.networkId, true);
				} else {
					WifiConfiguration wifiInfo2 = wifiAdmin.CreateWifiInfo(p.ssid, "", AccessPoint.SECURITY_NONE);
					wifiAdmin.addNetwork(wifiInfo2);
				}
				progress.dismiss();
			}
		}
	}

	/**
	 * Returns the first saved config whose unquoted SSID contains the unquoted ssid, or null if
	 * none does. This is a substring test, so "\"abc-5G\"" matches abc.
	 */
	public WifiConfiguration isExistConfig(String ssid) {
		Iterator<WifiConfiguration> it = configs.iterator();
		WifiConfiguration conf = null;
		while (it.hasNext()) {
			conf = it.next();
			Log.e("tag", "tag  " + replaceStr(conf.SSID) + "   " + replaceStr(ssid));
			if (replaceStr(conf.SSID).contains(replaceStr(ssid))) {
				break;
			} else {
				conf = null;
			}
		}
		return conf;
	}

	public String replaceStr(String str) {
		String str2 = str;
		// 34 is the character code of the double quote. Only strings that start with a quote are
		// changed: every quote becomes a space and the ends are trimmed, so "\"abc\"" becomes abc.
		// Null or empty input is returned unchanged.
		if (!TextUtils.isEmpty(str) && str.charAt(0) == 34) {
			str2 = str.replace('\"', ' ').trim();
		}
		return str2;
	}

	/**
	 * 提示框显示
	 */
	private void showDialog(final AccessPoint p, final int type) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.dialog_conn, null);
		tv_safe = (TextView) view.findViewById(R.id.tv_safe);
		et_pwd = (EditText) view.findViewById(R.id.et_pwd);
		btn_conn = (Button) view.findViewById(R.id.btn_conn);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		dialog.setView(view, 0, 0, 0, 0);
		dialog.setTitle(p.ssid);
		// Only PSK and WEP get a label; any other security type leaves the label text as the
		// layout sets it.
		if (p.security == AccessPoint.SECURITY_PSK) {
			tv_safe.setText("WPA/WPA2 PSK");
		} else if (p.security == AccessPoint.SECURITY_WEP) {
			tv_safe.setText("WEP");
		}
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_conn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 连接热点
				conningSSID = p.ssid;
				isConn = true;
				progress.setTitle("正在连接wifi");
				wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo(p.ssid,
						et_pwd.getText().toString(), type));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public boolean isWifiConnected() {
		ConnectivityManager connec = (ConnectivityManager) Wi_FiActivity.this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mWiFiNetworkInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWiFiNetworkInfo != null) {
			// Returns NetworkInfo.isAvailable for the Wi-Fi network type, and false when the
			// system has no Wi-Fi network info.
			return mWiFiNetworkInfo.isAvailable();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// After finishing, the key event still goes to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
