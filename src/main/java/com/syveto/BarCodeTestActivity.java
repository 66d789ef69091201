/*
 * Shows the phone's device, SIM and balance details, builds a QR code from a delimited string, and
 * polls a server once a second to notice when the user's balance drops. Init fills the text views
 * and starts MyCount, whose ticks call run(), which hands the shared runThread to a new thread.
 * That thread posts the balance query, stores the reply in result, and calls notifyresult. When
 * the stored balance has fallen, notifyresult saves the new value, stops the timer and messages
 * getMoneyHanler, which opens PaySuccess on the main thread. LocHandler builds the QR text into sb
 * and then calls InitbarCode.
 */
package com.syveto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.SimUtil;
import com.database.LocSharedPrefs;
import com.database.UserSharedPrefs;
import com.entity.ConstantInterface;
import com.entity.LocationInfo;
import com.google.zxing.WriterException;
import com.welleNia.PostUtil;
import com.lidroid.xutils.util.LogUtils;
import com.model.RoundProgressBar;
import com.zxing.activity.CaptureActivity;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BarCodeTestActivity extends Activity {

	private ImageView qrImgImageView;
	private Button scanBarCodeButton;
	private Button generateQRCodeButton;
	private EditText qrStrEditText;
	private TextView resultTextView;
	private TextView et_qr_datename;
	private TextView et_qr_devicename;
	private TextView et_qr_simname;
	private TextView et_qr_simopername;
	private TextView et_qr_phoneNname;
	private TextView et_qr_addressname;
	private TextView et_qr_username;
	private TextView deposit_sum;
	/**
	 * QR content built by LocHandler; InitbarCode reads it, so it is only set once a location
	 * message has arrived.
	 */
	private StringBuffer sb;
	
	private UserSharedPrefs sp_user;
	private LocSharedPrefs sp_loc;
	
	private String phoneName;
	private ArrayList<LocationInfo> mLocList;
	private double vCurrentLatitude;
	private double vCurrentLongitude;
	private String vCurrentAddress;
	private String rCurrentLonlat;
	private String s_deviceid;
	private String s_sim;
	private String s_simoperator;
	private String s_createdate;
    private String money;
	private boolean hasLocationShow = true;
	
    private int progress;
    private LinearLayout back_llayout;
    private MyCount mc;
    private Button btn_refresh;
    private RoundProgressBar roundProgressBar1;
    
	private UserSharedPrefs usp;
	private Button bar_back;
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the polling while the screen is hidden, so no balance requests are sent in the
		// background.
		mc.cancel();
		Log.d("暂停----", "取消计时器");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate's Init has already started the timer before the first onResume, so it is
		// cancelled before restarting the count from its full length.
		mc.cancel();
		mc.start();
		Log.d("重新启动----", "取消计时器");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		findViews();
		BindListener();
		Init();
	}

	private void BindListener(){
		scanBarCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 打开扫描界面扫描条形码或二维码
				Intent openCameraIntent = new Intent(BarCodeTestActivity.this,
						CaptureActivity.class);
				startActivityForResult(openCameraIntent, 0);
			}
		});

		generateQRCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		back_llayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				  BarCodeTestActivity.this.finish();
			}
		});
		
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The old timer is cancelled before Init replaces mc with a new one, so it does
				 // not keep ticking alongside the new timer.
				 mc.cancel();
				 Init();
			}
		});
		
		bar_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 BarCodeTestActivity.this.finish();
			}
		});
	}
	private void InitbarCode(){
		

		try {
			// A QR code is only drawn once an address has been shown, because the address is part
			// of the encoded text.
			if (et_qr_addressname.getText()!=null&&!et_qr_addressname.getText().equals("")) {

			String contentString = sb.toString();
			if (!contentString.equals("")) {
				// Encodes the text as a 500-pixel QR bitmap; WriterException from the encoder is
				// caught below and only printed.
				Bitmap qrCodeBitmap = EncodingHandler.createQRCode(
						contentString, 500);
				qrImgImageView.setImageBitmap(qrCodeBitmap);
				// The file is only written when SDTool reports that a "Qrcode" entry exists.
				if(SDTool.isExists("Qrcode")){
				saveImage(qrCodeBitmap);
				}

			} else {

				Toast.makeText(this, "Text can not be empty", Toast.LENGTH_SHORT)
						.show();
			}
			}else
			{

				Toast.makeText(this,"无法显示用户位置，请稍后", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}

	private void Init()
	{

		
		getLocation();
		SimUtil simU = new SimUtil(this);
		
		phoneName = Build.MODEL;
		
		usp = new UserSharedPrefs(this);
		s_deviceid = simU.getDeviceid();
		s_sim = simU.getImsi();
		s_simoperator = simU.getSimOperator();
		s_createdate = simU.getDate();
		// This stored balance is the baseline that notifyresult compares each server reply
		// against.
		money = usp.getMoney();
		LogUtils.d("money="+money);
		et_qr_devicename.setText(simU.getDeviceid());
		et_qr_simname.setText(simU.getImsi());
		et_qr_phoneNname.setText(simU.getTel());
		et_qr_datename.setText(simU.getDate());
		et_qr_simopername.setText(simU.getSimOperator());
		deposit_sum.setText(usp.getMoney());	
		
		// A duration of Long.MAX_VALUE means the timer in practice never finishes, so onTick fires
		// every 1000 ms until it is cancelled.
		mc = new MyCount(Long.MAX_VALUE,1000);
		mc.start();
	}
	LocHandler mHandler = new LocHandler();
	getMoneyHanler moneyHanler = new getMoneyHanler();
	private void getLocation() {
	
	}
	
	private void findViews() {
		generateQRCodeButton = (Button) findViewById(R.id.btn_add_qrcode);
		back_llayout = (LinearLayout) findViewById(R.id.back_llayout);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		bar_back = (Button) findViewById(R.id.bar_back);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 处理扫描结果（在界面上显示）
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			// Shows the "result" extra that the scan screen returns, and only when the scan ended
			// with RESULT_OK.
			resultTextView.setText(scanResult);
		}
	}


	/**
	 * Compresses and writes on a background thread, so the UI is not blocked; the file is named
	 * from the current time, and any error is only printed.
	 */
	private void saveImage(final Bitmap bitmap) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FileOutputStream m_fileOutPutStream = new FileOutputStream(
							SDTool.SDPATH + File.separator + "Qrcode"
									+ File.separator + Const.getTime()
									+ ".png");
					// The quality argument of 100 is ignored for PNG, which is lossless.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100,
							m_fileOutPutStream);
					m_fileOutPutStream.flush();
					m_fileOutPutStream.close();
					System.out.println("保存完成");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	 /**
	  * Runs on the polling thread after result is set; a parse error propagates to runThread's
	  * catch block.
	  */
	 private void notifyresult() throws JSONException{
 JSONObject obj = new JSONObject(result);
 	if (obj.getString("code").equals("1")) {
 		String moneyfresh = obj.getString("money");
 		money = usp.getMoney();
 		Log.d("moneyfresh----", moneyfresh);
 		Log.d("money----", money);
 		// Only a fall in balance counts as a payment: with money "50.00" and moneyfresh "42.50",
 		// paysum is 7.5 and a message is sent. A higher or equal value sends nothing, leaves the
 		// stored balance as it is, and polling continues.
 		if(!moneyfresh.equals(money)){
 		double paysum = Double.valueOf(money) - Double.valueOf(moneyfresh);
 		if(paysum >0){
 		Message msg = new Message();
 		Bundle mBundle = new Bundle();
 		mBundle.putString("moneyfresh", moneyfresh);
 		mBundle.putDouble("paysum", paysum);
 		// The new balance is saved before signalling, so a later poll compares against it.
 		usp.openEditor();
 		usp.setMoney(moneyfresh);
 		usp.closeEditor();
 		Log.d("money", moneyfresh);
 		// This value must match the case in getMoneyHanler, or the payment screen is never opened.
 		msg.what = 1996750854;
 		msg.setData(mBundle);
 		moneyHanler.sendMessage(msg);
 		// Stops polling after a payment has been detected; onResume starts it again when the user
 		// returns to this screen.
 		mc.cancel();
 		}
 	}
 }
	 }
	 
	 class MyCount extends CountDownTimer {   
		    public MyCount(long millisInFuture, long countDownInterval) {   
		        super(millisInFuture, countDownInterval);
		    }   
		    @Override   
		    public void onFinish() {   
		    }   
		    @Override   
		    public void onTick(long millisUntilFinished){   
		    	
		       // onTick runs on the main thread; run() moves the network call onto a separate
		       // thread.
		       BarCodeTestActivity.this.run();
				
		       
		    }   
		}  
	 
	 /**
	  * From 0 the loop adds 3 every 200 ms, giving 3, 6, … 99, 102, so it ends after 34 steps,
	  * about 6.8 seconds.
	  */
	 public void InitProgressbar() {
			
			roundProgressBar1.setVisibility(View.VISIBLE);
			new Thread(new Runnable(){
	    		public void run(){
	    		while (progress <= 100){
	    		progress =progress + 3;
	    		roundProgressBar1.setProgress(progress);
	    		try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	    		
				Message msg = new Message();
		 		msg.what = 1996750856;
		 		moneyHanler.sendMessage(msg);	
		 		
		 		
	    		}
	    		
	    		}
	    		
	    		}).start();
					
				}
	/**
	 * Brings the payment result back onto the main thread so the view and the activity launch
	 * happen there.
	 */
	private class getMoneyHanler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle mBundle = msg.getData();

				switch (msg.what) {
				case 1996750854:
					String moneyfresh = mBundle.getString("moneyfresh");
					double paysum = mBundle.getDouble("paysum");
					deposit_sum.setText(moneyfresh);
					Intent intent = new Intent(BarCodeTestActivity.this,
					PaySuccess.class);
					
					Bundle bundle = new Bundle();
					mBundle.putString("moneyfresh", moneyfresh);
					mBundle.putDouble("paysum", paysum);
					// The extras passed on are the message's own bundle, which already holds
					// moneyfresh and paysum.
					intent.putExtras(mBundle);
					startActivity(intent);
			
					break;
				}
			}
	 }
	private class LocHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The request is identified by an int in the data bundle, not by msg.what.
			int requestId = msg.getData().getInt("requestId");
			switch (requestId) {
			case 1996750849:
				Bundle bundle = msg.getData();
				boolean hasLocation = bundle.getBoolean("hasLocation");
				if (hasLocation) {
					mLocList = (ArrayList<LocationInfo>) bundle
							.getSerializable("locList");
					String fulladress = null;
					// The first location entry gives both the shown address and the
					// "address;lat,lon" text, for example "Main St;30.1,120.2". With an empty
					// list, fulladress stays null and StringBuffer appends the text "null".
					if (mLocList != null && mLocList.size() > 0) {
						String address = mLocList.get(0).getAddress();
				
						String lonlat = mLocList.get(0).getLatitude() + ","
								+ mLocList.get(0).getLongitude();
						fulladress = address+";"+lonlat;
						et_qr_addressname.setText(address);
					}
					
				
					String uuid = UUID.randomUUID().toString();
					sb = new StringBuffer(100);
					// Joins nine fields with "@;@;@": uuid, user id, sign, fulladress, "x", "2",
					// "x", phone model and creation date; a fresh UUID makes each generated code
					// differ.
					sb = sb.append(uuid).append("@;@;@").append(usp.getUserid()).append("@;@;@")
							   .append(usp.getSign())
							   .append("@;@;@")

							   .append(fulladress)

							   .append("@;@;@").append("x")
							   .append("@;@;@").append("2")
							   .append("@;@;@").append("x")
							   .append("@;@;@")
							   .append(phoneName)
							   .append("@;@;@")
							   .append(s_createdate);
							   InitbarCode();

					break;
				}
			}
			}

		}
	private Object placeholder = 0;
	/**
	 * Last server reply, written by the polling thread and read by notifyresult on that same
	 * thread.
	 */
	String result = null;
	public void run() {
	
		new Thread(mythread).start();
	}

	/**
	 * A single shared Runnable: every tick starts a new thread on this same object, so the
	 * synchronized block in it lets only one balance request run at a time.
	 */
	runThread mythread = new runThread();

	private class runThread implements Runnable {

		@Override
		public void run() {
			synchronized (this) {

				PostUtil pUtil = new PostUtil(BarCodeTestActivity.this);
		
				try {
					// Posts to the queryUserMoney endpoint under the configured base URL with no
					// parameters; any exception, including from notifyresult, is printed and the
					// next tick tries again.
					result = pUtil
							.sendPOSTRequestHttpClient(ConstantInterface
									.getUrl()
									+ "/busPlay/order-map_queryUserMoney.do",
									null, 1);
					notifyresult();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}
}
