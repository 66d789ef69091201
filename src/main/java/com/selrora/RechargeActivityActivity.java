/*
 * Runs the recharge as a chain of background threads that report to mHandler on the main thread.
 * The next button shows a dialog and starts createRechargeOrder, whose reply stores flowid and
 * info; the handler then starts startAliPay or startBestPay, depending on rechargetype. Alipay's
 * result string and the Bestpay plugin's activity result both lead to queryRechargeResult. That
 * method queries the server with flowid and hands balance and amount to the success screen. Every
 * server call goes through post, which turns transport failures and the 901 and 902 replies into
 * message codes before any JSON is parsed.
 */
package com.selrora;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.Result;
import com.alipay.android.app.sdk.AliPay;
import com.bestpay.plugin.Plugin;
import com.domain.RedBagActivityEntity;
import com.entity.ConstantInterface;
import com.example.bestpaytest.Util;
import com.syveto.R;
import com.welleNia.PostUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值活动：从 ReChargeActivity 带着充值金额（money）和支付方式（rechargetype）进来，列出
 * ReChargeActivity.alldata 里正在进行的活动，可选一个（也可不选），下单（/recharge/createRechargeOrder，
 * 选了活动就带上 ocode），再用翼支付或支付宝付款。付款结果以服务器为准：/recharge/queryRechargeResult
 * 答已支付才打开 RechargeSuccess；本界面从不返回 RESULT_OK。
 */
