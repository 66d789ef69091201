/*
 * Checks WifiActivity's two lists, saved networks and scanned networks not yet saved, and how the
 * screen joins each kind of network, all over Robolectric's WifiManager. setUp turns Wi-Fi on,
 * scans four networks with different security, and saves Home with WPA-PSK, so every test starts
 * from the same radio state. Tests read rows by building the adapter's views, tap rows and then
 * idle the main looper so that posted work runs. They then inspect the configurations the screen
 * added and the network it enabled last.
 */
package cn.com.rensanex.ssl.ui.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.Servers;

import com.selrora.myWalletActivity;

/** The Wi-Fi network screen over what WifiManager (Robolectric's) reports. */
@RunWith(RobolectricTestRunner.class)
public class WifiActivityTest {

	private WifiManager wifi;
	/**
	 * The network id that WifiManager gave Home in setUp.
	 */
	private int homeId;

	@Before
	public void setUp() {
		wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		shadowOf(wifi).setScanResults(Arrays.asList(
				scan("Home", "[WPA2-PSK-CCMP][ESS]", -45),
				scan("Cafe", "[ESS]", -60),
				scan("Office", "[WEP]", -75),
				scan("Library", "[WPA-PSK-TKIP][ESS]", -80)));
		WifiConfiguration home = new WifiConfiguration();
		home.SSID = "\"Home\"";
		home.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		homeId = wifi.addNetwork(home);
	}

	/**
	 * Builds a scan at 2412 MHz whose BSSID ends with the SSID's length; for example, Library
	 * gives 00:11:22:33:44:7.
	 */
	private static ScanResult scan(String ssid, String caps, int level) {
		return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:" + ssid.length(), caps, level, 2412);
	}

