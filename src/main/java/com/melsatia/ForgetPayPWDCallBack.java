/*
 * Sends the server requests of the forgotten-pay-password and reset-pay-password flow, and turns
 * each reply into a Message for the caller's Handler. Every method builds its URL by appending a
 * fixed /user path to ConstantInterface.getUrl() and POSTs the given RequestParams. Three methods
 * parse the JSON reply inline. updateResetPaypasswordTime and sendIdcardMsgCodeNoBind hand the
 * request to TaskBasePost, which parses replies the same way and takes its success what value from
 * the task type given to it. Transport errors go to NetFailure in every method, so the Handler
 * always receives a message for both outcomes.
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

public class ForgetPayPWDCallBack {

	private Context mContext;
	/**
	 * Log tag under which each raw reply body is written.
	 */
	private String TAG = "AccountCall";
	
	// 用于保存数据
	private BasicSharedPrefs sp_basic;
	private UserSharedPrefs sp_user;
	
	// 返回的头及处理的头数据
	private Header[] headers;
	private UserSharedPrefs usp;
	/**
	 * Created anew in every onSuccess, then filled and sent to the Handler there.
	 */
	private Message msg;

	/**
	 * The Context is kept for building the prefs and for the toasts shown when replies arrive.
	 */
	public ForgetPayPWDCallBack(Context ctx) {
		mContext = ctx;
		sp_basic = new BasicSharedPrefs(mContext);
		sp_user = new UserSharedPrefs(mContext);
		usp = new UserSharedPrefs(mContext);
	}
	
	// 忘记支付密码
		public void sendIdcardMsgCodeHasBind(RequestParams params, final Handler handler) {
			StringBuilder urlBuild = new StringBuilder();
			String url;
			 // The request data travels only in params; the URL is the base address plus a fixed
			 // path.
			 urlBuild.append(ConstantInterface.getUrl()).append("/user/sendIdcardMsgCodeHasBind");
			 url = urlBuild.toString();
			 HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The raw reply body is logged at error level before it is parsed.
							Log.e(TAG, responseInfo.result);
							Bundle bundle = new Bundle();
							msg = new Message();
							// Stays null when the body is not JSON or lacks result, because those
							// reads throw before message is read.
							String message = null;
							try {
								JSONObject json = new JSONObject(responseInfo.result);
								int feedbackcode = json.getInt("result");
								message = json.getString("message");
								// Only a result of 1 counts as success: the Bundle then carries
								// result and what becomes 1996750914. Any other result, for
								// example 0, leaves the Bundle empty and sets the shared failure
								// code 1996750867.
								if (feedbackcode == 1) {
									bundle.putInt("result", feedbackcode);
									msg.what = 1996750914;
								} else {
									msg.what = 1996750867;
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
								msg.what = 1996750867;
							} finally {
								// The finally block runs on every outcome, so the Handler gets
								// exactly one message and the server's text is toasted even on
								// failure.
								msg.setData(bundle);
								handler.sendMessage(msg);
								Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							// Transport errors are left to NetFailure, which picks the what value
							// and the toast from the error code.
							new NetFailure().doAfterFailure(mContext, error, handler);
						}
					});
		}

		
		// 重置支付密码
		public void resetPaypassword(RequestParams params, final Handler handler) {
			StringBuilder urlBuild = new StringBuilder();
			String url;
			 urlBuild.append(ConstantInterface.getUrl()).append("/user/resetPaypassword");
			 url = urlBuild.toString();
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
								// Handled the same way as sendIdcardMsgCodeHasBind, except that
								// success uses what 1996750866.
								if (feedbackcode == 1) {
									bundle.putInt("result", feedbackcode);
									msg.what = 1996750866;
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
							new NetFailure().doAfterFailure(mContext, error, handler);
						}
					});
		}
		
		
		public void updateResetPaypasswordTime(RequestParams params, Handler handler) {
			StringBuilder urlBuild = new StringBuilder();
			String url;
			 urlBuild.append(ConstantInterface.getUrl()).append("/user/updateResetPaypasswordTime");
			 url = urlBuild.toString();
			 // On a result of 1, TaskBasePost sets what equal to the task type passed here,
			 // 1996816385; failures get 1996750867 as in the inline callbacks.
			 TaskBasePost tast = new TaskBasePost(mContext, 1996816385);
			tast.doBackground_S(url, params, handler);
		}
		
		
		public void sendIdcardMsgCodeNoBind(RequestParams params, final Handler handler) {
			StringBuilder urlBuild = new StringBuilder();
			String url;
			 urlBuild.append(ConstantInterface.getUrl()).append("/user/sendIdcardMsgCodeNoBind");
			 url = urlBuild.toString();
			 // Same path as updateResetPaypasswordTime, but a successful reply arrives with what
			 // 1996816386.
			 TaskBasePost tast = new TaskBasePost(mContext, 1996816386);
			tast.doBackground_S(url, params, handler);
		}
		
		// 查询支付密码修改次数
		public void queryResetPaypasswordTime(RequestParams params, final Handler handler) {
			StringBuilder urlBuild = new StringBuilder();
			String url;
			 urlBuild.append(ConstantInterface.getUrl()).append("/user/queryResetPaypasswordTime");
			 url = urlBuild.toString();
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
								// data is read before result is checked, so a reply without a data
								// field goes to the JSONException branch even when result is 1.
								String data = json.getString("data");
								// On success the Bundle carries data as a string next to result.
								// what is 1996750866, the same success code resetPaypassword uses,
								// so a Handler shared by both cannot tell them apart by what
								// alone.
								if (feedbackcode == 1) {
									bundle.putInt("result", feedbackcode);
									bundle.putString("data", data);
									msg.what = 1996750866;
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
							new NetFailure().doAfterFailure(mContext, error, handler);
						}
					});
		}
		

}
