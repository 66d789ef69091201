/*
 * Sets up Robolectric's WifiManager and ConnectivityManager so that the park's open hotspot is
 * scanned, saved and connected. It then checks that Wi_FiActivity lists the hotspot under its own
 * heading, joins it on a tap and opens LoginActivity. The screen polls the connection on the main
 * looper, so the test advances that looper by fixed times to see each poll's toast and started
 * activity. Finally it destroys the screen to show that polling stops.
 */
package cn.com.rensanex.ssl.ui.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import cn.com.rensanex.ssl.ui.user.LoginActivity;

/** The Wi-Fi login screen with the park's hotspot in range and saved. */
@RunWith(RobolectricTestRunner.class)
public class Wi_FiTest {

	/**
	 * The park hotspot's SSID as scanned; saved configurations wrap it in double quotes.
	 */
	private static final String PARK = "无线松湖-用浏览器登录";

	@Test
	public void parkHotspotListedFirstAndJoiningItLeadsToLogin() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Two scans: the open park hotspot, and a WPA2 network that belongs under the other
		// heading.
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance(PARK, "00:00:00:00:00:01", "[ESS]", -50, 2412),
				ShadowScanResult.newInstance("家里", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -60, 2437)));
		WifiConfiguration saved = new WifiConfiguration();
		saved.SSID = "\"" + PARK + "\"";
		// The returned network id is what a tap on the saved hotspot is expected to enable.
		int id = wifi.addNetwork(saved);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(PARK);
		shadowOf(info).setNetworkId(id);
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
		shadowOf(wifi).setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports Wi-Fi as connected, matching the connection info above that names the park
		// hotspot.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		ActivityController<Wi_FiActivity> control = Robolectric.buildActivity(Wi_FiActivity.class).setup();
		Wi_FiActivity screen = control.get();
		ListView list = (ListView) screen.findViewById(cn.com.rensanex.ssl.R.id.ll_show);
		// Four rows: heading at 0, the park hotspot at 1, heading at 2 and the other network at 3.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("松湖无限热点", list.getAdapter().getItem(0));
		assertEquals("其他可用热点", list.getAdapter().getItem(2));

		// Position 1 is the park hotspot row; the click needs no view.
		list.performItemClick(null, 1, 1);
		assertEquals(id, shadowOf(wifi).getLastEnabledNetwork().first.intValue());
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// the next poll sees the connection to the hotspot being joined
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// not saved on this phone (a first visit): the tap adds the open hotspot and joins it
		wifi.removeNetwork(id);
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		list.performItemClick(null, 1, 1);
		// The newly added open configuration is the only one left, hence index 0.
		WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
		assertEquals("\"" + PARK + "\"", added.SSID);
		assertEquals(added.networkId, shadowOf(wifi).getLastEnabledNetwork().first.intValue());
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// the finished screen polls no more: no second login screen
		control.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