	/**
	 * Makes WifiManager report a connection to the given SSID and network id with a fixed local
	 * address.
	 */
	private void connectTo(String ssid, int networkId) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setNetworkId(networkId);
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
		shadowOf(wifi).setConnectionInfo(info);
	}

	/**
	 * Builds the row view for a position from the adapter and reads the text of one of its
	 * TextViews.
	 */
	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText()
				.toString();
	}

	/**
	 * Finds a row by its displayed name across every position. It fails the test with an
	 * AssertionError when the SSID is absent, so it also serves as a presence check.
	 */
	private static int rowOf(ListView list, String ssid) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (row(list, i, R.id.tv_name).equals(ssid)) {
				return i;
			}
		}
		throw new AssertionError(ssid + " not listed");
	}

	/**
	 * After the click, idling the main looper runs whatever the click posted before the test
	 * checks the results.
	 */
	private static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void walletWifiTileOpensThisScreen() throws Exception {
		// Only this test needs the servers, so it starts them itself and stops them in finally
		// even when the assertion fails.
		Servers.start();
		try {
			myWalletActivity wallet = Robolectric.buildActivity(myWalletActivity.class).setup().get();
			wallet.findViewById(com.syveto.R.id.wifi_llayout).performClick();
			Intent next = shadowOf(wallet).getNextStartedActivity();
			// The wallet may start other activities as well. The loop discards started intents
			// until one names WifiActivity, and an intent without a component counts as no match.
			while (next != null && !WifiActivity.class.getName().equals(
					next.getComponent() == null ? null : next.getComponent().getClassName())) {
				next = shadowOf(wallet).getNextStartedActivity();
			}
			assertNotNull(next);
		} finally {
			Servers.stop();
		}
	}

	@Test
	public void savedNetworkConnectedByItsQuotedSsidAndScannedOnesListedByType() throws Exception {
		connectTo("Home", homeId);
		WifiActivity activity = Robolectric.buildActivity(WifiActivity.class).setup().get();
		ListView saved = (ListView) activity.findViewById(R.id.ll_config);
		ListView scanned = (ListView) activity.findViewById(R.id.ls_show);

		assertEquals("WIFI已开启", ((TextView) activity.findViewById(R.id.tv_info)).getText().toString());
		// The saved list holds only Home, and the scanned list leaves Home out, so three of the
		// four scans remain.
		assertEquals(1, saved.getAdapter().getCount());
		assertEquals("Home", row(saved, 0, R.id.tv_name));
		assertEquals("已连接", row(saved, 0, R.id.tv_pwd));
		assertEquals(3, scanned.getAdapter().getCount());
		assertEquals("开放网络", row(scanned, rowOf(scanned, "Cafe"), R.id.tv_pwd));
		assertEquals("通过WEP进行保护", row(scanned, rowOf(scanned, "Office"), R.id.tv_pwd));

		// Tapping the connected saved network enables it by its stored id.
		tap(saved, 0);
		assertEquals(homeId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
	}

	@Test
	public void savedNetworkWithAnUnquotedSsidIsListedAsItIs() {
		// An SSID saved without surrounding quotes must still be listed, with its text unchanged.
		WifiConfiguration hex = new WifiConfiguration();
		hex.SSID = "4f6666696365";
		wifi.addNetwork(hex);
		WifiActivity activity = Robolectric.buildActivity(WifiActivity.class).setup().get();
		ListView saved = (ListView) activity.findViewById(R.id.ll_config);
		assertEquals(2, saved.getAdapter().getCount());
		rowOf(saved, "4f6666696365");
	}

	@Test
	public void wpaNetworkJoinsWithItsPasswordAndTheDialogWaitsForAnAddress() throws Exception {
		WifiActivity activity = Robolectric.buildActivity(WifiActivity.class).setup().get();
		ListView scanned = (ListView) activity.findViewById(R.id.ls_show);
		// Tapping a WPA network opens a password dialog that names its security type.
		tap(scanned, rowOf(scanned, "Library"));

		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("WPA/WPA2 PSK", ((TextView) ask.findViewById(R.id.tv_safe)).getText().toString());
		((EditText) ask.findViewById(R.id.et_pwd)).setText("secret88");
		ask.findViewById(R.id.btn_conn).performClick();

		WifiConfiguration added = configured("\"Library\"");
		// The passphrase is stored in double quotes, the form WifiConfiguration uses for an ASCII
		// preSharedKey.
		assertEquals("\"secret88\"", added.preSharedKey);
		assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
		assertEquals(added.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
		// After joining, a dialog stays up until a connection is reported.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Reporting the connection and idling two seconds lets the screen's check close the
		// dialog.
		connectTo("Library", added.networkId);
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void wepKeyAndOpenNetworkJoinWithTheirSecurityTypes() {
		WifiActivity activity = Robolectric.buildActivity(WifiActivity.class).setup().get();
		ListView scanned = (ListView) activity.findViewById(R.id.ls_show);
		tap(scanned, rowOf(scanned, "Office"));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("WEP", ((TextView) ask.findViewById(R.id.tv_safe)).getText().toString());
		((EditText) ask.findViewById(R.id.et_pwd)).setText("abcde");
		ask.findViewById(R.id.btn_conn).performClick();
		// The WEP key is quoted too and stored in the first key slot.
		assertEquals("\"abcde\"", configured("\"Office\"").wepKeys[0]);

		// An open network is configured with no key management and enabled straight from the tap,
		// with no password step.
		tap(scanned, rowOf(scanned, "Cafe"));
		WifiConfiguration cafe = configured("\"Cafe\"");
		assertTrue(cafe.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertEquals(cafe.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
	}

	@Test
	public void switchTurnsWifiOnAndTheListsFill() {
		wifi.setWifiEnabled(false);
		WifiActivity activity = Robolectric.buildActivity(WifiActivity.class).setup().get();
		TextView info = (TextView) activity.findViewById(R.id.tv_info);
		assertEquals("WIFI已关闭", info.getText().toString());

		// The switch turns Wi-Fi on at once. The status text and the lists update only after four
		// seconds of looper time.
		activity.findViewById(R.id.btn_off).performClick();
		assertTrue(wifi.isWifiEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		assertEquals("WIFI已开启", info.getText().toString());
		assertEquals(1, ((ListView) activity.findViewById(R.id.ll_config)).getAdapter().getCount());
		assertEquals(3, ((ListView) activity.findViewById(R.id.ls_show)).getAdapter().getCount());
	}

	/**
	 * Looks up a configured network by its quoted SSID and fails the test if none matches.
	 */
	private WifiConfiguration configured(String quotedSsid) {
		for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
			if (quotedSsid.equals(c.SSID)) {
				return c;
			}
		}
		throw new AssertionError(quotedSsid + " not configured");
	}
}