public class RechargeActivityActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the most recently created instance; onCreate sets it and nothing here clears it.
	 */
	public static RechargeActivityActivity instance;

	private Button bar_back;
	private TextView bar_title;
	private ListView listView_Activity;
	private Button recharge_activity_next_button;
	private ProgressDialog progressDialog;

	/**
	 * This is the same list object ReChargeActivity keeps in its static field, and selected
	 * indexes into it, so rows must not shift while this screen is open.
	 */
	private List<RedBagActivityEntity> alldata;
	/**
	 * This is the chosen row or -1 for none; createRechargeOrder adds ocode only when it is 0 or
	 * more.
	 */
	private int selected = -1;
	private String money;
	private String rechargetype;
	/**
	 * The order thread writes flowid and info before it sends its message, so the handler and the
	 * payment steps it starts read them only after they are set.
	 */
	private String flowid;
	private String info;
	private PostUtil pUtil;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message, whatever its code, dismisses the progress dialog if one has been shown.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1996750851:// 订单已生成
				// Any value other than exactly alipay, including a missing extra, pays through
				// Bestpay.
				if ("alipay".equals(rechargetype)) {
					startAliPay();
				} else {
					startBestPay();
				}
				break;
			case 0:// 翼支付下单成功
				// msg.obj is the same order table startBestPay filled and sent after the order
				// call returned 00.
				Plugin.pay(RechargeActivityActivity.this, (Hashtable<String, String>) msg.obj);
				break;
			case -1:
				Toast.makeText(RechargeActivityActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
				break;
			case 1996750902:// 支付宝支付结果
				Result result = new Result((String) msg.obj);
				result.parseResult();
				// Only a resultInt of 9000 goes on to the server check; any other outcome shows
				// resultStatus and stops.
				if ("9000".equals(result.resultInt)) {
					queryRechargeResult();
				} else {
					Toast.makeText(RechargeActivityActivity.this, "支付失败,原因是:" + result.resultStatus,
							Toast.LENGTH_LONG).show();
				}
				break;
			case 1996750903:// 已到账
				Intent intent = new Intent(RechargeActivityActivity.this, RechargeSuccess.class);
				// The extras are balance and paysum, set by queryRechargeResult.
				intent.putExtras(msg.getData());
				startActivity(intent);
				break;
			case 1996750852:
				Toast.makeText(RechargeActivityActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 1996750853:
				Toast.makeText(RechargeActivityActivity.this, "网络连接错误,请重新尝试！", Toast.LENGTH_SHORT).show();
				break;
			// Both session failures, 901 and 902 from post, show their string resource and start
			// the com.view.my_action action.
			case 1996750857:
				toast(getResources().getString(R.string.login_timeout));
				startActivity(new Intent("com.view.my_action"));
				break;
			case 1996750933:
				toast(getResources().getString(R.string.login_another));
				startActivity(new Intent("com.view.my_action"));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_activity);
		instance = this;
		bar_back = (Button) findViewById(R.id.bar_back);
		bar_title = (TextView) findViewById(R.id.bar_title);
		listView_Activity = (ListView) findViewById(R.id.listView_Activity);
		recharge_activity_next_button = (Button) findViewById(R.id.recharge_activity_next_button);

		bar_title.setText("充值活动");
		money = getIntent().getStringExtra("money");
		rechargetype = getIntent().getStringExtra("rechargetype");
		alldata = ReChargeActivity.alldata;
		pUtil = new PostUtil(this);

		final ActivityAdapter adapter = new ActivityAdapter();
		listView_Activity.setAdapter(adapter);
		listView_Activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping toggles the row. With nothing chosen, tapping row 2 gives 2, tapping row
				// 2 again gives -1, and tapping row 0 then gives 0.
				selected = selected == position ? -1 : position;
				adapter.notifyDataSetChanged();
			}
		});
		bar_back.setOnClickListener(this);
		recharge_activity_next_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_back:
			finish();
			break;
		case R.id.recharge_activity_next_button:
			// The dialog is indeterminate and not cancelable, so it stays until the handler
			// dismisses it.
			progressDialog = ProgressDialog.show(this, null, "正在生成订单...", true, false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					createRechargeOrder();
				}
			}).start();
			break;
		}
	}

	/** 翼支付插件返回 RESULT_OK 后，向服务器确认是否到账 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code skips the server check without a message.
		if (resultCode == RESULT_OK) {
			queryRechargeResult();
		}
	}

	private void createRechargeOrder() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("money", money);
		// source labels the order by payment method, using the same alipay test as the handler.
		params.put("source", "alipay".equals(rechargetype) ? "支付宝充值" : "翼支付充值");
		if (selected >= 0) {
			params.put("ocode", alldata.get(selected).getOcode());
		}
		Message msg = new Message();
		// When post fails it has already set msg.what and returns null. The message is still sent,
		// so the handler shows the error and dismisses the dialog.
		String result = post("/recharge/createRechargeOrder", params, msg);
		if (result != null) {
			try {
				JSONObject obj = new JSONObject(result);
				msg.obj = obj.getString("message");
				// A result of 1 sets the order-created code. The data object must then hold flowid
				// and info, or the JSONException branch runs.
				if (obj.getString("result").equals("1")) {
					JSONObject data = obj.getJSONObject("data");
					flowid = data.getString("flowid");
					info = data.getString("info");
					msg.what = 1996750851;
				} else {
					msg.what = 1996750852;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON, or a missing key, since getString throws for one, is reported
				// with the same code as a network error.
				msg.what = 1996750853;
			}
		}
		mHandler.sendMessage(msg);
	}

	private void queryRechargeResult() {
		// This must run on the main thread, from the handler or onActivityResult, because it
		// creates a dialog before starting its worker thread.
		progressDialog = ProgressDialog.show(this, null, "正在查询充值结果...", true, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("flowid", flowid);
				Message msg = new Message();
				String result = post("/recharge/queryRechargeResult", params, msg);
				if (result != null) {
					try {
						JSONObject obj = new JSONObject(result);
						msg.obj = obj.getString("message");
						if (obj.getString("result").equals("1")) {
							Bundle bundle = new Bundle();
							bundle.putString("balance", obj.getJSONObject("data").getString("balance"));
							// paysum is the amount passed into this screen, not a value from the
							// server reply.
							bundle.putString("paysum", money);
							msg.setData(bundle);
							msg.what = 1996750903;
						} else {
							msg.what = 1996750852;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						msg.what = 1996750853;
					}
				}
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/** 发出请求；失败、901、902 时已填好 msg.what 并返回 null */
	private String post(String path, Map<String, String> params, Message msg) {
		String result = null;
		try {
			result = pUtil.sendPOSTRequestHttpClient(ConstantInterface.getUrl() + path, params, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For example, null or the text false gives the network-error code, 901 gives the
		// login_timeout path and 902 gives the login_another path. Any other text, such as a JSON
		// body, is returned for parsing.
		if (result == null || result.equals("false")) {
			msg.what = 1996750853;
			return null;
		} else if (result.equals("901")) {
			msg.what = 1996750857;
			return null;
		} else if (result.equals("902")) {
			msg.what = 1996750933;
			return null;
		}
		return result;
	}

	private void startAliPay() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 1996750902;
				// The string returned by AliPay.pay becomes msg.obj, and the handler parses it
				// with Result.
				msg.obj = new AliPay(RechargeActivityActivity.this, mHandler).pay(info);
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/** 与 ReChargeActivity.pay 相同的翼支付订单 */
	private void startBestPay() {
		final Hashtable<String, String> order = new Hashtable<String, String>();
		// One format serves both times. The validity time is 24 × 3600 × 1000 = 86,400,000 ms, one
		// day, after the order time, and the product fits in an int.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		long now = System.currentTimeMillis();
		order.put("MERCHANTID", "YOUR_MERCHANT_ID");
		order.put("SUBMERCHANTID", "");
		order.put("MERCHANTPWD", "YOUR_MERCHANT_PWD");
		// ORDERSEQ links this order to the server order through flowid.
		order.put("ORDERSEQ", flowid);
		order.put("ORDERTIME", format.format(new Date(now)));
		order.put("ORDERVALIDITYTIME", format.format(new Date(now + 24 * 3600 * 1000)));
		order.put("PRODUCTDESC", "Test");
		order.put("CUSTOMERID", "01");
		// Both amounts are the money string exactly as passed in, and the attach amount is zero.
		order.put("ORDERAMOUNT", money);
		order.put("PRODUCTAMOUNT", money);
		order.put("ATTACHAMOUNT", "0.00");
		order.put("CURTYPE", "RMB");
		order.put("BACKMERCHANTURL", ConstantInterface.getUrl() + "/recharge/notifyURL_BestPay");
		order.put("ATTACH", "");
		order.put("PRODUCTID", "01");
		order.put("USERIP", "192.168.11.130");
		order.put("DIVDETAILS", "");
		order.put("KEY", "YOUR_MERCHANT_KEY");
		order.put("ACCOUNTID", "");
		// This is string concatenation, not addition: with now = 123 the value is 12300001.
		order.put("ORDERREQTRANSEQ", now + "00001");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resp = Util.order(order);
				Message msg = new Message();
				// Only a reply whose text before the first ampersand is 00 counts as success. A
				// reply starting 00& passes, while 01& or null gives the -1 failure toast.
				if (resp != null && "00".equals(resp.split("&")[0])) {
					msg.what = 0;
					msg.obj = order;
				} else {
					msg.what = -1;
				}
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	private class ActivityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return alldata.size();
		}

		@Override
		public Object getItem(int position) {
			return alldata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused, so every field, including the checkbox, is set on each call
			// and a recycled row never shows another row's state.
			if (convertView == null) {
				convertView = LayoutInflater.from(RechargeActivityActivity.this).inflate(
						R.layout.recharge_activity_list_item, parent, false);
			}
			RedBagActivityEntity entity = alldata.get(position);
			((CheckBox) convertView.findViewById(R.id.checkBox_rechargeactivity)).setChecked(position == selected);
			((TextView) convertView.findViewById(R.id.activity_oname)).setText(entity.getOname());
			((TextView) convertView.findViewById(R.id.activity_money)).setText("充值送" + entity.getMoney() + "元红包");
			((TextView) convertView.findViewById(R.id.activity_nums)).setText("剩余" + entity.getResattendnums() + "个");
			((TextView) convertView.findViewById(R.id.activity_actenddate)).setText("截止"
					+ new SimpleDateFormat("yyyy-MM-dd").format(new Date(entity.getActenddate())));
			return convertView;
		}
	}
}
