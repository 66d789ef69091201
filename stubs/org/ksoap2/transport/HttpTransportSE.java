/*
 * Replacement for ksoap2 (org.ksoap2): own code written from its callers.
 * Sends a SOAP 1.1 request with java.net.HttpURLConnection: a POST of the envelope in UTF-8
 * with Content-Type text/xml; charset=utf-8 and the quoted SOAPAction header. A 200 reply is
 * parsed into the envelope; so is a 500 reply carrying a SOAP fault (getResponse() then throws
 * it). Any other reply throws HttpResponseException. Connection failures and timeouts are thrown
 * as the ConnectException / SocketTimeoutException they are.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.Xml;

public class HttpTransportSE {

	private final String url;
	private final int timeout;

	/** Set by callers; nothing extra is kept either way. */
	public boolean debug;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		Writer writer = new OutputStreamWriter(request, "UTF-8");
		envelope.write(writer);
		writer.flush();
		byte[] body = request.toByteArray();

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}

			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				parse(envelope, readAll(connection.getInputStream()));
				return;
			}
			InputStream errorStream = connection.getErrorStream();
			byte[] error = errorStream != null ? readAll(errorStream) : new byte[0];
			if (status == HttpURLConnection.HTTP_INTERNAL_ERROR && error.length > 0) {
				try {
					parse(envelope, error);
				} catch (XmlPullParserException e) {
					envelope.bodyIn = null;
				}
				if (envelope.bodyIn instanceof SoapFault) {
					return;
				}
			}
			throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
		} finally {
			connection.disconnect();
		}
	}

	private static void parse(SoapEnvelope envelope, byte[] reply) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new ByteArrayInputStream(reply), null);
		envelope.parse(parser);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
