/*
 * Replacement for xUtils 2 (com.lidroid.xutils): own code written from its callers.
 * One request sent by HttpUtils.send: run on a background thread with
 * java.net.HttpURLConnection, its callbacks posted to the main looper. The body is read as a
 * String (charset from the reply's Content-Type, UTF-8 otherwise). A status below 300 gives
 * onSuccess; any other status gives onFailure(HttpException(status, reason phrase)); an I/O
 * error gives onFailure(HttpException with code 0).
 */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpHandler<T> implements Runnable {

	private static final String CHARSET = "UTF-8";

	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final int timeout;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack, int timeout) {
		this.method = method;
		this.url = url;
		this.params = params != null ? params : new RequestParams();
		this.callBack = callBack;
		this.timeout = timeout;
	}

	/** Posts onStart to the main looper, then runs the request on the executor. */
	public void executeOn(Executor executor) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		executor.execute(this);
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(withQuery(url)).openConnection();
			connection.setRequestMethod(method.name());
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setUseCaches(false);
			for (RequestParams.Param header : params.headers) {
				connection.addRequestProperty(header.name, (String) header.value);
			}
			if (method != HttpRequest.HttpMethod.GET) {
				writeBody(connection);
			}
			final int status = connection.getResponseCode();
			final String reason = connection.getResponseMessage();
			if (status < 300) {
				final byte[] body = readAll(connection.getInputStream());
				@SuppressWarnings("unchecked")
				final T result = (T) new String(body, charsetOf(connection.getContentType()));
				final List<Header> headers = readHeaders(connection);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// onLoading comes only once, after the whole body is read, with current
						// equal to total and never while uploading. xUtils itself reports progress
						// repeatedly while the body streams in.
						callBack.onLoading(body.length, body.length, false);
						callBack.onSuccess(new ResponseInfo<T>(headers, result));
					}
				});
			} else {
				InputStream error = connection.getErrorStream();
				if (error != null) {
					readAll(error);
				}
				fail(new HttpException(status, reason), reason);
			}
		} catch (IOException e) {
			fail(new HttpException(e), e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void fail(final HttpException error, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}

	private String withQuery(String url) throws IOException {
		if (params.queryParams.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		sb.append(url.indexOf('?') < 0 ? '?' : '&');
		sb.append(encodeForm(params.queryParams));
		return sb.toString();
	}

	private static String encodeForm(List<RequestParams.Param> list) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (RequestParams.Param param : list) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(param.name, CHARSET));
			sb.append('=');
			if (param.value != null) {
				sb.append(URLEncoder.encode((String) param.value, CHARSET));
			}
		}
		return sb.toString();
	}

	private void writeBody(HttpURLConnection connection) throws IOException {
		byte[] body;
		if (params.isMultipart()) {
			String boundary = "----xUtilsFormBoundary" + Long.toHexString(System.nanoTime());
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			body = multipartBody(boundary);
		} else {
			if (!params.bodyParams.isEmpty()) {
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=" + CHARSET);
			}
			body = encodeForm(params.bodyParams).getBytes(CHARSET);
		}
		connection.setDoOutput(true);
		connection.setFixedLengthStreamingMode(body.length);
		OutputStream out = connection.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
	}

	private byte[] multipartBody(String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (RequestParams.Param param : params.bodyParams) {
			out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
			if (param.value instanceof File) {
				File file = (File) param.value;
				out.write(("Content-Disposition: form-data; name=\"" + param.name + "\"; filename=\""
						+ file.getName() + "\"\r\n").getBytes(CHARSET));
				out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes(CHARSET));
				out.write(readAll(new FileInputStream(file)));
			} else {
				out.write(("Content-Disposition: form-data; name=\"" + param.name + "\"\r\n")
						.getBytes(CHARSET));
				out.write(("Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
				if (param.value != null) {
					out.write(((String) param.value).getBytes(CHARSET));
				}
			}
			out.write("\r\n".getBytes(CHARSET));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		return out.toByteArray();
	}

	/** Every header of the reply, in the order received (the status line left out). */
	private static List<Header> readHeaders(HttpURLConnection connection) {
		List<Header> headers = new ArrayList<Header>();
		for (int i = 0;; i++) {
			String value = connection.getHeaderField(i);
			if (value == null) {
				break;
			}
			String name = connection.getHeaderFieldKey(i);
			if (name != null) {
				headers.add(new BasicHeader(name, value));
			}
		}
		return headers;
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring("charset=".length()).replace("\"", "").trim();
				}
			}
		}
		return CHARSET;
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
