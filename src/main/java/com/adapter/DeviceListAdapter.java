/*
 * Shows each bound device from a list of DeviceInfo objects as a row with an icon chosen from its
 * system type, its model text and a checked box. Unchecking a box opens a confirmation dialog.
 * Confirming sends an asynchronous unbind POST for that device id with the stored cookie. The
 * response then either records the unbind in user preferences and locks the box unchecked, or
 * re-checks it. A second path, unBind, posts through PostUtil and reports its outcome to mHandler
 * as Message codes.
 */
package com.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.database.UserSharedPrefs;
import com.entity.ConstantInterface;
import com.entity.DeviceInfo;
import com.syveto.R;
import com.welleNia.PostUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	/**
	 * Raw list: getView casts each element to DeviceInfo, so every element must be one.
	 */
	private List mData;
	private Context mContext;
	private PostUtil pUtil;
	private UserSharedPrefs usp;
	
	public DeviceListAdapter( Context context, List data ) {
		
		this.mContext = context;
		this.mData = data;
		mInflater = LayoutInflater.from(context);
		pUtil = new PostUtil(mContext);
		usp = new UserSharedPrefs(mContext);
		
	}

	@Override
	public int getCount() {
		
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled. A view is inflated and its children cached in a ViewHolder tag only
		// when convertView is null; otherwise the tag set by that earlier inflate is reused.
		ViewHolder holder = null;
		
	    if ( convertView==null ) {
	    	
		    holder = new ViewHolder();
			
			//根据自定义的Item布局加载布局
			convertView = mInflater.inflate(R.layout.setting_list_item_device, null );
			holder.device_ic_imageV = (ImageView)convertView.findViewById(R.id.device_ic_imageV);
			holder.device_textV = (TextView)convertView.findViewById(R.id.device_textV);
			holder.cb_message = (CheckBox)convertView.findViewById(R.id.cb_message);
			convertView.setTag(holder);
			
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
	    
		//获取对应对象的数据
		final DeviceInfo deviceinfo = (DeviceInfo) mData.get(position);
		String systype = deviceinfo.getSystype();
		String mactype = deviceinfo.getMactype();
		final String deviceid = deviceinfo.getDeviceid();
		
		// The text "null" marks a missing system type, and in that case the image view is left
		// untouched, so it keeps whatever icon it already showed.
		if(!(systype.equals("null"))){
			holder.device_ic_imageV.setImageResource(setIC(systype));
		}
		//mactype是null时，设置成null的效果，去除null字样
		holder.device_textV.setText(mactype.equals("null")? "" :mactype);
		// Every listed device is shown as bound, so each bind resets the box to checked and
		// clickable, undoing the unclickable state CancelBind may have left on a recycled view.
		// This runs before the new listener is attached, so a recycled row's old listener sees the
		// change, but it acts only on false, so no dialog opens.
		holder.cb_message.setChecked(true); //设置已经绑定对勾为选中状态
		holder.cb_message.setClickable(true);
		// Captures this row's deviceid. Only an uncheck opens the dialog; the re-checks done on
		// cancel or failure pass through here without effect.
		holder.cb_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton b, boolean c) {
				if(c == false) {  //判断为选取消绑定的情况下
					// 提示是否真的取消绑定
					popupDialog(((CheckBox)b), deviceid);
				}
				
			}
			
			
		});
		
		
		return convertView;
	}
	
	/**
	 * Caches the three child views of one row so findViewById runs once per inflated view.
	 */
	private final class ViewHolder{
		
		public ImageView device_ic_imageV;
		public TextView device_textV;
		public CheckBox cb_message;
	
	}

	// 取消绑定时弹出提示窗口
	private void popupDialog(final CheckBox cb, final String deviceid) {
		// The dialog cannot be dismissed without a button. Cancel restores the check at once,
		// while Confirm leaves the box unchecked until CancelBind's response decides its state.
		Dialog alertDialog = new AlertDialog.Builder(mContext).  
	    setTitle("提示").  
	    setMessage("您确定解除绑定吗？").  
	    setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {  
	            //请求解除设备的信息
	        	CancelBind(cb, deviceid);
	        }  
	    }).  
	    setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {  
	            //不解除绑定
	        	cb.setChecked(true);
	        }  
	    }).  
	    create();  
		alertDialog.setCancelable(false);
	    alertDialog.show();  
		
	}
	
	/**
	 * Maps the system type to a drawable: "android" and "ipad" get their own icons, and any other
	 * value, for example "iphone", gets the windows icon.
	 */
	private int setIC( String systype ){
		int image = 0;
		if(systype.equals("android")){
			image = R.drawable.android;
		}else if(systype.equals("ipad")){
			image = R.drawable.ipad;
		}else{
			image = R.drawable.windows;
		}
		
		return image;
	}
	
	/**
	 * Posts the session cookie, r=android and the device id. The callback runs later and changes
	 * the same CheckBox object that was passed in.
	 */
	protected void CancelBind(final CheckBox cb_, final String deviceid_) {
		HttpUtils http = new HttpUtils();	
		RequestParams params = new RequestParams();// 请求参数
		params.addHeader("Cookie", usp.getCookie());
		params.addBodyParameter("r", "android");
		params.addBodyParameter("deviceid", deviceid_);
		
		String url = ConstantInterface.getUrl() + "/user/ungrantbinddevice";
		http.send(HttpRequest.HttpMethod.POST, url, params, 
				new RequestCallBack<String>() {
			private JSONObject obj;
			private Intent intent;
			
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				// If the body is not JSON or lacks a key, the exception is printed and resultcode
				// stays null, so the else branch re-checks the box and toasts whatever message was
				// read, possibly null.
				String resultcode = null, message = null;
				try {
					obj = new JSONObject(result.result);
					resultcode = obj.getString("result");
					message = obj.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				// Only the string "1" counts as success. Success writes devicebind "false" between
				// openEditor and closeEditor, then unchecks and disables the box so it cannot be
				// toggled again.
				if("1".equals(resultcode)){
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					
					// 在设置取消绑定的标志
					usp.openEditor();
					usp.setDevicebind("false");
					usp.closeEditor();
					
					cb_.setChecked(false);
					cb_.setClickable(false); // 如果已经解除绑定，则复选帧不能点击，要绑定设备还是要另外一个显示来绑定
				} else {
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					cb_.setChecked(true);
				}
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException error, String message) {
				// Code 0 shows the request_failure string, 901 starts the com.view.my_action
				// activity with FLAG_ACTIVITY_CLEAR_TOP, and 404 toasts the library message; other
				// codes show nothing. After any of them the box is re-checked.
				switch( error.getExceptionCode() ) {
				case 0 :
					// 未连接到网络时
						Toast.makeText(mContext, mContext.getResources().getString(R.string.request_failure), 
								Toast.LENGTH_SHORT).show();		
					break;
				case 901 :
					// 重新登录
					intent = new Intent("com.view.my_action");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
					break;
				case 404 :
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					break;
				}
				
				cb_.setChecked(true);
			}
		});
	}
	
	/**
	 * Dispatches on msg.what from unBind: two codes toast the bundled "message", one reads it
	 * without showing it, and one starts the com.view.my_action activity; any other code is
	 * ignored.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle mBundle = msg.getData();
			ViewHolder holder = new ViewHolder();
			switch (msg.what) {
			case 1996750899:
				String ms = mBundle.getString("message");
				Toast.makeText(mContext, ms, Toast.LENGTH_SHORT).show();
				break;

			case 1996750900:
				mBundle.getString("message");
				break;

			case 1996750901:
				String message = mBundle.getString("message");
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				holder.cb_message.setChecked(false);
				break;
			case 1996750857:
				mContext.startActivity(new Intent("com.view.my_action"));
				holder.cb_message.setChecked(true);
				break;
			}

		};
	};
	
	/**
	 * Unbind 解绑设备
	 */
	protected void unBind() {
		// Any exception from the post is printed and leaves returninfo null, which is then handled
		// the same as no connection.
		String returninfo = null;
		try {
			returninfo = pUtil.sendPOSTRequestHttpClient(ConstantInterface.getUrl() + "/user/ungrantbinddevice", null, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bundle mBundle = new Bundle();
		Message msgMessage = new Message();

		
		// A null reply or the text "false" is treated as no connection, and the text "901" gets
		// its own code; anything else is parsed as JSON.
		if (returninfo != null && !(returninfo.equals("false"))) {// 如果获取到返回的信息
			if (returninfo.equals("901")) {
				
				msgMessage.what = 1996750857;
				mHandler.sendMessage(msgMessage);

			} else {

				try {
					JSONObject obj = new JSONObject(returninfo);

					String result = null;
					String message;
					String data;

					result = obj.getString("result");
					message = obj.getString("message");
					// getString throws when "data" is absent, and the catch only prints, so in
					// that case no message reaches the handler.
					data = obj.getString("data");

					// Result "1" selects 1996750900 and anything else 1996750901; both carry the
					// server message in the Bundle.
					if (result.equals("1")) // 如果请求结果为1则发送解绑成功消息
						msgMessage.what = 1996750900;

					else// 否则返回失败信息
						msgMessage.what = 1996750901;

					mBundle.putString("message", message);

					msgMessage.setData(mBundle);
					mHandler.sendMessage(msgMessage);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// 未连接到网络时
			msgMessage.what = 1996750853;
		    mHandler.sendMessage(msgMessage);
		}
	}
	
}
