/*
 * Replacement for the city web service (own code written from the app's callers; the real server
 * cannot be had here). Plain Java, com.sun.net.httpserver, bound to 127.0.0.1:
 *  - POST /WebService.asmx: SOAP 1.1 as the app's WebServiceUtils sends it (namespace
 *    http://tempuri.org/); the operation named by the body element runs against the Store and its
 *    JSON text comes back in <opResult>; an unknown operation gives a SOAP Fault (HTTP 500).
 *  - GET /apk/version.xml (from the seed's "version"), /Show.aspx?id=N and /news.aspx?id=N (a page
 *    built from the "news" item N), /Department.aspx?id=N (the "departments" item N's name and
 *    Describe), /WeatherView.aspx (a page built from the seed's "weather"), and any other path:
 *    the uploaded file or the file under
 *    stubs/stubserver/city/files/ at that path.
 * Start: java stubserver.city.CityServer [port] (default 8080), from the repository root.
 */
package stubserver.city;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CityServer {

	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String ENVELOPE_START = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>";
	private static final String ENVELOPE_END = "</soap:Body></soap:Envelope>";

	/** Every operation, by name: one ops() map per part of the app. */
	static Map<String, Op> allOps() {
		Map<String, Op> ops = new HashMap<String, Op>();
		ops.putAll(AccountOps.ops());
		ops.putAll(EnterpriseOps.ops());
		ops.putAll(GovernmentOps.ops());
		ops.putAll(TravelOps.ops());
		return ops;
	}

	private final HttpServer server;
	private final Store store;
	private final Map<String, Op> ops = allOps();

	private CityServer(HttpServer server, Store store) {
		this.server = server;
		this.store = store;
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port) with a store fresh from the seed. */
	public static CityServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final CityServer city = new CityServer(http, Store.load());
		http.createContext("/WebService.asmx", city::soap);
		http.createContext("/", city::get);
		http.start();
		System.out.println("[city] listening on http://127.0.0.1:" + city.getPort());
		return city;
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public Store store() {
		return store;
	}

	/** The last code "sent by SMS" to a mobile number, or null. */
	public String lastCode(String mobile) {
		return store.lastCode(mobile);
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	private void soap(HttpExchange ex) throws IOException {
		try {
			Document doc;
			try (InputStream in = ex.getRequestBody()) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				doc = factory.newDocumentBuilder().parse(in);
			}
			Element body = (Element) doc.getElementsByTagNameNS(SOAP_NS, "Body").item(0);
			Element call = firstElement(body);
			String name = call.getLocalName();
			Map<String, String> params = new HashMap<String, String>();
			for (Element param = firstElement(call); param != null; param = nextElement(param)) {
				boolean nil = "true".equals(param.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
				params.put(param.getLocalName(), nil ? null : param.getTextContent());
			}
			Op op = ops.get(name);
			System.out.println("[city] " + name + " " + params);
			if (op == null) {
				fault(ex, "soap:Client", "Unknown operation: " + name);
				return;
			}
			String result;
			synchronized (store) {
				result = op.call(params, store);
			}
			System.out.println("[city] " + name + " -> " + result);
			send(ex, 200, "text/xml; charset=utf-8", ENVELOPE_START + "<" + name + "Response xmlns=\"http://tempuri.org/\"><"
					+ name + "Result>" + escape(result) + "</" + name + "Result></" + name + "Response>" + ENVELOPE_END);
		} catch (Exception e) {
			e.printStackTrace();
			fault(ex, "soap:Server", String.valueOf(e));
		}
	}

	private void fault(HttpExchange ex, String code, String text) throws IOException {
		send(ex, 500, "text/xml; charset=utf-8", ENVELOPE_START + "<soap:Fault><faultcode>" + code
				+ "</faultcode><faultstring>" + escape(text) + "</faultstring></soap:Fault>" + ENVELOPE_END);
	}

	private void get(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String lower = path.toLowerCase();
		if (lower.equals("/apk/version.xml")) {
			JSONObject version = store.object("version");
			send(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><update>"
					+ "<androidversion>" + version.getIntValue("androidversion") + "</androidversion>"
					+ "<url>" + escape(absolute(version.getString("url"))) + "</url>"
					+ "<androidurl>" + escape(absolute(version.getString("androidurl"))) + "</androidurl></update>");
		} else if (lower.equals("/show.aspx") || lower.equals("/news.aspx")) {
			JSONObject news = store.find("news", "ID", queryParam(ex, "id"));
			if (news == null) {
				send(ex, 404, "text/html; charset=utf-8", "<html><body>未找到该信息</body></html>");
			} else {
				send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
						+ escape(news.getString("Title")) + "</title></head><body><h3>" + escape(news.getString("Title"))
						+ "</h3><p>" + escape(news.getString("AddTime")) + "</p><div>" + news.getString("Content")
						+ "</div></body></html>");
			}
		} else if (lower.equals("/department.aspx")) {
			JSONObject department = store.find("departments", "ID", queryParam(ex, "id"));
			if (department == null) {
				send(ex, 404, "text/html; charset=utf-8", "<html><body>未找到该部门</body></html>");
			} else {
				send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
						+ escape(department.getString("Name")) + "</title></head><body><h3>"
						+ escape(department.getString("Name")) + "</h3><div>" + department.getString("Describe")
						+ "</div></body></html>");
			}
		} else if (lower.equals("/weatherview.aspx")) {
			JSONObject weather = store.object("weather");
			StringBuilder days = new StringBuilder();
			for (Object item : weather.getJSONArray("Days")) {
				JSONObject day = (JSONObject) item;
				days.append("<tr><td>").append(escape(day.getString("Date"))).append("</td><td>")
						.append(escape(day.getString("Weather"))).append("</td><td>")
						.append(escape(day.getString("Temp"))).append("</td></tr>");
			}
			send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>天气预报</title></head><body><h3>"
					+ escape(weather.getString("City")) + "</h3><table>" + days + "</table></body></html>");
		} else {
			byte[] bytes = store.file(path);
			if (bytes == null) {
				send(ex, 404, "text/plain; charset=utf-8", "Not found: " + path);
			} else {
				String type = URLConnection.guessContentTypeFromName(path);
				send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
			}
		}
	}

	/** A seed path such as "/apk/city.apk" made into an address on this server. */
	private String absolute(String url) {
		return url != null && url.startsWith("/") ? "http://127.0.0.1:" + getPort() + url : url;
	}

	private static String queryParam(HttpExchange ex, String name) {
		String query = ex.getRequestURI().getQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return null;
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Element nextElement(Node node) {
		for (Node n = node.getNextSibling(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
