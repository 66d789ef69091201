/*
 * Shows the user's transaction history as an expandable list grouped by month, and lets the user
 * pay a pending record again. Each onStart posts to a server endpoint through xUtils. GetBills
 * passes the reply to ParseJson, which builds per-month entity lists (billallmonthlistsHolder) and
 * MonthBill headers. The adapter reads billallmonthlists, which is reassigned to the full holder
 * or to an in/out filtered copy by the popup, the title text or the launching intent's "type"
 * extra. Tapping a status-3 record starts a background chain: createRechargeOrder, then startPay
 * or pay, then queryOrderStatus, with each step reporting to mHandler by message code. onScroll
 * keeps a pinned group header in step with scrolling, and a long press leads to a delete request
 * for the selected flowid.
 */
package com.selrora;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.Result;
import com.alipay.android.app.sdk.AliPay;
import com.bestpay.plugin.Plugin;
import com.melsatia.BillDealCallBack;
import com.database.UserSharedPrefs;
import com.norlevia.IphoneExpandableListActivityHandle;
import com.domain.MonthBill;
import com.domain.UserAllComeEntity;
import com.entity.ConstantInterface;
import com.syveto.R;
import com.example.bestpaytest.Util;
import com.welleNia.PostUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.model.Dialog_Delete;
import com.model.Dialog_Delete.onDialogClickListener;
import com.model.PopUpWindowManage;
import com.model.PopUpWindowManage.OnMyClickListener;
import com.model.XListView;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IphoneExpandableListActivity extends BaseActivity implements OnScrollListener,
		OnClickListener, onDialogClickListener {
	/**
	 * List the adapter reads: one inner list per month group, index-aligned with monthbilllist,
	 * where an entry may be null for a month with no records. It is reassigned rather than copied,
	 * so it can be the same object as billallmonthlistsHolder.
	 */
	private List<List<UserAllComeEntity>> billallmonthlists;
	private List<UserAllComeEntity> userallComeEntityList_;
	/**
	 * Unfiltered month lists from the last successful parse; every in/out filter is computed from
	 * this list.
	 */
	private List<List<UserAllComeEntity>> billallmonthlistsHolder;
	private List<List<UserAllComeEntity>> billallmonthlistsIn;
	private List<List<UserAllComeEntity>> billallmonthlistsOut;
	/**
	 * Month numbers and per-month in/out money strings, parallel by index, built from the reply
	 * and merged into monthbilllist by combineData.
	 */
	private List<String> monthlist;
	private List<MonthBill> monthbilllist;
	private List<String> monthmoneyinlist;
	private List<String> monthmoneyoutlist;
	private FrameLayout indicatorGroup;
	/**
	 * Height of a real group header row, measured in onScroll; while it is zero, the pinned header
	 * is not positioned.
	 */
	private int indicatorGroupHeight;
	/**
	 * Group currently bound into the pinned header; -1 means no group has been bound yet.
	 */
	private int indicatorGroupId = -1;
	private XListView listView;
	private UserAllComeEntity userallComeEntity;
	private MonthBill monthbill;
	private PopUpWindowManage popwinManage;
	private PopupWindow popwindow;
	private MyExpandableListAdapter mAdapter;
	private LayoutInflater mInflater;
	private LinearLayout pop_llayout;
	private Button bar_back;
	private UserSharedPrefs usp;
	private LinearLayout bill_container_llayout;
	private TextView bar_title;
	private PostUtil pUtil;
	private Dialog_Delete dialogD;
	private LinearLayout sms_llayout_load;
	
	private ProgressDialog progressDialog;
	/**
	 * Record id shared across the payment and delete paths: set by a child tap or long press,
	 * replaced by the server's value in createRechargeOrder, and read by pay, queryOrderStatus and
	 * onDelete.
	 */
	private String flowid;
	private String paysum;
	private String info;
	private String sign;
	/**
	 * Source label of the tapped record; mHandler checks it to choose which payment path runs.
	 */
	private String source;
	private String OrderReqtranseq;
	/**
	 * Message codes posted from the ordering thread in pay to mHandler.
	 */
	static final int ORDER_FAIL = -1;
	static final int ORDER_SUCCESS = 0;
	private static final String PRE = "IphoneExpandableListActivity--";
	private static final String TAG = "iphone";
	/**
	 * Static reference to the most recently created instance, assigned at the end of onCreate.
	 */
	public static IphoneExpandableListActivity instance = null;
	/**
	 * Counts completed loads: zero means the adapter does not exist yet, so the first successful
	 * load calls RefreshUI and later ones call Refresh.
	 */
	private int Tag = 0;
	
	private boolean mBillPay = false;
	private final boolean mNeedOrder = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_main_new);
		// Views must be looked up before Init, which changes sms_llayout_load, and before
		// BindListener, which attaches listeners to them.
		findViews();
		Init();
		BindListener();
		instance = this;

	}

	private void findViews() {
		listView = (XListView) findViewById(R.id.expandableListView);
		indicatorGroup = (FrameLayout) findViewById(R.id.topGroup);
		pop_llayout = (LinearLayout) findViewById(R.id.pop_llayout);
		bill_type_ic = (ImageView) findViewById(R.id.bill_type_ic);
		bar_back = (Button) findViewById(R.id.bar_back);
		bill_container_llayout = (LinearLayout) findViewById(R.id.bill_container_llayout);
		bar_title = (TextView) findViewById(R.id.bar_title);
		sms_llayout_load = (LinearLayout) findViewById(R.id.sms_llayout_load);
	}

	/**
	 * Creates the helpers and empty lists that the listeners bound next depend on; the loading
	 * view stays visible until the first successful reply hides it.
	 */
	private void Init() {
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pUtil = new PostUtil(this);
		userallComeEntityList_ = new ArrayList<UserAllComeEntity>();
		billallmonthlists = new ArrayList<List<UserAllComeEntity>>();
		monthbilllist = new ArrayList<MonthBill>();
		popwinManage = new PopUpWindowManage(this, getWindow());
		usp = new UserSharedPrefs(this);
		sms_llayout_load.setVisibility(View.VISIBLE);
		billallmonthlistsHolder = new ArrayList<List<UserAllComeEntity>>();
		dialogD = new Dialog_Delete(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads from the server on every start, so the list is refreshed when the user returns
		// from another screen.
		InitData();
		InitUI();
	}

	private void InitUI() {

		bar_title.setText("交易记录");
	}
	
	private void BindListener() {
		bar_back.setOnClickListener(this);
		// With no network, pull-to-refresh skips the request and just ends the refresh animation;
		// load-more does nothing.
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!hasNetBeforeCall()) {
					stopRefresh();
					return;
				}
				InitData();
			}

			@Override
			public void onLoadMore() {
			}
		}, 256);

		pop_llayout.setOnClickListener(this);
		// Popup choices reassign billallmonthlists to the full holder or to a filtered list, and
		// the adapter is notified only when the result has at least one group.
		popwinManage.registerListener(new OnMyClickListener() {
			@Override
			public void onClick_outData() {
				billallmonthlists = IphoneExpandableListActivityHandle
						.getOut(billallmonthlistsHolder);
				if (billallmonthlists.size() > 0) 
					mAdapter.notifyDataSetChanged();
			}
			@Override
			public void onClick_inData() {
				billallmonthlists = IphoneExpandableListActivityHandle
						.getIn(billallmonthlistsHolder);
				if (billallmonthlists.size() > 0) 
					mAdapter.notifyDataSetChanged();	
			}
			@Override
			public void onClick_allData() {
				billallmonthlists = billallmonthlistsHolder;
				if (billallmonthlists.size() > 0) 
					mAdapter.notifyDataSetChanged();
			}
		});

		// Reads the record from the currently shown, possibly filtered, lists so positions match
		// what the adapter drew. Only status 3 starts payment, showing a progress dialog and
		// running createRechargeOrder off the main thread; every child click is reported as
		// handled.
		listView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				UserAllComeEntity obj = billallmonthlists.get(groupPosition)
						.get(childPosition);
				source = obj.getSource();
				flowid = obj.getFlowid();
				if (3 == obj.getStatus()) {

					progressDialog = ProgressDialog.show(
							IphoneExpandableListActivity.this, null, "跳转加载...",
							true, false);
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					new Thread(new mThread()).start();
					
				}
				return true;
			}
		});
	
		// Returning true marks the long press as handled; OnItemLongClick reads the position tags
		// the adapter put on the row.
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				OnItemLongClick(arg1);
				return true;
			}
		});
		
		dialogD.registerListener(this);
		
	}
	
	/**
	 * Runs createRechargeOrder on a worker thread so the blocking HTTP call stays off the main
	 * thread.
	 */
	private class mThread implements Runnable {
		@Override
		public void run() {
			createRechargeOrder();
		}
	}
	
	/**
	 * Asks the server whether a payable order exists for flowid and sends one message per handled
	 * path: 1996750904 for a missing flowid; 1996750912 for a request exception, a non-"1" result
	 * or bad JSON; 1996750853 for a null reply; and 1996750851 after storing info, sign and paysum
	 * when result is "1". The handler dismisses the progress dialog on any of them.
	 */
	private void createRechargeOrder(){
		Map<String, String> params = new HashMap<String,String>();
		Message msgMessage = new Message();
                try {
                	if (flowid == null || "".equals(flowid)) {
            			msgMessage.what = 1996750904;
            			mHandler.sendMessage(msgMessage);
            			return;
            		}
                } catch (Exception e) {
    				e.printStackTrace();
    				msgMessage.what = 1996750905;
    				mHandler.sendMessage(msgMessage);
    				return;
    			}
		
		params.put("flowid",flowid);
		String result = null;
		try {
			result = pUtil.sendPOSTRequestHttpClient(ConstantInterface.getUrl()+"/recharge/queryExistRechargeOrder", 
					params, 1);
		} catch (Exception e) {
			e.printStackTrace();
			msgMessage.what = 1996750912;
			mHandler.sendMessage(msgMessage);
			return;
		}
		
		if (result == null) {
			msgMessage.what = 1996750853;
			mHandler.sendMessage(msgMessage);
        } else {
        	JSONObject obj;
    		try {
    			obj = new JSONObject(result);
    			JSONObject data = new JSONObject();
    			String code = obj.getString("result");
    			String message = obj.getString("message");
    			// The server's message text is attached before the branch, so it travels with
    			// whichever code is sent.
    			msgMessage.obj = message;
    			if (code.equals("1")) {
                	
    				 data = obj.getJSONObject("data");
    				 // The flowid returned by the server replaces the tapped one, so the payment
    				 // and the later status query use the server's value.
    				 flowid = data.getString("flowid");
                	 info = data.getString("info");
                	 sign = data.getString("sign");
                	 paysum = data.getString("paysum");
                	 msgMessage.what = 1996750851;
                     mHandler.sendMessage(msgMessage);
                     
                } else {
                	msgMessage.what = 1996750912;
                	mHandler.sendMessage(msgMessage);
                }     		
    		} catch (JSONException e) {
    			e.printStackTrace();
    			msgMessage.what = 1996750912;
    			mHandler.sendMessage(msgMessage);
    		}
        }
	}
	
	/**
	 * Calls AliPay.pay with the order info from the server on a new thread, because the call
	 * returns only once it has a result. It then posts that raw result string with code 1996750902
	 * so mHandler can parse it on the main thread.
	 */
	public void startPay() {
		try {
			// Copied into a final local so the anonymous thread can read it.
			final String orderInfo = info;
			new Thread() {
				public void run() {
					AliPay alipay = new AliPay(IphoneExpandableListActivity.this,
							mHandler);
					String result = alipay.pay(orderInfo);
					LogUtils.d("zzzzzzzzzzzzs: " + result);
					Message msg = new Message();
					msg.what = 1996750902;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			}.start();


		} catch (Exception ex) {
			ex.printStackTrace();

			Message msg = new Message();
			msg.what = 1996750912;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Builds the BestPay order table from flowid and paysum, places the order through Util.order
	 * on a background thread, and on success passes the same table to Plugin.pay through mHandler.
	 */
	public void pay(Context context) {
		Hashtable<String, String> paramsHashtable = new Hashtable<String, String>();
		paramsHashtable.put("MERCHANTID", "YOUR_MERCHANT_ID");
		paramsHashtable.put("SUBMERCHANTID", "");
		paramsHashtable.put("MERCHANTPWD", "YOUR_MERCHANT_PASSWORD");
		paramsHashtable.put("ORDERSEQ", flowid);
		LogUtils.d("订单号-----------------------" + flowid);
		paramsHashtable.put("ORDERAMOUNT", paysum);

		// Order time uses the yyyyMMddHHmmss pattern. Validity time is the current time plus 24 *
		// 60 * 60 * 1000 = 86,400,000 ms, one day later, in the same format; the long cast makes
		// the sum use long arithmetic.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = formatter.format(new Date(System
				.currentTimeMillis()));
		paramsHashtable.put("ORDERTIME", dateString);

		paramsHashtable.put("ORDERVALIDITYTIME", new SimpleDateFormat(
				"yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()
				+ (long) 24 * 60 * 60 * 1000)));
		paramsHashtable.put("PRODUCTDESC", "Test");
		paramsHashtable.put("CUSTOMERID", "01");
		paramsHashtable.put("PRODUCTAMOUNT", paysum);
		paramsHashtable.put("ATTACHAMOUNT", "0.00");
		paramsHashtable.put("CURTYPE", "RMB");
		paramsHashtable.put("BACKMERCHANTURL", ConstantInterface.getUrl()
				+ "/recharge/notifyURL_BestPay");
		paramsHashtable.put("ATTACH", "");
		paramsHashtable.put("PRODUCTID", "01");
		paramsHashtable.put("USERIP", "192.168.11.130");
		paramsHashtable.put("DIVDETAILS", "");
		paramsHashtable.put("KEY", "YOUR_MERCHANT_KEY");
		paramsHashtable.put("ACCOUNTID","");
		// The request sequence is the millisecond clock with "00001" appended as text, so a clock
		// value of 123 would give "12300001".
		OrderReqtranseq = System.currentTimeMillis() + "00001";
		paramsHashtable.put("ORDERREQTRANSEQ", System.currentTimeMillis()
				+ "00001");

		final Hashtable<String, String> paramsHashtable2 = paramsHashtable;

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Util.order's reply is split on "&". A first field of "00" posts ORDER_SUCCESS
				// with the parameter table. Any other first field posts ORDER_FAIL with the second
				// field as the toast text, so "01&msg" shows "msg". A null reply posts ORDER_FAIL
				// with no text.
				String orderResult = Util.order(paramsHashtable2);
				LogUtils.d("原因orderResult" + orderResult);

				if (orderResult != null
						&& "00".equals(orderResult.split("&")[0])) {
					Message msg = new Message();
					msg.what = ORDER_SUCCESS;
					msg.obj = paramsHashtable2;
					mHandler.sendMessage(msg);

				} else if (orderResult != null
						&& !"00".equals(orderResult.split("&")[0])) {
					Message msg = new Message();
					msg.what = ORDER_FAIL;
					msg.obj = orderResult.split("&")[1].toString();
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(ORDER_FAIL);
				}

			}
		}).start();
	}
	
	/**
	 * Runs queryOrderStatus on a worker thread, then dismisses the progress dialog after the
	 * result message has been queued.
	 */
	private class queryOrderStatusThread implements Runnable {
		@Override
		public void run() {
			queryOrderStatus();
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Receives every step's result on the main thread and routes by msg.what. 1996750851 starts
	 * the provider chosen by source, 1996750902 parses the AliPay result, ORDER_SUCCESS opens the
	 * BestPay plugin, and 1996750903 opens RechargeSuccess with the query bundle.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message first dismisses any open progress dialog, so each background step ends
			// the spinner it ran under.
			if (progressDialog != null)
				progressDialog.dismiss();
			
			Bundle data = new Bundle();
			String tip = null;
			// tip holds msg.obj when that is a String. For a non-String payload, such as the
			// Hashtable sent with ORDER_SUCCESS, the cast throws ClassCastException, which is
			// swallowed and leaves tip null.
			try {
				tip = (String) msg.obj;
			} catch (Exception e) {
			}
			switch (msg.what) {
			case 1996750851:
				LogUtils.d("success create");
				progressDialog.dismiss();
				// A source containing the first label goes to startPay and one containing the
				// second goes to pay; any other source starts nothing.
				if (source.contains("支付宝")) {
					startPay();
				} else if (source.contains("翼支付")) {
					pay(IphoneExpandableListActivity.this);
				}
				
				break;
			case 1996750903:
				data = msg.getData();
				Intent intent = new Intent(IphoneExpandableListActivity.this,
						RechargeSuccess.class);
				intent.putExtras(data);
				startActivityForResult(intent, 1996554243);

				break;
			case 1996750902:

				LogUtils.d("支付宝充值result : " + msg.obj);
				// Result parses the AliPay reply. Only resultInt "9000" leads to a server-side
				// query of the recharge under a new progress dialog; any other value shows
				// resultStatus in a toast.
				Result result = new Result((String) msg.obj);
				result.parseResult();
				if ("9000".equals(result.resultInt)) {
					progressDialog.dismiss();
					progressDialog = ProgressDialog.show(
							IphoneExpandableListActivity.this, null, "正在查询充值结果...", true, false);
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					new Thread(new queryOrderStatusThread()).start();
				} else {
					progressDialog.dismiss();
					Toast.makeText(IphoneExpandableListActivity.this,
							"支付失败,原因是:" + result.resultStatus, Toast.LENGTH_LONG).show();
					Log.e("result of this pay", "falied");
				}
				break;

			case ORDER_SUCCESS:
				Plugin.pay(IphoneExpandableListActivity.this, (Hashtable<String, String>) msg.obj);
				break;

			case ORDER_FAIL:
				Toast.makeText(IphoneExpandableListActivity.this, tip, Toast.LENGTH_SHORT)
						.show();
				break;
			// Reads an int "result" from the message's data bundle, and a value of 1 reloads the
			// list.
			case 1996750913:
				int feedbackcode = msg.getData().getInt("result");
				if (feedbackcode == 1) {
					InitData();
				}
				break;
			// 1996750857 and 1996750933 come from the bare "901" and "902" replies in
			// queryOrderStatus; both start the "com.view.my_action" intent and show a toast.
			case 1996750857:
				toast(getResources().getString(R.string.login_timeout));
				startActivity(new Intent("com.view.my_action"));
				break;
			case 1996750933:
				startActivity(new Intent("com.view.my_action"));
				toast(getResources().getString(R.string.login_another));
				break;
			// Shows the server's message text, which queryOrderStatus put in msg.obj.
			case 1996750852:
				progressDialog.dismiss();
				Toast.makeText(getBaseContext(), tip, Toast.LENGTH_SHORT).show();
				break;
			case 1996750853:
				progressDialog.dismiss();
				Toast.makeText(getBaseContext(), "网络连接错误,请重新尝试！", Toast.LENGTH_SHORT).show();
				break;
			case 1996750904:
				progressDialog.dismiss();
				Toast.makeText(getBaseContext(), "订单信息错误，请刷新重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1996750905:
				progressDialog.dismiss();
				Toast.makeText(getBaseContext(), "订单信息错误，请刷新重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1996750912:
				progressDialog.dismiss();
				Toast.makeText(getBaseContext(), "订单查询失败！请刷新尝试！",
						Toast.LENGTH_SHORT).show();
				break;

			}
		}

	};

	/**
	 * Posts flowid to the recharge-result endpoint and maps the reply to one message. Null maps to
	 * 1996750853, the bare strings "901" and "902" to their own codes, result "1" to 1996750903
	 * with balance, paysum and type "list_recharge" in a bundle, any other result to 1996750852,
	 * and bad JSON to 1996750912.
	 */
	private void queryOrderStatus(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("flowid", flowid);		
		String result = null;	
		try {
			System.out.println("开始查询充值结果");
			result = pUtil.sendPOSTRequestHttpClient(ConstantInterface.getUrl()
					+ "/recharge/queryRechargeResult", params, 1);
			LogUtils.d("pppppppppppp充值反馈 : "+result);
		} catch (Exception e) {
			// A failed request is only logged; result stays null and is reported as 1996750853
			// below.
			e.printStackTrace();
		}
		
		Message msgMessage = new Message();
		if (result == null) {
			msgMessage.what = 1996750853;
		} else if (result.equals("901")) {
			msgMessage.what = 1996750857;
		} else if (result.equals("902")) {
			msgMessage.what = 1996750933;
		} else {
			JSONObject obj;
			try {
				obj = new JSONObject(result);
				JSONObject data = new JSONObject();
				String code = obj.getString("result");
				String message = obj.getString("message");
				msgMessage.obj = message;
				if (code.equals("1")) {
					data = obj.getJSONObject("data");
					String balance = data.getString("balance");
					Bundle bundle = new Bundle();
					bundle.putString("balance", balance);
					bundle.putString("paysum", paysum);
					bundle.putString("type", "list_recharge");
					msgMessage.setData(bundle);
					msgMessage.what = 1996750903;
					
				} else {
					msgMessage.what = 1996750852;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				msgMessage.what = 1996750912;
			}

		}
		mHandler.sendMessage(msgMessage);
	}

	/**
	 * Reapplies the filter named by the title bar text after a reload: the title set in InitUI
	 * keeps all records, and the other two titles select the in or out records.
	 */
	private void Refresh() {
		String bar = bar_title.getText().toString();
		if (bar.equals("交易记录")) {
			billallmonthlists = billallmonthlistsHolder;
		} else if (bar.equals("充值记录")) {
			billallmonthlists = IphoneExpandableListActivityHandle
					.getIn(billallmonthlistsHolder);
		} else if (bar.equals("消费记录")) {
			billallmonthlists = IphoneExpandableListActivityHandle
					.getOut(billallmonthlistsHolder);
		}
		if (billallmonthlists.size() > 0)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends the stored cookie as a header so the server can identify the user; GetBills handles
	 * the reply asynchronously.
	 */
	public void InitData() {
		RequestParams params = new RequestParams();
		params.addHeader("Cookie", usp.getCookie());
		GetBills(params, ConstantInterface.getUrl()
				+ "/business/getDealListForMonth");
	}
	
	/**
	 * Runs after Refresh, so a "recharge" or "consume" extra overrides the title filter, and any
	 * other value selects the full holder. With no extra, getStringExtra returns null, and the
	 * resulting NullPointerException is swallowed, keeping the earlier choice.
	 */
	private void DealData_Style() {
		Intent intent = getIntent();
		try {
			if (intent.getStringExtra("type").equals("recharge")) {
				billallmonthlists = IphoneExpandableListActivityHandle
						.getIn(billallmonthlistsHolder);
			} else if (intent.getStringExtra("type").equals("consume")) {
				billallmonthlists = IphoneExpandableListActivityHandle
						.getOut(billallmonthlistsHolder);
			} else
				billallmonthlists = billallmonthlistsHolder;

			if (billallmonthlists.size() > 0)
				mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	public void GetBills(RequestParams params, String url) {
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				stopRefresh();
				
				// Chooses the toast by exception code: 0 shows a request-failure string, 404 shows
				// the server text, 901 also starts the action intent, 902 only toasts, and any
				// other code shows a generic retry message.
				switch (arg0.getExceptionCode()) {
				case 0:
					toast(getResources().getString(R.string.request_failure));
					break;
				case 404:
					toast(arg1);
					break;
				case 901:
					toast(getResources().getString(R.string.login_timeout));
					startActivity(new Intent("com.view.my_action"));
					break;
				case 902:
					toast(getResources().getString(R.string.login_another));
					break;
				default:
					toast("加载失败，请重试");
					break;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				// The order matters: parse first so the holder is filled, then create the adapter
				// on the first load or reapply the title filter, and apply the intent filter last.
				// A JSONException is only logged, and the existing data is shown again.
				stopRefresh();
				sms_llayout_load.setVisibility(View.GONE);
				String result = arg0.result;
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					int resultcode = obj.getInt("result");
					// The message value is read without being used, but a missing key still throws
					// and skips parsing.
					obj.getString("message");
					JSONObject data = obj.getJSONObject("data");
					ParseJson(resultcode, data);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (Tag == 0) {
					RefreshUI();
					Tag++;
				} else {
					Refresh();
				}
				DealData_Style();
			}
		});

	}

	/**
	 * Creates the adapter once; later loads reuse it through notifyDataSetChanged. The activity
	 * itself becomes the scroll listener that drives the pinned header.
	 */
	private void RefreshUI() {
		mAdapter = new MyExpandableListAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(this);
		listView.setGroupIndicator(null);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
	}
	
	private void stopRefresh() {
		if (listView != null)
			listView.stopRefresh();
	}

	/**
	 * Does nothing unless result is 1 and data is present. Money totals are parsed before month
	 * numbers because listMonth indexes the money lists by the same position. Each element of
	 * listAllMonth becomes one month group, and an empty month becomes a null entry so group
	 * indices stay aligned with the headers.
	 */
	protected void ParseJson(int resultcode, JSONObject data)
			throws JSONException {
		if (!(resultcode == 1 && data != null)) {
			return;
		}
		JSONArray listAllMonth = data.getJSONArray("listAllMonth");
		Log.d("listAllMonth=", listAllMonth.toString());
		JSONArray listMonth = data.getJSONArray("listMonth");
		JSONArray listMonthMoney = data.getJSONArray("listMonthMoney");
		listMonthMoney(listMonthMoney);
		listMonth(listMonth);
		data.getJSONArray("listMonthMoney");

		List<UserAllComeEntity> userallComeEntityList = new ArrayList<UserAllComeEntity>();

		userallComeEntityList.clear();
		// The shown list is cleared in place before refilling; the holder is replaced only when
		// listAllMonth has entries.
		billallmonthlists.clear();
		List<UserAllComeEntity> userallComeEntityList1;
		if (listAllMonth != null && listAllMonth.length() > 0) {

			for (int month = 0; month < listAllMonth.length(); month++) {
				JSONArray MonthData = listAllMonth.getJSONArray(month);
				if (MonthData != null && MonthData.length() > 0) {
					userallComeEntityList1 = new ArrayList<UserAllComeEntity>();
					for (int billitem = 0; billitem < MonthData.length(); billitem++) {
						JSONObject bill = MonthData.getJSONObject(billitem);
						userallComeEntity = new UserAllComeEntity(bill);
						userallComeEntityList1.add(userallComeEntity);
					}
					billallmonthlists.add(userallComeEntityList1);

				} else {
					
					billallmonthlists.add(null);
					
				}
			}
			billallmonthlistsHolder = billallmonthlists;
		}
		LogUtils.d("billallmonthlists.size="+billallmonthlists.size());
		// Rebuilds the header list with its own MonthBill for each month, after the lists it pairs
		// have been filled.
		combineData();
	}

	/**
	 * Maps status codes 1 to 5 to display labels; any other code yields an empty string.
	 */
	public String getStatus(int status) {
		String status_ = "";
		switch (status) {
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
		default:
			break;
		}
		return status_;

	}

	/**
	 * Each entry is a millisecond timestamp. Date.getMonth is zero-based in the default time zone,
	 * so adding 1 gives the calendar month: a March timestamp gives 2 + 1 = 3. The money lists
	 * must already hold at least as many entries, or get(i) throws IndexOutOfBoundsException.
	 */
	private void listMonth(JSONArray listMonth) throws JSONException {
		monthbill = new MonthBill();
		monthlist = new ArrayList<String>();
		monthlist.clear();
		monthbilllist.clear();
		for (int i = 0; i < listMonth.length(); i++) {
			Date now = new Date(listMonth.getLong(i));
			int month = now.getMonth() + 1;
			monthbill.setMonth(String.valueOf(month));
			monthbill.setInmoney(monthmoneyinlist.get(i));
			monthbill.setOutmoney(monthmoneyoutlist.get(i));
			monthbilllist.add(monthbill);
			monthlist.add(String.valueOf(month));
		}
	}

	/**
	 * Each entry is an "in,out" string split on the comma, so "120.00,35.50" gives 120.00 in and
	 * 35.50 out. An entry without a comma throws ArrayIndexOutOfBoundsException.
	 */
	private void listMonthMoney(JSONArray listMonthMoney) throws JSONException {
		monthmoneyinlist = new ArrayList<String>();
		monthmoneyoutlist = new ArrayList<String>();

		monthmoneyinlist.clear();
		monthmoneyoutlist.clear();
		for (int i = 0; i < listMonthMoney.length(); i++) {
			String[] moneyarray = listMonthMoney.getString(i).split(",");
			String inmoney = moneyarray[0];
			String outmoney = moneyarray[1];
			monthmoneyinlist.add(inmoney);
			monthmoneyoutlist.add(outmoney);
		}
	}

	/**
	 * Pairs monthlist with the two money lists by index, so all three must have matching lengths.
	 */
	private void combineData() {
		monthbilllist = new ArrayList<MonthBill>();
		monthbilllist.clear();
		for (int i = 0; i < monthlist.size(); i++) {
			monthbill = new MonthBill();
			monthbill.setMonth(monthlist.get(i));
			monthbill.setInmoney(monthmoneyinlist.get(i));
			monthbill.setOutmoney(monthmoneyoutlist.get(i));
			monthbilllist.add(monthbill);

		}

	}

	/**
	 * Stops the pull-refresh animation on the main thread when the delayed message from updateView
	 * arrives.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listView.stopRefresh();
		}
	};

	/**
	 * Sleeps one second on a worker thread before posting to handler, which delays stopping the
	 * refresh without blocking the UI.
	 */
	void updateView() {
		new Thread() {
			public void run() {
				SystemClock.sleep(1000);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Groups come from monthbilllist and children from billallmonthlists at the same index, so the
	 * two lists must stay aligned in length and order.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		public void refresh() {
			notifyDataSetChanged();
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			// A null or empty month entry counts as zero children, so the list never asks for a
			// child view of that group.
			int count = 0;
			if (billallmonthlists.get(groupPosition)== null || billallmonthlists.get(groupPosition).size() == 0) {
				count = 0;
			} else {
				count = billallmonthlists.get(groupPosition).size();
			}
			LogUtils.d("childrencount="+count);
			return count;
		}

		/**
		 * Builds a 64-pixel-tall, vertically centered, left-aligned black TextView with 36 pixels
		 * of left padding.
		 */
		public TextView getGenericView() {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 64);
			TextView textView = new TextView(IphoneExpandableListActivity.this);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setPadding(36, 0, 0, 0);
			textView.setTextColor(Color.BLACK);
			return textView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// This method is reached only for positions below getChildrenCount, so the group here
			// is non-null.
			int count = billallmonthlists.get(groupPosition).size();
			if (count != 0) {
				// Reuses a recycled row and its ViewHolder when possible, avoiding re-inflation
				// and repeated findViewById calls.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.bill_itemview,
							null);
					viewHolder.bill_ic_imageV = (ImageView) convertView
							.findViewById(R.id.bill_ic_imageV);
					viewHolder.money_textV = (TextView) convertView
							.findViewById(R.id.money_textV);
					viewHolder.date_textV = (TextView) convertView
							.findViewById(R.id.date_textV);
					viewHolder.type_textV = (TextView) convertView
							.findViewById(R.id.type_textV);
					viewHolder.message_textV = (TextView) convertView
							.findViewById(R.id.message_textV);
					viewHolder.comment_textV = (TextView) convertView
							.findViewById(R.id.comment_textV);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				UserAllComeEntity obj = billallmonthlists.get(groupPosition)
						.get(childPosition);

				double money = obj.getMoney();
				String date = obj.getOtime();
				String type = obj.getInOrOut();
				int status = obj.getStatus();
				// Any inOrOut value other than "in" is shown as a payment with the out icon.
				if (type.equals("in")){
					type = "充值";
					viewHolder.bill_ic_imageV.setImageDrawable(getResources()
									.getDrawable(R.drawable.in));
				} else {
					type = "付款";
					viewHolder.bill_ic_imageV.setImageDrawable(getResources()
							.getDrawable(R.drawable.out));
				}
				String comment = obj.getOcomment();
				// An empty, null or literal "null" comment falls back to the type label.
				if (comment == null || comment.equals("")
						|| comment.equals("null"))
					comment = type;

				// otime holds a millisecond timestamp as a string; a non-numeric value throws
				// NumberFormatException.
				Date dateformat = new Date(Long.valueOf(date).longValue());
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String date_ = df.format(dateformat);
				viewHolder.money_textV.setText(String.valueOf(money));
				viewHolder.date_textV.setText(date_);
				viewHolder.type_textV.setText(type);
				viewHolder.comment_textV.setText(comment);
				viewHolder.message_textV.setText(getStatus(status));

			} else {
				convertView = mInflater
						.inflate(R.layout.bill_itemview_nodata, null);
			}
			// Group and child positions are stored as tags keyed by these ids so OnItemLongClick
			// can find the record.
			convertView.setTag(R.id.bill_ic_imageV, groupPosition);
			convertView.setTag(R.id.money_textV, childPosition);
			return convertView;
		}

		private class ViewHolder {
			ImageView bill_ic_imageV;
			TextView money_textV;
			TextView date_textV;
			TextView type_textV;
			TextView comment_textV;
			TextView message_textV;
		}

		/**
		 * Position -1 is mapped to group 0 before the lookup.
		 */
		@Override
		public Object getGroup(int groupPosition) {
			if (groupPosition == -1){
				groupPosition++;
			}
			return monthbilllist.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return monthbilllist.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
			View v;
			if (convertView == null) {
				v = mInflater.inflate(R.layout.bill_headerview, null);
			} else {
				v = convertView;
			}
			TextView month_textV = (TextView) v.findViewById(R.id.month_textV);
			TextView inmoney_textV = (TextView) v
				.findViewById(R.id.inmoney_textV);
			TextView outmoney_textV = (TextView) v
				.findViewById(R.id.outmoney_textV);
			String month = ((MonthBill) getGroup(groupPosition)).getMonth();
			// The first group replaces its month number with a fixed label.
			if (groupPosition == 0){
				month = "本";
			}
			String inmoney = ((MonthBill) getGroup(groupPosition)).getInmoney();
			String outmoney = ((MonthBill) getGroup(groupPosition)).getOutmoney();
			month_textV.setText(month);
			inmoney_textV.setText(inmoney);
			outmoney_textV.setText(outmoney);
			// Child position -1 marks this row as a group header, which OnItemLongClick ignores.
			v.setTag(R.id.bill_ic_imageV, groupPosition);
			v.setTag(R.id.money_textV, -1);

			return v;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		@Override
		public boolean hasStableIds() {
			return true;
		}
	}

	private ImageView bill_type_ic;

	/**
	 * Keeps indicatorGroup pinned at the top showing the group that owns the topmost visible row,
	 * and pushes it upward as the next group's header reaches it.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		final ExpandableListView listView = (ExpandableListView) view;
		// Finds the row under the list's top-left pixel; between rows there is nothing to update.
		int npos = view.pointToPosition(0, 0);
		if (npos == AbsListView.INVALID_POSITION)
			return;

		long pos = listView.getExpandableListPosition(npos);
		int childPos = ExpandableListView.getPackedPositionChild(pos);
		int groupPos = ExpandableListView.getPackedPositionGroup(pos);

		// When the top row is itself a group header, the real header is visible, so the pinned
		// copy is hidden and its height is measured from that row.
		if (childPos == AbsListView.INVALID_POSITION) {
			View groupView = listView.getChildAt(npos
					- listView.getFirstVisiblePosition());
			indicatorGroupHeight = groupView.getHeight();
			indicatorGroup.setVisibility(View.GONE);
		} else {
			indicatorGroup.setVisibility(View.VISIBLE);
		}

		if (indicatorGroupHeight == 0) {
			return;
		}

		// Rebinds the pinned view only when the top group changes, passing its existing child to
		// getGroupView as convertView. Tapping the pinned header collapses that group.
		if (groupPos != indicatorGroupId) {
			mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos),
					indicatorGroup.getChildAt(0), null);
			indicatorGroupId = groupPos;
			Log.e(TAG, PRE + "bind to new group,group position = " + groupPos);
			indicatorGroup.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.collapseGroup(indicatorGroupId);
				}
			});
		}

		if (indicatorGroupId == -1)
			return;

		// Looks at the row just below the pinned header's bottom edge. If it belongs to another
		// group, its top becomes the visible height: with a height of 60 and a next header top of
		// 45, topMargin is -(60 - 45) = -15, so the pinned header slides up 15 pixels.
		int showHeight = indicatorGroupHeight;
		int nEndPos = listView.pointToPosition(0, showHeight);
		if (nEndPos == AbsListView.INVALID_POSITION)
			return;

		long pos2 = listView.getExpandableListPosition(nEndPos);
		int groupPos2 = ExpandableListView.getPackedPositionGroup(pos2);

		if (groupPos2 != indicatorGroupId) {
			View view2 = listView.getChildAt(nEndPos
					- listView.getFirstVisiblePosition());
			showHeight = view2.getTop();
			Log.e(TAG, PRE
					+ "update the show part height of indicator group:"
					+ showHeight);
		}

		MarginLayoutParams layoutParams = (MarginLayoutParams) indicatorGroup
				.getLayoutParams();
		layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
		indicatorGroup.setLayoutParams(layoutParams);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * The filter area opens the popup below the tapped view and switches the arrow icon to its up
	 * image; the back button finishes the activity.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pop_llayout) {
			popwindow = popwinManage.getmPopupWindow(R.layout.bill_popup_main);
			popwindow.showAsDropDown(v);
			bill_type_ic.setImageDrawable(getResources().getDrawable(
					R.drawable.common_title_bar_img_up));
		} else if (id == R.id.bar_back) {
			finish();
		}

	}
	
	/**
	 * Reads the position tags set by the adapter. Header rows carry -1 and are ignored, while
	 * child rows open the delete dialog and store the flowid that onDelete will send.
	 */
	private void OnItemLongClick(View arg1) {
		int groupPos = (Integer) arg1.getTag(R.id.bill_ic_imageV);
		int childPos = (Integer) arg1.getTag(R.id.money_textV);
		if (childPos != -1) {
		    	dialogD.createDialog();
			UserAllComeEntity obj = billallmonthlists.get(groupPos)
					.get(childPos);
			flowid = obj.getFlowid();
		}
	}
	
	/**
	 * Dialog listener registered in BindListener. Sends flowid as a query parameter with the
	 * stored cookie and passes mHandler to BillDealCallBack for the result.
	 */
	@Override
	public void onDelete() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("flowid", flowid);
		params.setHeader("Cookie", (new UserSharedPrefs(this)).getCookie());
		BillDealCallBack dealcallback = new BillDealCallBack(this);
		dealcallback.deleteorder(params, mHandler);

	}

}
