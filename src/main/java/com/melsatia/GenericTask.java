/*
 * Base class for POST requests whose JSON replies are turned into a Handler Message, with each
 * subclass choosing the success what value. Both request methods read result and message from the
 * reply. On a result of 1 they put result in a Bundle and call _doaftersucess so the subclass can
 * set msg.what. Any other result, or a parse error, gets 1996750867. doBackground_F also stores
 * each Set-Cookie value containing JSESSIONID in UserSharedPrefs before that call, while
 * doBackground_S ignores headers. Transport errors are handed to NetFailure.
 */
package com.melsatia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.database.BasicSharedPrefs;
import com.database.UserSharedPrefs;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GenericTask {

	private Context mContext;
	private String TAG = "AccountCall";
	// 返回的头及处理的头数据
	private Header[] headers;
	private UserSharedPrefs usp;
	private BasicSharedPrefs sp_basic;
	private UserSharedPrefs sp_user;
	private Message msg;

	public GenericTask(Context ctx) {
		mContext = ctx;
		sp_basic = new BasicSharedPrefs(mContext);
		sp_user = new UserSharedPrefs(mContext);
		usp = new UserSharedPrefs(mContext);
	}

	/**
	 * Called only for a result of 1, before the message is sent, so the subclass sets what on the
	 * very Message the Handler receives; if it sets nothing, what stays 0.
	 */
	protected abstract void _doaftersucess(Message msg);

	/**
	 * Scans every Set-Cookie value given and writes each one containing JSESSIONID to the user
	 * prefs in turn; a null array does nothing.
	 */
	private void addHeader(org.apache.http.Header[] headers) {
		if (headers != null) {
			for (int i = 0; i < headers.length; i++) {
				String cookie = headers[i].getValue();
				Log.d("cookie=", cookie);
				if (cookie.contains("JSESSIONID")) {
					Log.d("cookie=", cookie);
					// The editor is opened and closed around each single cookie write.
					usp.openEditor();
					usp.setCookie(cookie);
					usp.closeEditor();
				}
			}
		}
	}
	
	/**
	 * Used for replies that carry a session cookie which must be kept for later requests.
	 */
	public void doBackground_F(String url, RequestParams params, final Handler handler) {
		 HttpUtils httpUtils = new HttpUtils();
		 httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(TAG, responseInfo.result);
						Bundle bundle = new Bundle();
						msg = new Message();
						String message = null;
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							int feedbackcode = json.getInt("result");
							message = json.getString("message");
							if (feedbackcode == 1) {
								// Headers are read only on success, so a failed reply leaves the
								// stored cookie untouched.
								headers = responseInfo.getHeaders("Set-Cookie");
								bundle.putInt("result", feedbackcode);
								addHeader(headers);
								 _doaftersucess(msg);
							} else {
								msg.what = 1996750867;
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							msg.what = 1996750867;
						} finally {
							// Whatever branch ran, the Bundle is attached, the Handler gets the
							// message and the server text is toasted.
							msg.setData(bundle);
							handler.sendMessage(msg);
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						new NetFailure().doAfterFailure(mContext, error, handler);
					}
				});
	}
	
	
	
	// 一般接口，返回的头没有内容
	public void doBackground_S(String url, RequestParams params, final Handler handler) {
		 // Same flow as doBackground_F, but the reply headers are never read.
		 HttpUtils httpUtils = new HttpUtils();
		 httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(TAG, responseInfo.result);
						Bundle bundle = new Bundle();
						msg = new Message();
						String message = null;
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							int feedbackcode = json.getInt("result");
							message = json.getString("message");
							if (feedbackcode == 1) {
								bundle.putInt("result", feedbackcode);
								 // The subclass hook runs before finally attaches the Bundle, so
								 // the what value set here reaches the Handler together with
								 // result.
								 _doaftersucess(msg);
							} else {
								msg.what = 1996750867;
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							msg.what = 1996750867;
						} finally {
							msg.setData(bundle);
							handler.sendMessage(msg);
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						// As in doBackground_F, transport errors produce their message through
						// NetFailure.
						new NetFailure().doAfterFailure(mContext, error, handler);
					}
				});

	}
}
