package cn.com.rensanex.ssl;

import java.io.IOException;

import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.im.core.XmppConfig;
import stubserver.bike.BikeServer;
import stubserver.city.CityServer;

/** Starts the server replacements fresh on free ports of 127.0.0.1 and points the app at them. */
public final class Servers {
	public static CityServer city;
	public static BikeServer bike;
	/** The bicycle backend keeps its first free port: com.entity.ConstantInterface has fields built from it. */
	private static int bikePort;

	public static void start() throws IOException {
		stop();
		// The bicycle backend first, so that the city server's free port can't be the one it keeps.
		bike = BikeServer.start(bikePort);
		bikePort = bike.getPort();
		com.entity.Constant.IP = "127.0.0.1:" + bikePort;
		city = CityServer.start(0);
		Constant.HOST_URL_EXTRANET = "http://127.0.0.1:" + city.getPort();
		Constant.setURL_EXTRANET();
		XmppConfig.HOST = "127.0.0.1";
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_key_server_host", "http://127.0.0.1:" + city.getPort() + "/").commit();
	}

	public static void stop() {
		if (city != null) {
			city.stop();
			city = null;
		}
		if (bike != null) {
			bike.stop();
			bike = null;
		}
	}
}
