/*
 * Replacement for xUtils 2 (com.lidroid.xutils): own code written from its callers.
 * Sends HTTP requests on background threads (at most three at once) and calls the
 * RequestCallBack on the main looper; see HttpHandler for what is sent and what comes back.
 * Nothing is kept between requests: callers send their session cookie as a header themselves.
 */
package com.lidroid.xutils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	/** Connect and read timeout of each request, in milliseconds. */
	private static final int TIMEOUT = 15000;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	public HttpUtils() {
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack, TIMEOUT);
		handler.executeOn(EXECUTOR);
		return handler;
	}
}
