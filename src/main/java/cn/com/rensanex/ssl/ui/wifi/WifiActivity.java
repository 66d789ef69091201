/*
 * Shows a Wi-Fi screen with an on/off button and two lists of nearby networks: those that match a
 * saved configuration, and those that do not. A Handler polls the radio: message 1 reads its state
 * through checkWifi, which sets isFill, and message 0 rescans and rebuilds both lists through
 * checkConfigWifi while isFill is true. fillDate creates the adapters and the progress dialog only
 * once Wi-Fi is first found on, so the refresh paths check those fields for null first. Tapping a
 * saved network enables it; tapping an unsaved one asks for a password or joins it as an open
 * network.
 */
package cn.com.rensanex.ssl.ui.wifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.ConfigurationAdapter;
import cn.com.rensanex.ssl.adapter.WifiAdapter;
import cn.com.rensanex.ssl.model.AccessPoint;
import cn.com.rensanex.ssl.utils.WifiAdmin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiActivity extends Activity implements OnClickListener {

	private TextView tv, tv_info, tv_safe;
	private ListView ls_show, ll_config;
	private Button btn, btn_cancel, btn_conn,leftBt,rigthBt;
	private WifiManager mWifiManager;
	private WifiInfo wifiInfo;
	private List<ScanResult> scanResults;
	private List<WifiConfiguration> mWifiConfiguration;
	private WifiAdapter adapter;
	private ConfigurationAdapter configAdapter;
	private ArrayList<ScanResult> wifiScanList = new ArrayList<ScanResult>();
	private ArrayList<WifiConfiguration> wifiConfigList = new ArrayList<WifiConfiguration>();
	private int checkState;
	private WifiAdmin wifiAdmin;
	private int ipAddress;
	private EditText et_pwd;
	private ToggleButton tgbWifiSwitch;
	private ProgressDialog progress;
	private boolean isFill;
	private static final String TAG = "main";
	private List<ScanResult> showScan;
	private Map<String, Object> scanSSIDs;
	private HashMap<String, Object> configwifi;
	private TextView tv_title;
	private ArrayList<ScanResult> configwifiList;

	/**
	 * Message 0 refreshes the lists, or clears them when Wi-Fi is off. Message 1 rechecks the
	 * radio state and hands back to message 0. While isFill stays true, message 0 reposts itself
	 * every second, so checkWifi runs again only when message 1 is posted, as the switch button
	 * does.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (isFill) {
					// Wi-Fi turned on after the screen opened: build the lists now.
					if (adapter == null) {
						fillDate();
					}
					wifiAdmin.startScan();
					scanResults = wifiAdmin.getWifiList();
					mWifiConfiguration = wifiAdmin.getConfiguration();

					// Breaking here skips the resend below, so polling stops until another message
					// is posted.
					if (mWifiConfiguration == null || scanResults == null
							|| showScan == null)
						break;

					Log.i(TAG, "" + mWifiConfiguration.size());

					checkConfigWifi(mWifiConfiguration, scanResults);
					showScan.clear();
					for (String key : scanSSIDs.keySet()) {
						showScan.add((ScanResult) scanSSIDs.get(key));
					}

					configAdapter.setData(mWifiConfiguration, scanResults);
					adapter.setData(showScan);

					// A nonzero IP address means the connection has an address, which closes the
					// progress dialog shown by a connect tap.
					ipAddress = mWifiManager.getConnectionInfo().getIpAddress();
					if (ipAddress != 0 && progress.isShowing()) {
						progress.dismiss();
					}
					sendEmptyMessageDelayed(0, 1000);
				} else {
					// wifiConfigList and wifiScanList are created empty and this class never adds
					// to them, so this step empties both lists on screen.
					if (configAdapter != null && adapter != null) {
						configAdapter.setData(wifiConfigList, wifiScanList);
						adapter.setData(wifiScanList);
					}

					sendEmptyMessageDelayed(1, 1000);
				}
				break;

			case 1:
				checkWifi();
				sendEmptyMessageDelayed(0, 1000);
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_main);
		rigthBt = (Button)findViewById(R.id.right_button);
		leftBt = (Button)findViewById(R.id.left_button);
		leftBt.setOnClickListener(this);
		rigthBt.setVisibility(View.GONE);
		
		ls_show = (ListView) findViewById(R.id.ls_show);
		ll_config = (ListView) findViewById(R.id.ll_config);
		tv = (TextView) findViewById(R.id.tv_info);
		btn = (Button) findViewById(R.id.btn_off);
		btn.setOnClickListener(this);
		isFill = false;
		wifiAdmin = new WifiAdmin(this);

		// This call sets isFill before onCreate decides whether to build the lists now.
		checkWifi();

		if (isFill) {
			fillDate();
		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * Reads the first scan and the saved configurations and splits them with checkConfigWifi. It
	 * then binds ll_config to scanned networks that match a saved SSID and ls_show to the rest.
	 * This must run before any refresh path, because those paths dereference showScan, adapter,
	 * configAdapter and progress.
	 */
	private void fillDate() {
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiInfo = mWifiManager.getConnectionInfo();
		ipAddress = wifiInfo.getIpAddress();
		progress = new ProgressDialog(WifiActivity.this);
		progress.setTitle("正在连接wifi");

		wifiAdmin.startScan();
		scanResults = wifiAdmin.getWifiList();
		mWifiConfiguration = wifiAdmin.getConfiguration();
		checkConfigWifi(mWifiConfiguration, scanResults);

		showScan = new ArrayList<ScanResult>();
		configwifiList = new ArrayList<ScanResult>();
		// The list order follows HashMap iteration, not signal strength or scan order.
		for (String key : scanSSIDs.keySet()) {
			showScan.add((ScanResult) scanSSIDs.get(key));
		}
		for (String key : configwifi.keySet()) {
			configwifiList.add((ScanResult) configwifi.get(key));
		}

		configAdapter = new ConfigurationAdapter(WifiActivity.this,
				configwifiList, mWifiConfiguration);
		ll_config.setAdapter(configAdapter);
		ll_config.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// enableNetwork with true also disables the other saved networks. The list is then
				// rescanned so that both lists reflect the new state.
				progress.show();
				mWifiManager
						.enableNetwork(mWifiConfiguration.get(arg2).networkId,
								true);
				if (scanResults == null)
					return;
				wifiAdmin.startScan();
				scanResults = wifiAdmin.getWifiList();
				mWifiConfiguration = wifiAdmin.getConfiguration();
				checkConfigWifi(mWifiConfiguration, scanResults);
				showScan.clear();
				for (String key : scanSSIDs.keySet()) {
					showScan.add((ScanResult) scanSSIDs.get(key));
				}

				configAdapter.setData(mWifiConfiguration, scanResults);
				adapter.setData(showScan);
			}
		});

		adapter = new WifiAdapter(WifiActivity.this, showScan);
		ls_show.setAdapter(adapter);
		ls_show.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// WPA is checked before WEP; the types are AccessPoint's security codes, and
				// anything else is joined as an open network with an empty password.
				if (showScan.get(arg2).capabilities.contains("WPA")) {
					showDialog(showScan.get(arg2), AccessPoint.SECURITY_PSK);
				} else if (showScan.get(arg2).capabilities.contains("WEP")) {
					showDialog(showScan.get(arg2), AccessPoint.SECURITY_WEP);
				} else
					wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo(showScan.get(arg2).SSID, "",
							AccessPoint.SECURITY_NONE));
			}
		});

	}

	/**
	 * WIFI_STATE_ENABLING changes only the label, leaving isFill and the button as they were until
	 * a later check.
	 */
	private void checkWifi() {
		checkState = wifiAdmin.checkState();
		switch (checkState) {
		case WifiManager.WIFI_STATE_ENABLED:
			tv.setText("WIFI已开启");
			isFill = true;
			btn.setBackgroundResource(R.drawable.btn_on);
			break;
		case WifiManager.WIFI_STATE_ENABLING:
			tv.setText("WIFI正在开启");
			break;
		default:
			isFill = false;
			tv.setText("WIFI已关闭");
			btn.setBackgroundResource(R.drawable.btn_off);
			break;
		}
	}

	/**
	 * Rebuilds both maps from scratch on each call. Because scanSSIDs is keyed by SSID, several
	 * access points with one SSID collapse to the last one scanned. Each scanned SSID that matches
	 * a saved one moves from scanSSIDs to configwifi, so a network appears in only one list.
	 * Example: scan {A, B} with saved {"\"A\""} gives scanSSIDs {B} and configwifi {A}.
	 */
	private void checkConfigWifi(List<WifiConfiguration> mWifiConfiguration,
			List<ScanResult> scanResults) {
		scanSSIDs = new HashMap<String, Object>();
		configwifi = new HashMap<String, Object>();
		if (scanResults != null) {
			for (ScanResult scanResult : scanResults) {
				scanSSIDs.put(scanResult.SSID, scanResult);
			}
		}
		if (mWifiConfiguration != null) {
			for (WifiConfiguration wifiConfiguration : mWifiConfiguration) {
				// Saved SSIDs are stored in quotes, so the text between the first pair is taken,
				// e.g. "\"Home\"" splits to ["", "Home"], giving "Home". An unquoted (hex) SSID is used
				// as it is.
				String[] parts = wifiConfiguration.SSID.split("\"");
				String name = parts.length > 1 ? parts[1] : wifiConfiguration.SSID;
				if (scanSSIDs.containsKey(name)) {
					configwifi.put(name, scanSSIDs.get(name));
					scanSSIDs.remove(name);
				}
			}
		}
	}

	/**
	 * This refresh runs only after fillDate has built the lists. If Wi-Fi was off when the screen
	 * opened, onResume returns early and leaves the work to the handler.
	 */
	protected void onResume() {
		super.onResume();
		if (!isFill)
			return;
		if (showScan == null || mWifiConfiguration == null || scanResults == null)
			return;
		wifiAdmin.startScan();
		scanResults = wifiAdmin.getWifiList();
		mWifiConfiguration = wifiAdmin.getConfiguration();
		checkConfigWifi(mWifiConfiguration, scanResults);
		showScan.clear();
		for (String key : scanSSIDs.keySet()) {
			showScan.add((ScanResult) scanSSIDs.get(key));
		}
		configAdapter.setData(mWifiConfiguration, scanResults);
		adapter.setData(showScan);
	}

	@Override
	protected void onDestroy() {
		// Dropping the queued messages ends the polling loop, so no refresh touches views after
		// the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Builds the password dialog for one scanned network. The dialog's view fields are looked up
	 * again on each call, so they always refer to the dialog shown last.
	 */
	private void showDialog(final ScanResult scanResult, final int type) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = View.inflate(this, R.layout.dialog_wifi_conn, null);

		tv_info = (TextView) view.findViewById(R.id.tv_info);
		tv_safe = (TextView) view.findViewById(R.id.tv_safe);
		et_pwd = (EditText) view.findViewById(R.id.et_pwd);
		btn_conn = (Button) view.findViewById(R.id.btn_conn);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		dialog.setView(view, 0, 0, 0, 0);
		dialog.setTitle(scanResult.SSID);
		// calculateSignalLevel buckets the level into 0 to 3 here, and only the top bucket is
		// labelled strong.
		if (WifiManager.calculateSignalLevel(scanResult.level, 4) >= 3) {
			tv_info.setText("强");
		} else {
			tv_info.setText("弱");
		}

		if (scanResult.capabilities.contains("WPA")) {
			tv_safe.setText("WPA/WPA2 PSK");
		} else if (scanResult.capabilities.contains("WEP")) {
			tv_safe.setText("WEP");
		}

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		btn_conn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// progress exists because fillDate built it before ls_show could be tapped.
				// Message 0 dismisses it once an IP address appears.
				progress.show();
				wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo(scanResult.SSID,
						et_pwd.getText().toString(), type));
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	public void onClick(View arg0) {
		if(arg0== leftBt){
			this.finish();
		}else{
			// Only the enabled and disabled states toggle the radio. A tap during a transition
			// changes nothing but still schedules the recheck below.
			checkState = wifiAdmin.checkState();
			switch (checkState) {
			case WifiManager.WIFI_STATE_ENABLED:
				wifiAdmin.closeWifi();
				tv.setText("关闭WIFI");
				btn.setBackgroundResource(R.drawable.btn_off);
				break;
			case WifiManager.WIFI_STATE_DISABLED:
				wifiAdmin.openWifi();
				tv.setText("打开WIFI");
				btn.setBackgroundResource(R.drawable.btn_on);
				break;
			}
			// After two seconds, message 1 rereads the state and updates isFill, which restarts
			// the list refresh cycle.
			handler.sendEmptyMessageDelayed(1, 2000);
		}
	}
}
