/*
 * Replacement for xUtils 2 (com.lidroid.xutils): own code written from its callers.
 * Callback of HttpUtils.send. Every method runs on the main thread: onStart first, then for a
 * reply with status below 300 onLoading once (the whole body read) and onSuccess, or onFailure
 * otherwise.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/** Progress of the download: called once, when the whole body has been read. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/**
	 * error.getExceptionCode() is the HTTP status, or 0 for an I/O error; msg is the reason
	 * phrase or the I/O error's message.
	 */
	public abstract void onFailure(HttpException error, String msg);
}
