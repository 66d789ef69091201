/*
 * Screen for borrowing a bike: it loads the user's balance and borrow status, then lets the user
 * either scan a bike's QR code or go to the return screen. Each server request starts from a
 * message code handled by mHandler. That case starts a worker thread that POSTs to the server, and
 * the worker sends back a result code, which the handler turns into UI updates or the next step.
 * The chain runs as status query, scan result, deposit query, balance check and confirmation,
 * borrow request, and a fresh status query. The fields balance, params and result carry state
 * between these steps.
 */
package com.selrora;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.entity.ConstantInterface;
import com.syveto.R;
import com.welleNia.PostUtil;
import com.lidroid.xutils.util.LogUtils;
import com.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BorrowBikeActivity extends BaseActivity implements
		View.OnClickListener {
	private ProgressDialog progressDialog;
	private PostUtil pUtil;
	private Button bar_back,btn_refresh, borrow_button;
	/**
	 * Static handle to the most recently created screen, set in onCreate and not cleared anywhere
	 * in this class.
	 */
	public static BorrowBikeActivity instance = null;
	private TextView bar_title, textView_borrowstatus, textView_userbalance,textView_showresult,textView_borrowtime;
	/**
	 * Row that shows the borrow time. Init hides it, and only a status reply whose borrowstatus
	 * contains "已借" makes it visible.
	 */
	private LinearLayout linearlayout_borrowtime;
	/**
	 * The last reply. Each worker sets it to "false", the value read as a failed request, before
	 * its POST, so a POST that throws is reported as a request failure.
	 */
	private String result = "false", money, balance, borrowstatus,borrowtime,showresult,qmcode;
	/**
	 * Request body shared by the deposit query and the borrow request. onActivityResult builds it
	 * from the scanned text, so both requests send the same "sn" value.
	 */
	private Map<String, String> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.borrowbike_acitivity);
		instance = this;
		findViews();
		BindListener();
		// Init must run after findViews, because it writes to the views and queues the first
		// status query.
		Init();
	}

	private void findViews() {
		bar_back = (Button) findViewById(R.id.bar_back);
		btn_refresh = (Button)findViewById(R.id.btn_refresh);
		bar_title = (TextView) findViewById(R.id.bar_title);
		textView_borrowstatus = (TextView) findViewById(R.id.textView_borrowstatus);
		textView_userbalance = (TextView) findViewById(R.id.textView_userbalance);
		textView_showresult = (TextView) findViewById(R.id.textView_showresult);
		borrow_button = (Button) findViewById(R.id.borrow_button);
		linearlayout_borrowtime = (LinearLayout) findViewById(R.id.linearlayout_borrowtime);
		textView_borrowtime = (TextView) findViewById(R.id.textView_borrowtime);
	}

	private void BindListener() {
		bar_back.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
	}

	private void Init() {
		linearlayout_borrowtime.setVisibility(View.GONE);
		bar_title.setText("借车");
		pUtil = new PostUtil(this);
		Message msgMessage = new Message();
		// Queues the status-query case in mHandler, the same path the refresh button uses; that
		// case shows the progress dialog and starts the worker.
		msgMessage.what = 1996750921;
		mHandler.sendMessage(msgMessage);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any RESULT_OK reply is treated as a scan and its text is
		// read from the "result" extra.
		if (resultCode == RESULT_OK) {
			qmcode = data.getExtras().getString("result");
			LogUtils.d("maccode="+qmcode);
			params = new HashMap<String, String>();
			// The scanned text is sent as "sn" to both bike endpoints, first to look up the
			// deposit and then to borrow.
			params.put("sn", qmcode);
			Message msgMessage = new Message();
			msgMessage.what = 1996750928;
			mHandler.sendMessage(msgMessage);
		}
	}
	private void goToReBorrowBike(){
		finish();
		// finish runs before the new screen starts, so pressing back on the return screen does not
		// come back here.
		startActivity(ReBorrowBikeActivity.class);
	}

	private void noMachMoney(){
		new AlertDialog.Builder(BorrowBikeActivity.this)
				.setTitle("消息")
				.setMessage("抱歉！余额不足！不能借单车！请充值！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	/**
	 * The deposit string is shown exactly as the server sent it. The confirm button queues the
	 * borrow-request case, and "返回" only closes the dialog.
	 */
	private void sureBorrowBikeDialog(final String money) {
		new AlertDialog.Builder(BorrowBikeActivity.this)
				.setTitle("确认")
				.setMessage("借用该单车需要保证金 "+money+" 元,您确定要借吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Message msgMessage = new Message();
						msgMessage.what = 1996750929;
						mHandler.sendMessage(msgMessage);
					}
				})
				.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	private void openTheCapture(){
		Intent openCameraIntent = new Intent(this, CaptureActivity.class);
		// Launches the scanner with request code 0; its text comes back through onActivityResult.
		startActivityForResult(openCameraIntent, 0);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread. Workers send here, so every view update runs on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message first closes any open progress dialog, which ends the spinner for each
			// worker reply. A code with no case below, such as 1996750916 or a what of 0 left by a
			// JSON parse error, does nothing beyond this.
			if (progressDialog != null)
				progressDialog.dismiss();
			Bundle mBundle = msg.getData();
			// Messages sent without data (from Init, onClick or the confirm dialog) give null
			// here; only the worker replies carry a message.
			String message = mBundle.getString("message");
			switch (msg.what) {
			case 1996750867:
				toast(message);
				break;
			case 1996750853:
				// request failed
				toast(getResources().getString(R.string.request_failure));
				break;
			case 1996750857:
				// login timed out
				toast(getResources().getString(R.string.login_timeout));
				startActivity(new Intent("com.view.my_action"));
				// A login timeout closes this screen; the logged-in-elsewhere case below starts
				// the same action but leaves this screen open.
				finish();
				break;
			case 1996750933:
				// logged in elsewhere
				toast(getResources().getString(R.string.login_another));
				startActivity(new Intent("com.view.my_action"));
				break;
			case 1996750921:
				// query the user's account state
				progressDialog = ProgressDialog
						.show(BorrowBikeActivity.this, null, "正在查询账户状态...", true,false);
				// The back key can cancel the dialog, but a touch outside cannot. Cancelling only
				// hides it: the worker keeps running and its reply is still handled.
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				queryBorrowBikeUserInfoThread mythread = new queryBorrowBikeUserInfoThread();
				new Thread(mythread).start();
				break;
			case 1996750919:
				// borrowing succeeded, refresh the account state
				Toast.makeText(BorrowBikeActivity.this, message, Toast.LENGTH_SHORT).show();
				// This refresh runs without a progress dialog, because the borrow dialog was
				// dismissed at the top of handleMessage.
				queryBorrowBikeUserInfoThread mythread3 = new queryBorrowBikeUserInfoThread();
				new Thread(mythread3).start();
				break;
			case 1996750920:
				Toast.makeText(BorrowBikeActivity.this, message, Toast.LENGTH_SHORT).show();
				break;
			case 1996750928:
				// query the deposit of the scanned bike
				progressDialog = ProgressDialog
						.show(BorrowBikeActivity.this, null, "正在查询单车保证金...", true,false);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				sendpostThread mythread1 = new sendpostThread();
				new Thread(mythread1).start();
				break;
			case 1996750929:
				// send the borrow request
				progressDialog = ProgressDialog
						.show(BorrowBikeActivity.this, null, "正在借车...", true,false);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				sendToBorrowBikeThread mythread2 = new sendToBorrowBikeThread();
				new Thread(mythread2).start();
				break;
			case 1996750917:
				money = mBundle.getString("money");
				// Both values are parsed as doubles, and balance comes from the last status reply.
				// For example, money "200" against balance "150.5" gives 200 > 150.5, which opens
				// the insufficient-balance dialog. Equal amounts open the confirmation instead. A
				// non-numeric string throws NumberFormatException here.
				if(Double.valueOf(money)>Double.valueOf(balance)){
					noMachMoney();
				}else{
					sureBorrowBikeDialog(money);
				}
				break;
			case 1996750918:
				toast(message);
				break;
			case 1996750915:
				balance = mBundle.getString("balance");
				borrowstatus = mBundle.getString("borrowstatus");
				showresult = mBundle.getString("showresult");
				borrowtime=mBundle.getString("borrowtime");
				textView_userbalance.setText(balance + " 元");
				textView_borrowstatus.setText(borrowstatus);
				textView_showresult.setText(showresult);
				// The status is matched by substring, and "未借车" is checked first. If neither text
				// is found, the button keeps its previous label and listener. On the first reply
				// that means no listener at all, since BindListener does not set one on
				// borrow_button.
				if (borrowstatus.indexOf("未借车") >= 0)
				{
					borrow_button.setText("扫描二维码借车");
					borrow_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openTheCapture();
						}
					});
				}
				else if (borrowstatus.indexOf("已借") >= 0)
				{
					linearlayout_borrowtime.setVisibility(View.VISIBLE);
					LogUtils.d("borrowtime : "+borrowtime);
					textView_borrowtime.setText(borrowtime);
					borrow_button.setText("去还车");
					borrow_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goToReBorrowBike();
						}
					});
				}
				break;
			}
		}
	};

	/**
	 * Worker for the account-status request. On success it sends balance, borrowstatus, showresult
	 * and borrowtime to the handler's 1996750915 case.
	 */
	private class queryBorrowBikeUserInfoThread implements Runnable {
		public queryBorrowBikeUserInfoThread() {
		}
		@Override
		public void run() {
			result = "false";
			try {
				// This endpoint needs no parameters, so params is null.
				result = pUtil.sendPOSTRequestHttpClient(
						ConstantInterface.getUrl()
								+ "/bike/borrowBikeQueryUserInfo", null, 1);

				LogUtils.d("httlp : "+result);

			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msgMessage = new Message();
			Bundle mbundle = new Bundle();
			int code = 0;
			String message = "";
			JSONObject obj = new JSONObject();
			// Replies are mapped as follows: null or "false" is a request failure, "901" a login
			// timeout, "902" logged in elsewhere, and anything else is parsed as JSON whose int
			// "result" equals 1 on success.
			if (result != null && !result.equals("false")) {
				if (result.equals("901")) {
					msgMessage.what = 1996750857;
				} else if (result.equals("902")) {
					msgMessage.what = 1996750933;
				} else {
					try {
						obj = new JSONObject(result);
						// A missing or wrongly typed key throws JSONException, which leaves what
						// at 0; the handler then only closes the progress dialog.
						code = obj.getInt("result");
						message = obj.getString("message");
						if (code == 1) {
							JSONObject data = obj.getJSONObject("data");
							// All four data strings must be present; if any is missing, the whole
							// status update is skipped.
							String balance = data.getString("balance");
							String showresult = data.getString("showresult");
							String borrowstatus = data.getString("borrowstatus");
							String borrowtime = data.getString("borrowtime");
							mbundle.putString("borrowstatus", borrowstatus);
							mbundle.putString("balance", balance);
							mbundle.putString("showresult", showresult);
							mbundle.putString("borrowtime", borrowtime);
							msgMessage.what = 1996750915;
						}else{
							msgMessage.what = 1996750916;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mbundle.putString("message", message);
					mbundle.putInt("code", code);
					msgMessage.setData(mbundle);
				}
			} else {
				msgMessage.what = 1996750853;
			}
			// Sending from this worker thread is allowed; the message is handled later on the main
			// thread.
			mHandler.sendMessage(msgMessage);
		}
	}

	/**
	 * Worker for the deposit query of the scanned bike; it uses params from onActivityResult.
	 */
	private class sendpostThread implements Runnable {
		public sendpostThread() {
		}
		@Override
		public void run() {
			result = "false";
			try {
				result = pUtil.sendPOSTRequestHttpClient(
						ConstantInterface.getUrl()
								+ "/bike/borrowBikeQueryBikeMoney", params, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msgMessage = new Message();
			String message = "";
			Bundle mbundle = new Bundle();
			int code = 0;
			JSONObject obj = new JSONObject();
			if (result != null && !result.equals("false")) {
				if (result.equals("901")) {
					msgMessage.what = 1996750857;
				} else if (result.equals("902")) {
					msgMessage.what = 1996750933;
				} else {
					try {
						obj = new JSONObject(result);
						code = obj.getInt("result");
						message = obj.getString("message");
						if (code == 1) {
							JSONObject data = obj.getJSONObject("data");
							String money = data.getString("money");
							// The deposit stays a string here and is compared numerically against
							// balance in the handler.
							mbundle.putString("money", money);
							msgMessage.what = 1996750917;
						}else{
							msgMessage.what = 1996750918;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mbundle.putString("message", message);
					mbundle.putInt("code", code);
					msgMessage.setData(mbundle);
				}
			} else {
				msgMessage.what = 1996750853;
			}
			mHandler.sendMessage(msgMessage);
		}
	}

	/**
	 * Worker for the borrow request, reusing the same params as the deposit query. On success the
	 * handler shows the message and reruns the status query.
	 */
	private class sendToBorrowBikeThread implements Runnable {
		public sendToBorrowBikeThread() {

		}
		@Override
		public void run() {
			result = "false";
			try {
				result = pUtil.sendPOSTRequestHttpClient(
						ConstantInterface.getUrl()
								+ "/bike/borrowBike", params, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msgMessage = new Message();
			String message = "";
			Bundle mbundle = new Bundle();
			int code = 0;
			JSONObject obj = new JSONObject();
			if (result != null && !result.equals("false")) {
				if (result.equals("901")) {
					msgMessage.what = 1996750857;
				} else if (result.equals("902")) {
					msgMessage.what = 1996750933;
				} else {
					try {
						obj = new JSONObject(result);
						code = obj.getInt("result");
						message = obj.getString("message");
						if (code == 1) {
							msgMessage.what = 1996750919;
						}else{
							msgMessage.what = 1996750920;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mbundle.putString("message", message);
					mbundle.putInt("code", code);
					msgMessage.setData(mbundle);
				}
			} else {
				msgMessage.what = 1996750853;
			}
			mHandler.sendMessage(msgMessage);
		}
	}

	/**
	 * Only the back and refresh buttons route here; borrow_button gets its own listener in the
	 * status-reply case.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bar_back) {
			finish();
		} else if (id == R.id.btn_refresh) {
			Message msgMessage = new Message();
			msgMessage.what = 1996750921;
			mHandler.sendMessage(msgMessage);
		}
	}

}
