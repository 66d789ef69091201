/*
 * Posts an order-delete request and reports the reply to the caller's Handler as a Message with
 * code 1996750913. The Bundle holds "result" only when the server returned 1. The raw reply is
 * logged and the server message toasted. Network failures go to NetFailure with the same handler.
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

public class BillDealCallBack {

	private Context mContext;
	private Header[] headers;
	private String TAG = "AccountCall";
	private BasicSharedPrefs sp_basic;
	private UserSharedPrefs sp_user;
	private UserSharedPrefs usp;
	private Message msg;
	
	public BillDealCallBack( Context ctx){
		this.mContext = ctx;
		this.sp_basic = new BasicSharedPrefs(ctx);
		this.sp_user = new UserSharedPrefs(ctx); 
		this.usp = new UserSharedPrefs(ctx);
	}
	
	
	/**
	 * Saves each header value containing "JSESSIONID" as the cookie; with several matches the last
	 * one wins, and a null array does nothing.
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
	
	public void deleteorder(RequestParams params, final Handler handler) {
		
		String url = ConstantInterface.getUrl() + "/user/deleteorder";
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(TAG, responseInfo.result);
						Bundle bundle = new Bundle();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							int feedbackcode = json.getInt("result");
							String message = json.getString("message");
							// Success and failure share one what code, so receivers tell them
							// apart by whether "result" is in the Bundle; for example, result 0
							// sends an empty Bundle.
							if (feedbackcode == 1) {
								bundle.putInt("result", feedbackcode);
							} 
							msg = new Message();
							msg.what = 1996750913;	
							msg.setData(bundle);
							handler.sendMessage(msg);
							Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							// On malformed JSON or a missing key, nothing is sent to the handler
							// and no toast appears.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						new NetFailure().doAfterFailure(mContext, error, handler);
					}
		});	
	}
		
}
