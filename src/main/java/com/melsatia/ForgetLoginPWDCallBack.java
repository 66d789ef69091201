/*
 * Drives the forgotten-password flow with two requests: forgetLoginPassword posts to
 * /reg/forgetLoginPassword and resetLoginPassword to /reg/resetLoginPassword. Each turns the JSON
 * reply into a Message for the caller's Handler. Both use 1996750867 for a non-1 result or a parse
 * error, with separate success codes, 1996750914 and 1996750866. Only forgetLoginPassword stores a
 * session cookie from the Set-Cookie headers on success. Network failures go to NetFailure with
 * the same handler.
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
import com.entity.ConstantInterface;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetLoginPWDCallBack {

	private Context mContext;
	private Header[] headers;
	private String TAG = "AccountCall";
	private BasicSharedPrefs sp_basic;
	private UserSharedPrefs sp_user;
	private UserSharedPrefs usp;
	private Message msg;
	
	public ForgetLoginPWDCallBack( Context ctx){
		this.mContext = ctx;
		this.sp_basic = new BasicSharedPrefs(ctx);
		this.sp_user = new UserSharedPrefs(ctx); 
		this.usp = new UserSharedPrefs(ctx);
	}
	
	
	/**
	 * Saves each header value containing "JSESSIONID" as the user cookie; with several matches the
	 * last one wins, and a null array does nothing.
	 */
	private void addHeader(final Header[] headers) {
		if (headers != null) {
			for (int i = 0; i < headers.length; i++) {
				String cookie = headers[i].getValue();
				if (cookie.contains("JSESSIONID")) {
					usp.openEditor();
					usp.setCookie(cookie);
					usp.closeEditor();
				}
			}
		}
	}
	
	public void forgetLoginPassword(RequestParams params, final Handler handler) {
		
		String url = ConstantInterface.getUrl() + "/reg/forgetLoginPassword";
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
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
							// On success the Set-Cookie headers are read and the JSESSIONID cookie
							// saved before the Message is sent in finally, so code reacting to
							// 1996750914 finds the new cookie already stored.
							if (feedbackcode == 1) {
								headers = responseInfo.getHeaders("Set-Cookie");
								bundle.putInt("result", feedbackcode);
								addHeader(headers);
								msg.what = 1996750914;
							} else {
								msg.what = 1996750867;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = 1996750867;
						} finally{
							// Always sends the Message and toasts the message, which is null if
							// parsing stopped before "message" was read; in that case the Bundle
							// is empty.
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
	
	public void resetLoginPassword(RequestParams params, final Handler handler) {
		
		String url = ConstantInterface.getUrl() + "/reg/resetLoginPassword";
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(TAG, responseInfo.result);
						Bundle bundle = new Bundle();
						// The msg field is shared with forgetLoginPassword and replaced in each
						// callback.
						msg = new Message();
						String message = null;
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							int feedbackcode = json.getInt("result");
							message = json.getString("message");
							// Only result 1 puts "result" in the Bundle and selects 1996750866.
							// Any other value, such as 0, or a parse error sends 1996750867 with
							// an empty Bundle.
							if (feedbackcode == 1) {
								bundle.putInt("result", feedbackcode);
								msg.what = 1996750866;
							} else {
								msg.what = 1996750867;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = 1996750867;
						} finally{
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
}
