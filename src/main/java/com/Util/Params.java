/*
 * Builds request parameters that carry the saved session cookie and r=android, for callers to
 * extend.
 */
package com.Util;

import android.content.Context;

import com.database.UserSharedPrefs;
import com.lidroid.xutils.http.RequestParams;

/**
 * 钱包请求的公共参数：会话 Cookie 与 r=android。
 */
public class Params {

	private RequestParams params;

	public Params(Context context) {
		params = new RequestParams();
		params.addHeader("Cookie", new UserSharedPrefs(context).getCookie());
		params.addBodyParameter("r", "android");
	}

	public RequestParams getParams() {
		return params;
	}

	public RequestParams addBodyParameter(String name, String value) {
		// Adds to the same object and returns it, so calls can be chained.
		params.addBodyParameter(name, value);
		return params;
	}
}
