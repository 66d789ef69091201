/*
 * Lets a user with a borrowed bike return it by scanning the QR code at a bike slot. Every step
 * goes through mHandler by message code. Init posts a status query, and the worker Runnable posts
 * the parsed reply back. The reply shows or hides the detail rows and rewires the main button to
 * either open the borrow page or the scanner. A scan stores the code in params and asks for
 * confirmation. Confirming starts the return request. A successful return triggers a fresh status
 * query, so the page shows the status the server now reports.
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

public class ReBorrowBikeActivity extends BaseActivity implements View.OnClickListener
{

	private Button bar_back, btn_refresh, borrow_button;
	private TextView bar_title, textView_borrowstatus, textView_userbalance,
			textView_showresult, textView_borrowtime;
	/**
	 * These detail rows stay hidden until a status reply whose borrow status contains "已借".
	 */
	private LinearLayout linearlayout_borrowtime, linearlayout_borrowstatus,
			linearlayout_balance;

	// 当前页面的实例
	public static ReBorrowBikeActivity instance = null;

	/**
	 * Written by both worker threads and reset to "false" before each POST, so a POST that throws
	 * leaves the sentinel that maps to the request-failure code.
	 */
	private String result = "false";
	/**
	 * Holds the latest spinner; the handler dismisses it at the start of every message, so any
	 * reply from a worker closes it.
	 */
	private ProgressDialog progressDialog;
	private PostUtil pUtil;
	/**
	 * Built in onActivityResult with the scanned code under "sn" and read later by the return
	 * thread; it stays null until a scan succeeds.
	 */
	private Map<String, String> params;

	/**
	 * Raw text taken from the scanner's "result" extra.
	 */
	private String qmcode;

	/**
	 * These four fields are copied from the bundle of a successful status reply.
	 */
	private String balance;
	private String showresult;
	private String borrowstatus;
	private String borrowtime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reborrowbike_acitivity);
		// Stores this activity in the static field so other code can reach the open page.
		this.instance = this;
		// Views must be looked up before listeners are bound and before Init hides rows and sets
		// the title.
		findViews();
		BindListener();
		Init();
	}

	private void findViews()
	{
		bar_back = (Button) findViewById(R.id.bar_back);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);

		bar_title = (TextView) findViewById(R.id.bar_title);

		textView_borrowstatus = (TextView) this
				.findViewById(R.id.textView_borrowstatus);
		textView_userbalance = (TextView) this
				.findViewById(R.id.textView_userbalance);
		textView_showresult = (TextView) this
				.findViewById(R.id.textView_showresult);
		borrow_button = (Button) this.findViewById(R.id.borrow_button);

		linearlayout_borrowtime = (LinearLayout) this
				.findViewById(R.id.linearlayout_borrowtime);
		textView_borrowtime = (TextView) this
				.findViewById(R.id.textView_borrowtime);
		linearlayout_borrowstatus = (LinearLayout) this
				.findViewById(R.id.linearlayout_borrowstatus);
		linearlayout_balance = (LinearLayout) this
				.findViewById(R.id.linearlayout_balance);
	}

	private void BindListener()
	{
		bar_back.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
	}

	private void Init()
	{
		linearlayout_borrowtime.setVisibility(View.GONE);
		linearlayout_borrowstatus.setVisibility(View.GONE);
		linearlayout_balance.setVisibility(View.GONE);

		bar_title.setText("还车");

		// 查询个人借还车信息
		pUtil = new PostUtil(this);

		// The query is posted as a message rather than run here, so the handler shows the spinner
		// and starts the thread on the main thread; the refresh button uses the same path.
		Message msgMessage = new Message();
		msgMessage.what = 1996750921;
		mHandler.sendMessage(msgMessage);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful scan is handled; a cancelled scan leaves params as it was.
		if (resultCode == RESULT_OK)
		{
			Bundle extras = data.getExtras();
			qmcode = extras.getString("result");
			LogUtils.d("maccode=" + qmcode);

			// A new map per scan, so the return request carries only the latest code.
			params = new HashMap<String, String>();
			params.put("sn", qmcode);

			// This only shows the confirmation dialog; no request is sent until the user confirms.
			Message msgMessage = new Message();
			msgMessage.what = 1996750928;
			mHandler.sendMessage(msgMessage);
		}
	}

	/**
	 * 去借车
	 */
	private void goToBorrowBike()
	{
		// Closes this page while opening the borrow page, so backing out of that page does not
		// return here.
		finish();
		startActivity(BorrowBikeActivity.class);
	}

	/**
	 * 确认还车对话框
	 */
	private void sureBorrowBikeDialog()
	{
		// The positive button posts the code that starts sendToReBorrowBikeThread with params; the
		// negative button only dismisses.
		new AlertDialog.Builder(this)
				.setTitle("确认")
				.setMessage("还单车必须先要把单车推到单车槽正确位置！你已经推放好单车了吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,
							int which)
					{
						Message msgMessage = new Message();
						msgMessage.what = 1996750929;
						mHandler.sendMessage(msgMessage);
					}
				}).setNegativeButton("返回", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,
							int which)
					{
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 打开二维码扫描界面
	 */
	private void openTheCapture()
	{
		Intent openCameraIntent = new Intent(ReBorrowBikeActivity.this,
				CaptureActivity.class);
		// onActivityResult does not check this request code, only the result code.
		startActivityForResult(openCameraIntent, 0);
	}

	@Override
	public void onClick(View v)
	{
		// borrow_button is not handled here; its listener is assigned per status by the handler.
		switch (v.getId())
		{
			case R.id.bar_back:
				this.finish();
				break;

			case R.id.btn_refresh:
			{
				Message msgMessage = new Message();
				msgMessage.what = 1996750921;
				mHandler.sendMessage(msgMessage);
			}

				break;
		}
	}

	/**
	 * Created as a field on the main thread, so messages sent from worker threads are handled on
	 * the UI thread.
	 */
	Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{

			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
			Bundle mBundle = msg.getData();
			// Messages posted without data, such as the request-failure code, carry an empty
			// bundle, so message is null for them.
			String message = mBundle.getString("message");

			switch (msg.what)
			{
				// 请求失败
				case 1996750853:
					toast(getResources().getString(R.string.request_failure));
					break;

				case 1996750867:
					toast(message);
					break;

				// 登录超时
				case 1996750857:
					toast(getResources().getString(R.string.login_timeout));
					// After a timeout it starts the activity with this action and closes this
					// page; the other-login case below starts it without finishing.
					startActivity(new Intent(
							"com.view.my_action"));
					finish();
					break;

				// 在其他地方登录
				case 1996750933:
					toast(getResources().getString(R.string.login_another));
					startActivity(new Intent(
							"com.view.my_action"));
					break;

				// 开始查询账户状态
				case 1996750921:

				{
					// 查询用户账户信息
					progressDialog = ProgressDialog.show(
							ReBorrowBikeActivity.this, null, "正在查询账户状态...",
							true, false);
					// Back can cancel the spinner but a touch outside cannot; cancelling does not
					// stop the thread, so its reply still arrives and updates the page.
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);

					queryBorrowBikeUserInfoThread queryThread = new queryBorrowBikeUserInfoThread();
					new Thread(queryThread).start();
				}

					break;

				// 查询账户状态成功
				case 1996750915:

					balance = mBundle.getString("balance");
					borrowstatus = mBundle.getString("borrowstatus");
					showresult = mBundle.getString("showresult");
					borrowtime = mBundle.getString("borrowtime");

					// The branch is picked by substring, for example "已借车" contains "已借" and takes
					// the second branch. A status with neither substring leaves the rows and
					// button as they were.
					if (borrowstatus.indexOf("未借车") >= 0)
					{
						// 借车状态为“未借车”
						linearlayout_borrowtime.setVisibility(View.GONE);
						linearlayout_borrowstatus.setVisibility(View.GONE);
						linearlayout_balance.setVisibility(View.GONE);
						textView_showresult.setText("亲！您没有借单车哦！");

						borrow_button.setText("去借车");
						borrow_button.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View v)
							{
								goToBorrowBike();
							}
						});
					} else if (borrowstatus.indexOf("已借") >= 0)
					{
						// 借车状态为“已借”
						linearlayout_borrowtime.setVisibility(View.VISIBLE);
						linearlayout_borrowstatus.setVisibility(View.VISIBLE);
						linearlayout_balance.setVisibility(View.VISIBLE);

						LogUtils.d("borrowtime : " + borrowtime);

						textView_borrowtime.setText(borrowtime);
						// String.valueOf turns a null balance into "null", so the row reads "null
						// 元" rather than throwing.
						textView_userbalance.setText(String.valueOf(balance)
								+ " 元");
						textView_borrowstatus.setText(borrowstatus);
						textView_showresult.setText(showresult);

						borrow_button.setText("扫描二维码还车");
						// The button listener is replaced on each reply, so only the latest status
						// decides whether it scans or goes to borrow.
						borrow_button.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View v)
							{
								openTheCapture();
							}
						});
					}

					break;

				// 扫码后确认还车
				case 1996750928:

					sureBorrowBikeDialog();
					break;

				// 开始还车
				case 1996750929:
				{

					// 还车中
					progressDialog = ProgressDialog.show(
							ReBorrowBikeActivity.this, null, "正在还车...",
							true, false);
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);

					sendToReBorrowBikeThread sendThread = new sendToReBorrowBikeThread();
					new Thread(sendThread).start();
				}

					break;

				// 还车成功，重新查询账户状态
				case 1996750919:

					// The success toast is followed by a direct re-query without a spinner, so the
					// page refreshes to the status after the return.
					Toast.makeText(ReBorrowBikeActivity.this, message,
							Toast.LENGTH_LONG).show();

					queryBorrowBikeUserInfoThread queryThread = new queryBorrowBikeUserInfoThread();
					new Thread(queryThread).start();

					break;

				// 还车失败
				case 1996750920:
					Toast.makeText(ReBorrowBikeActivity.this, message,
							Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	/**
	 * Runs off the main thread, stores the reply in the shared result field (reset first, so a
	 * POST that throws reads as a failed request) and posts exactly one message per run.
	 */
	private class queryBorrowBikeUserInfoThread implements Runnable
	{
		public queryBorrowBikeUserInfoThread() {
		}

		@Override
		public void run()
		{

			// 发送请求
			result = "false";
			try
			{
				// Queries with no parameters.
				result = pUtil.sendPOSTRequestHttpClient(ConstantInterface
						.getUrl()
						+ "/bike/borrowBikeQueryUserInfo", null, 1);

				LogUtils.d("httlp : " + result);

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			Message msgMessage = new Message();
			Bundle mbundle = new Bundle();
			int code = 0;
			String message = "";
			JSONObject obj = new JSONObject();

			// 获取返回数据
			if (result != null && !result.equals("false"))
			{
				if (result.equals("901"))
				{
					msgMessage.what = 1996750857;
				} else if (result.equals("902"))
				{
					msgMessage.what = 1996750933;
				} else
				{
					try
					{
						obj = new JSONObject(result);
						// If parsing throws, what keeps the Message default of 0, which matches no
						// handler case. The bundle still carries whatever message and code were
						// read before the throw.
						code = obj.getInt("result");
						message = obj.getString("message");

						// Code 1 posts the success code with the four data strings; any other code
						// posts 1996750916 with only message and code.
						if (code == 1)
						{
							JSONObject data = obj.getJSONObject("data");

							String balance = data.getString("balance");

							String showresult = data.getString("showresult");

							String borrowstatus = data
									.getString("borrowstatus");

							String borrowtime = data.getString("borrowtime");

							mbundle.putString("borrowstatus", borrowstatus);
							mbundle.putString("balance", balance);
							mbundle.putString("showresult", showresult);
							mbundle.putString("borrowtime", borrowtime);
							msgMessage.what = 1996750915;
						} else
						{
							msgMessage.what = 1996750916;
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}

					mbundle.putString("message", message);
					mbundle.putInt("code", code);
					msgMessage.setData(mbundle);
				}
			}

			else
			{
				msgMessage.what = 1996750853;
			}
			// Exactly one message is sent per run, whichever branch was taken.
			mHandler.sendMessage(msgMessage);

		}

	}

	/**
	 * 发送还车请求
	 */
	private class sendToReBorrowBikeThread implements Runnable
	{

		public sendToReBorrowBikeThread() {
		}

		@Override
		public void run()
		{

			// 发送请求
			result = "false";
			try
			{
				// Sends the params built from the latest scan.
				result = pUtil.sendPOSTRequestHttpClient(ConstantInterface
						.getUrl() + "/bike/reBorrowBike", params, 1);

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			Message msgMessage = new Message();
			Bundle mbundle = new Bundle();
			int code = 0;
			String message = "";
			JSONObject obj = new JSONObject();

			// 获取返回数据
			if (result != null && !result.equals("false"))
			{
				if (result.equals("901"))
				{
					msgMessage.what = 1996750857;
				} else if (result.equals("902"))
				{
					msgMessage.what = 1996750933;
				} else
				{
					try
					{
						obj = new JSONObject(result);
						code = obj.getInt("result");
						message = obj.getString("message");

						// Code 1 posts the code that toasts and re-queries; any other code posts
						// the code that only toasts the server's message.
						if (code == 1)
						{
							msgMessage.what = 1996750919;
						} else
						{
							msgMessage.what = 1996750920;
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}

					mbundle.putString("message", message);
					mbundle.putInt("code", code);
					msgMessage.setData(mbundle);
				}
			}

			else
			{
				msgMessage.what = 1996750853;
			}
			// As in the query thread, one message per run reaches the handler, which also
			// dismisses the "正在还车..." spinner.
			mHandler.sendMessage(msgMessage);

		}

	}
}
