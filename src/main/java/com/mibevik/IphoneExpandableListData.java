/*
 * Loads a user's monthly bills from the server and turns them into per-month structures. InitData
 * sends a POST that carries the stored session cookie. When the response succeeds, ParseJson reads
 * three arrays: listMonth turns timestamps into month numbers, listMonthMoney splits income and
 * spending pairs, and each month's entries become a list of UserAllComeEntity. combineData then
 * zips the month and money lists into MonthBill objects. The results live in instance fields,
 * which are filled only after the asynchronous response arrives.
 */
package com.mibevik;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.LinearLayout;

import com.database.UserSharedPrefs;
import com.domain.MonthBill;
import com.domain.UserAllComeEntity;
import com.entity.ConstantInterface;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IphoneExpandableListData {
	private Context mContext;
	private MonthBill monthbill;
	private List<String> monthlist;
	private List<MonthBill> monthbilllist;
	private List<String> monthmoneylist;
	private List<String> monthmoneyinlist;
	private List<String> monthmoneyoutlist;
	private UserAllComeEntity userallComeEntity;
	private List<UserAllComeEntity> userallComeEntityList;
	private List<UserAllComeEntity> userallComeEntityListMonthOne;
	private List<UserAllComeEntity> userallComeEntityListMonthTwo;
	private List<UserAllComeEntity> userallComeEntityListMonthThree;
	private List<UserAllComeEntity> userallComeEntityListMonthFour;
	private List<List<UserAllComeEntity>> billallmonthlists;
	private UserSharedPrefs usp;
	private LinearLayout bill_container_llayout;

	public IphoneExpandableListData(Context mContext2) {
		this.mContext=mContext2;
	}

	public void InitData() {
		usp=new UserSharedPrefs(mContext);
		RequestParams params = new RequestParams();	
		// The cookie from UserSharedPrefs is sent as the Cookie header so that the request carries
		// the user's session.
		params.addHeader("Cookie",usp.getCookie());
		GetBills(params,ConstantInterface.getUrl() +"/business/getDealListForMonth");
	}
	
	/**
	 * 
	 * 获得响应信息，处理账单数据
	 * */	
	public  void GetBills(RequestParams params,String url) {
		HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			public void onStart(){
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Only exception code 901 is handled, by starting the activity registered for the
				// "com.view.my_action" action. Every other failure is dropped without any message.
				switch(error.getExceptionCode()){
				case 901:
					mContext.startActivity(new Intent("com.view.my_action"));
					break;
				default:
					break;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				int resultcode;
				String message;
				JSONObject data;
				// A malformed body, a missing result, message or data key, or a JSONException
				// thrown by ParseJson is caught here and only printed, so the fields keep their
				// earlier values.
				try {
					JSONObject obj = new JSONObject(result);
					resultcode = obj.getInt("result");
					message = obj.getString("message");
					data = obj.getJSONObject("data");
					ParseJson(resultcode,data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	
		});
	}
	/**
	 * 
	 * 数据处理
	 * */	
	protected void ParseJson(int resultcode, JSONObject data) throws JSONException {
		// Any result other than 1 leaves every field untouched.
		if (resultcode == 1 && data != null) {

			JSONArray listAllMonth = data.getJSONArray("listAllMonth");	
			Log.d("listAllMonth=", listAllMonth.toString());
			
			JSONArray listMonth = data.getJSONArray("listMonth");
			JSONArray listMonthMoney = data.getJSONArray("listMonthMoney");
			listMonth(listMonth);
			listMonthMoney(listMonthMoney);
			billallmonthlists = new ArrayList<List<UserAllComeEntity>>();
			if(listAllMonth != null && listAllMonth.length() > 0) {
				for ( int i = 0 ; i < listAllMonth.length(); i++ ) {
					JSONArray MonthData = listAllMonth.getJSONArray(i);
					if (MonthData != null && MonthData.length()>0) {
						userallComeEntityList = new ArrayList<UserAllComeEntity>();
						for ( int j = 0 ; j < MonthData.length(); j++ ) {
							JSONObject bill = MonthData.getJSONObject(j);
							userallComeEntity = new UserAllComeEntity(bill);
							userallComeEntityList.add(userallComeEntity);
							
						}
						billallmonthlists.add(userallComeEntityList);
					}else {
						billallmonthlists.add(null);
					}
				}
			}
			combineData();
		}
	}
	/**
	 * 
	 * 数据处理
	 * */
	public void listMonth(JSONArray listMonth) throws JSONException {
		monthbill = new MonthBill();
		monthlist=new ArrayList<String>();
		monthbilllist=new ArrayList<MonthBill>();
		for (int i = 0; i < listMonth.length(); i++) {
			// The value is epoch milliseconds. getMonth counts from 0 in the device's time zone,
			// so a mid-March timestamp gives 2, which is stored as "3".
			Date now = new Date(listMonth.getLong(i));
			@SuppressWarnings("deprecation")
			int month=now.getMonth()+1;
			monthbill.setMonth(String.valueOf(month));
			monthbilllist.add(monthbill);
			monthlist.add(String.valueOf(month));
		}
	}
	public void listMonthMoney(JSONArray listMonthMoney) throws JSONException{
		monthmoneyinlist=new ArrayList<String>();
		monthmoneyoutlist=new ArrayList<String>();
		for (int i = 0; i < listMonthMoney.length(); i++) {
			// Each entry is expected in the form "in,out"; for example, "120.5,80" gives "120.5"
			// and "80". An entry without a comma leaves one element, and index 1 then throws
			// ArrayIndexOutOfBoundsException, which the JSONException catch in onSuccess does not
			// handle.
			String[] moneyarray=listMonthMoney.getString(i).split(",");
			String inmoney=moneyarray[0];
			String outmoney=moneyarray[1];
			monthmoneyinlist.add(inmoney);
			monthmoneyoutlist.add(outmoney);
		}
	}
	public void combineData(){
		// The list built by listMonth is replaced here, and each month gets its own MonthBill. The
		// money lists must be at least as long as monthlist, or get(i) throws
		// IndexOutOfBoundsException.
		monthbilllist = new ArrayList<MonthBill>();
		for (int i = 0; i < monthlist.size(); i++) {
			monthbill =new MonthBill();
			monthbill.setMonth(monthlist.get(i));
			monthbill.setInmoney(monthmoneyinlist.get(i));
			monthbill.setOutmoney(monthmoneyoutlist.get(i));
			monthbilllist.add(monthbill);
		}
	}
	/**
	 * Maps bill status codes 1 to 5 to display labels; any other code returns an empty string.
	 */
	public String getStatus(int status){
		String status_ = "";
		switch (status)
        {
            case 1:

            	status_ = "交易成功";
            	
                break;
            case 2:

            	status_ = "支付成功";
                break;
            case 3:

            	status_ = "等待付款";
                break;
            case 4:

            	status_ = "交易关闭";
                break;
            case 5:

            	status_ = "交易失败";
                break;
            
        }
		return status_;
	}
}
