package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;

import java.util.List;

/**
 * Lists the scanned Wi-Fi networks that are not saved: the name, how the network is secured and
 * its signal, in the rows of ConfigurationAdapter.
 */
public class WifiAdapter extends BaseAdapter {

	private Context context;
	private List<ScanResult> scanResults;

	public WifiAdapter(Context context, List<ScanResult> scanResults) {
		this.context = context;
		this.scanResults = scanResults;
	}

	public void setData(List<ScanResult> scanResults) {
		this.scanResults = scanResults;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return scanResults == null ? 0 : scanResults.size();
	}

	@Override
	public Object getItem(int position) {
		return scanResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = View.inflate(context, R.layout.item_wifi, null);
		TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
		TextView tv_pwd = (TextView) v.findViewById(R.id.tv_pwd);
		ImageView imgWifiLevelIco = (ImageView) v.findViewById(R.id.img_wifi_level_ico);
		ScanResult scanResult = scanResults.get(position);
		tv_name.setText(scanResult.SSID);
		// WPA is checked before WEP, as WifiActivity does when it connects.
		if (scanResult.capabilities.contains("WPA")) {
			tv_pwd.setText("通过WPA/WPA2进行保护");
		} else if (scanResult.capabilities.contains("WEP")) {
			tv_pwd.setText("通过WEP进行保护");
		} else {
			tv_pwd.setText("开放网络");
		}
		// The signal icons of ConfigurationAdapter: wifi01 (strong) to wifi05 (beyond -100 dBm).
		int level = Math.abs(scanResult.level);
		int imgId;
		if (level > 100) {
			imgId = R.drawable.wifi05;
		} else if (level > 70) {
			imgId = R.drawable.wifi04;
		} else if (level > 60) {
			imgId = R.drawable.wifi03;
		} else if (level > 50) {
			imgId = R.drawable.wifi02;
		} else {
			imgId = R.drawable.wifi01;
		}
		imgWifiLevelIco.setImageResource(imgId);
		return v;
	}
}
