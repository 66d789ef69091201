/*
 * Posts a recharge-result query and turns the JSON reply into a Message for the caller's Handler.
 * The Message Bundle carries the result code and message, plus the balance on success. Network
 * failures go to NetFailure with the same handler. The Message lives in a field that each success
 * callback replaces, so overlapping queries on one instance share it.
 */
package com.melsatia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class BestPayCallBack {

	private Context mContext;
	private Header[] headers;

	private BasicSharedPrefs sp_basic;
	private UserSharedPrefs sp_user;
	private UserSharedPrefs usp;
	private Message msg;
	
	public BestPayCallBack( Context ctx){
		this.mContext = ctx;
		this.sp_basic = new BasicSharedPrefs(ctx);
		this.sp_user = new UserSharedPrefs(ctx); 
		this.usp = new UserSharedPrefs(ctx);
	}
	
	public void queryRechargeResult_BestPay(RequestParams params, final Handler handler) {
		
		String url = ConstantInterface.getUrl() + "/recharge/queryRechargeResult_BestPay";
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Bundle bundle = new Bundle();
						msg = new Message();
						String message = null;
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							int feedbackcode = json.getInt("result");
							message = json.getString("message");
							// "data" is read before branching, so a reply without a data object
							// fails for every result code and goes to the catch.
							JSONObject data = json.getJSONObject("data");
							bundle.putInt("result", feedbackcode);
							bundle.putString("message", message);
							// Code 1 selects 1996750935 and adds the balance. Codes of 93 or
							// higher select 1996750936. Any other code, for example 5, leaves what
							// at 0 but is still sent.
							if (feedbackcode == 1) {
								String balance = data.getString("balance");
								bundle.putString("balance", balance);
								msg.what = 1996750935;
							}
							else if (feedbackcode >= 93) {
								msg.what = 1996750936;							
							}
							
						} catch (JSONException e) {
							// A parse failure sends 1996750936 with whatever keys were put before
							// the exception.
							e.printStackTrace();
							msg.what = 1996750936;
						} finally{
							// Always sends the Message and toasts the message, which is still null
							// if parsing stopped before "message" was read.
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
