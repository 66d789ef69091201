/*
 * Replacement for the city web service (own code written from the app's callers): one SOAP
 * operation of the stand-in server. Each part of the app keeps its operations in a class of its
 * own (AccountOps, ...) whose static ops() map names them; CityServer.allOps() lists those classes.
 */
package stubserver.city;

import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public interface Op {

	/**
	 * Runs the operation. params holds the child elements of the SOAP body's operation element,
	 * by name (a name the client did not send is absent). The return value is the text put in
	 * &lt;opResult&gt;, normally built with reply().
	 */
	String call(Map<String, String> params, Store store);

	/** The reply every city operation gives: {"state":..,"data":..,"msg":..}, keys in that order. */
	static String reply(int state, Object data, String msg) {
		JSONObject json = new JSONObject(true);
		json.put("state", state);
		json.put("data", data);
		json.put("msg", msg);
		return JSON.toJSONString(json);
	}

	/** An int parameter, or def when it is absent or not a number. */
	static int intParam(Map<String, String> params, String name, int def) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}
}
