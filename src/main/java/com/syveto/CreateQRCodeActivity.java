/*
 * Shows a payment QR code full-screen and polls the server once per second to learn whether it has
 * been used. There are two modes. With a "redbagocode" extra, that code is drawn at once and
 * polled for its status. Otherwise a code is requested from "/user/genpaycode" and the balance is
 * polled instead. Background threads only post Messages to mHandle, which does every UI update on
 * the main thread. Init must run after findViews, and it is run again after a refresh or on
 * returning from PaySuccess.
 */
package com.syveto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.DeviceInfo;
import com.database.UserSharedPrefs;
import com.entity.ConstantInterface;
import com.google.zxing.WriterException;
import com.welleNia.PostUtil;
import com.lidroid.xutils.util.LogUtils;
import com.model.RoundProgressBar;
import com.selrora.BaseActivity;
import com.selrora.myWalletActivity;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateQRCodeActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set to the current activity in onCreate so other screens can reach it statically.
	 */
	public static CreateQRCodeActivity instance = null;
	private Bitmap portrait;
	private UserSharedPrefs usp;
	private ImageView qrImgImageView;
	private LinearLayout back_llayout;
	private Button btn_refresh,bar_back;
	private Intent intent;
	private ImageView  QR_refresh;
	private Button scanBarCodeButton;
	private Button generateQRCodeButton;
	private EditText qrStrEditText;
	private TextView resultTextView;
	private TextView et_qr_username;
	private TextView et_qr_datename;
	private TextView et_qr_addressname;
	private TextView et_qr_devicename;
	private TextView et_qr_phoneNname;
	private TextView et_qr_simopername;
	private TextView et_qr_simname,deposit,deposit_sum;
	private String balance;
	private PostUtil pUtil;
	private Bundle mBundle;
	private String QRCode;
	/**
	 * Passed to EncodingHandler as the side length of the generated code bitmap.
	 */
	private final static int QRCODE_SIZE = 400;// 二维码尺寸
	private final static int PORTRAIT_SIZE = 55;// 头像尺寸
	private ProgressDialog progressDialog;
	private final static String url = "img/ico.png";
	/**
	 * Drives polling: each tick calls run(). It is cancelled in onPause and restarted in onResume.
	 */
	private MyCount mc;
	private Map<String, String> params;
	String redbagocode;
	/**
	 * Chosen in Init and read by run() to pick which poll to start.
	 */
	private String Tag;
	private RoundProgressBar roundProgressBar1;
	/**
	 * Each tick starts a new Thread on these same Runnable objects, so synchronized(this) inside
	 * them makes overlapping polls run one at a time.
	 */
	private runThread mythread=new runThread();
	private runThread_getStatus mythread_getStatus = new runThread_getStatus();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		instance = this;
		findViews();
		Init();
		BindListener();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		if(mc!=null){
			mc.cancel();
		}
		Log.d("暂停----", "取消计时器");
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Cancelling before start drops any pending tick, and the countdown restarts from its full
		// length.
		if(mc!=null){
			mc.cancel();
			mc.start();
		}
		Log.d("重新启动----", "取消计时器");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data); 
		// Any returning activity, including PaySuccess, triggers Init, which redraws the code and
		// creates a new timer.
		Init();
	}
	private void findViews() {
		qrImgImageView = (ImageView) findViewById(R.id.iv_qr_image);
		back_llayout=(LinearLayout) findViewById(R.id.back_llayout);
		btn_refresh=(Button) findViewById(R.id.btn_refresh);
		bar_back=(Button) findViewById(R.id.bar_back);
		btn_refresh=(Button) findViewById(R.id.btn_refresh);
		QR_refresh=(ImageView) findViewById(R.id.QR_refresh);
	}
	/**
	 * Keeps the rotation from being restarted while it is running; mHandle clears it and stops the
	 * animation on the next message.
	 */
	private boolean refreshing=false;
	private void animRefresh(){
		if(!refreshing){
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_img);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		QR_refresh.startAnimation(operatingAnim);
		refreshing=true;
		}
	}
	private void BindListener() {
		btn_refresh.setOnClickListener(this);
		bar_back.setOnClickListener(this);
		// The button is hidden, so only QR_refresh is reachable by tapping.
		btn_refresh.setVisibility(View.GONE);
		QR_refresh.setOnClickListener(this);
	}

	private void Init() {
		setBrightness();//设置屏幕亮度最亮
		params = new HashMap<String, String>();
		pUtil = new PostUtil(this);
		usp = new UserSharedPrefs(this);	
		balance=usp.getMoney();
		Intent intent = getIntent();
		if (intent != null&&intent.getStringExtra("redbagocode")!=null) {
				redbagocode=intent.getStringExtra("redbagocode");
				Tag="From_RedBagExpandableListActivity";
				QR_refresh.setVisibility(View.GONE);
			 	// Defaults to 0 when the caller passed no amount.
			 	Double money=intent.getDoubleExtra("money", 0);
			 	 QRCode = intent.getStringExtra("redbagocode");
			 	 deposit.setText("使用红包支付:");
			 	 deposit_sum.setText(String.valueOf(money));
				InitbarCode();
				// With Long.MAX_VALUE the countdown never finishes in practice, so it simply ticks
				// every 1000 ms until cancelled.
				mc = new MyCount(Long.MAX_VALUE,1000);
				mc.start();
			}//从红包List页面过来的
			else{
		Tag="From_myWalletActivity";
		deposit_sum.setText(balance);
		// Dismissed by mHandle on the first message of any kind, including failures.
		progressDialog = ProgressDialog.show(this, null,"正在生成二维码...", true,false);
        progressDialog.setCancelable(true);
		usp = new UserSharedPrefs(this);
		mc = new MyCount(Long.MAX_VALUE,1000);
		mc.start();
		new Thread(new mThread()).start();
		}
	}
	 private void setBrightness(){   
	     WindowManager.LayoutParams lp = getWindow().getAttributes();   
	     // 1.0f is full brightness, so the code is easier to scan.
	     lp.screenBrightness = 1.0f; //0 - 1.0之间。   
	     getWindow().setAttributes(lp);   
	  }   
	private void saveImage(final Bitmap bitmap){
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// Runs off the main thread; the file is named from Const.getTime() inside the
					// Qrcode folder, and any failure is only printed.
					FileOutputStream m_fileOutPutStream = new FileOutputStream(SDTool.SDPATH + File.separator + "Qrcode" + File.separator + Const.getTime()+".png");//创建文件输出流
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, m_fileOutPutStream);//把位图输出到指定的文件中
					//刷新输出流
					m_fileOutPutStream.flush();
					//关闭输出流
					m_fileOutPutStream.close();
					System.out.println("保存完成");
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}).start();
	}
	/**
	 * Scales both axes to PORTRAIT_SIZE separately, ignoring aspect ratio: a 110x80 icon scales by
	 * 0.5 and 0.6875 and becomes 55x55. Returns null if the asset cannot be opened.
	 */
	private Bitmap initProtrait(String url) {
		Bitmap bitmap = null;
		try {
			Bitmap portrait = BitmapFactory.decodeStream(getAssets().open(url));
			Matrix mMatrix = new Matrix();
			float width = portrait.getWidth();
			float height = portrait.getHeight();
			mMatrix.setScale(PORTRAIT_SIZE / width, PORTRAIT_SIZE / height);
			bitmap = Bitmap.createBitmap(portrait, 0, 0, (int) width,
					(int) height, mMatrix, true);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	private void InitbarCode() {
		try {
			if (!QRCode.equals("")) {
				portrait = initProtrait(url);
				Bitmap qrCodeBitmap = EncodingHandler.createQRCode(QRCode, QRCODE_SIZE);
			    Bitmap qrCodeBitmapWithPortrait = EncodingHandler.createQRCodeBitmapWithPortrait(qrCodeBitmap, portrait, QRCODE_SIZE);
				qrImgImageView.setImageBitmap(qrCodeBitmap);
				WindowManager wm = this.getWindowManager();
		        // Sets the displayed square to a share of the pixel width, picked by
		        // DeviceInfo.getDeviceWidth: below 45 gives 75%, below 60 gives 70%, otherwise
		        // 50%. For example, 1080 px with a value of 55 gives 1080*70/100 = 756.
		        int width = wm.getDefaultDisplay().getWidth();
		        double screenwidth=DeviceInfo.getDeviceWidth(this);
		        if(screenwidth<45.0){
		        width=width*75/100;}
		        else if(screenwidth<50.0){
			        width=width*70/100;}
		        else if(screenwidth<60.0){
			        width=width*70/100;}
		        else
		        {
		        	width=width*50/100;
		        }
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width);
				qrImgImageView.setLayoutParams(params);
				// The bitmap is written only when the Qrcode folder already exists.
				if(SDTool.isExists("Qrcode"))
			     saveImage(qrCodeBitmap);
			} else {
				Toast.makeText(this, "Text can not be empty",Toast.LENGTH_SHORT).show();
			}

		} catch (WriterException e) {
			e.printStackTrace();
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
		public void onTick(long millisUntilFinished) {
			// Delegates to the activity's run(), so every tick performs a network check and may
			// start a poll.
			CreateQRCodeActivity.this.run();
		}
	}
	public void run() 
	{
		// Without a network the tick is skipped; the timer keeps ticking and tries again a second
		// later.
		if(!hasNetBeforeCall())
			return;
		if(Tag.contains("myWalletActivity")){
			new Thread(mythread).start();
		}else if(Tag.contains("RedBagExpandableListActivity")){
			new Thread(mythread_getStatus).start();
		}
	}
	private class runThread implements Runnable {
		@Override
		public void run() {
			synchronized (this) {
			PostUtil pUtil = new PostUtil(CreateQRCodeActivity.this);
			try {
				String resultInfo = pUtil.sendPOSTRequestHttpClient(
					ConstantInterface.getUrl()+"/business/getBalanceForCustomer", null,1);
				 notifyresult(resultInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		  }
		}
	}
	/**
	 * Replies of 901 or 902 map to fixed message codes. Other replies are parsed as JSON, and a
	 * message is sent only when result is "1" and data equals 2. Any other status, or a null or
	 * "false" reply, sends nothing, so polling just continues. A non-numeric data field throws and
	 * is caught here.
	 */
	private void getStatus(String resultInfo) throws JSONException {
		Message msgMessage = new Message();
		if (resultInfo != null && !resultInfo.equals("false")) {
			if (resultInfo.equals("901")) {
				msgMessage.what = 1996750853;
				mHandle.sendMessage(msgMessage);
			}
			else if(resultInfo.equals("902")){
  				msgMessage.what = 1996750933;
  				mHandle.sendMessage(msgMessage); //他人登录
			}
			else {
				try {
					JSONObject obj = new JSONObject(resultInfo);// 生成json对象
					String result = obj.getString("result");
					String message = obj.getString("message");
					int data = obj.getInt("data");
				if (result.equals("1")) {
				if(data==2){
				msgMessage.what = 1996750932;
				mHandle.sendMessage(msgMessage);
				}	
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
				
		}
	 }
   }
	
	private class runThread_getStatus implements Runnable {
		@Override
		public void run() {
			synchronized (this) {
			PostUtil pUtil = new PostUtil(CreateQRCodeActivity.this);
			// Writes into the shared params map from a background thread before each request.
			params.put("redbagocode", redbagocode);
			try {
				String resultInfo = pUtil.sendPOSTRequestHttpClient(
					ConstantInterface.getUrl()+"/redbag/getStatusByredbagocode", params,1);
				 getStatus(resultInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		  }
		}
	}
	
	/**
	 * Takes the first comma-separated field of data as the new balance and compares it to the
	 * stored one as text. For old "100.00" and new "87.50", BigDecimal gives paysum 12.5. The new
	 * value is saved and PAY_SUCCESS is posted. A rise, or a text-only difference such as "100"
	 * versus "100.00", gives paysum of zero or less: the value is saved but nothing is posted.
	 */
	private void notifyresult(String resultInfo) throws JSONException
	{
		Message msgMessage = new Message();
		Bundle mBundle = new Bundle();
		if (resultInfo != null && !resultInfo.equals("false")) {
			if (resultInfo.equals("901")) {
				msgMessage.what = 1996750853;
				mHandle.sendMessage(msgMessage);
			}
			else if(resultInfo.equals("902")){
  				msgMessage.what = 1996750933;
  				mHandle.sendMessage(msgMessage); //他人登录
			}
			else {
				try {
					JSONObject obj = new JSONObject(resultInfo);// 生成json对象
					String result = obj.getString("result");
					String message = obj.getString("message");
					String data = obj.getString("data");
					String[] datas = data.split(",");
					String newbalance=datas[0];
				if (result.equals("1")) {
					if(!newbalance.equals(balance))
					{
						// A non-numeric balance throws NumberFormatException here; it is not a
						// JSONException, so it propagates to the catch in runThread.
						BigDecimal balance_=new BigDecimal(balance);
						BigDecimal newbalance_=new BigDecimal(newbalance);
						double paysum=(balance_.subtract(newbalance_)).doubleValue();
						balance=newbalance;
						usp.openEditor();
						usp.setMoney(balance);
						usp.closeEditor();
						
						if(paysum>0){ 
							mBundle.putString("newbalance", newbalance);
							mBundle.putDouble("paysum", paysum);
					        msgMessage.what = R.id.PAY_SUCCESS;
					        msgMessage.setData(mBundle);
						    mHandle.sendMessage(msgMessage);
						}
					}
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	}
	//成功后的跳转
	private Handler mHandle = new Handler() {
		// Created on the main thread as a field initializer, so it runs there. Each message first
		// dismisses the dialog and stops the refresh animation, and only then branches.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle m = new Bundle();
			if (progressDialog != null){
				progressDialog.dismiss();
			}
			if (refreshing) {
                    QR_refresh.clearAnimation();
                    refreshing=!refreshing;
            }   
			switch (msg.what) {
	        case R.id.PAY_SUCCESS:
	        	m = msg.getData();
				deposit_sum.setText(m.getString("newbalance"));
			    Intent intent = new Intent(CreateQRCodeActivity.this,PaySuccess.class);
			    intent.putExtras(m);
			    // The reply from PaySuccess comes back through onActivityResult, which ignores the
			    // request code and calls Init.
			    startActivityForResult(intent,1996554243);
				break;
			case 1996750853:// 服务器连接失败提示信息
				Toast.makeText(CreateQRCodeActivity.this, getResources().getString(R.string.request_failure), Toast.LENGTH_SHORT).show();
				break;
			case 1996750857:// 他人登陆
				toast(getResources().getString(R.string.login_another));
				// Reached from mThread's 901 reply, which then also launches the activity for the
				// "com.view.my_action" action.
				startActivity(new Intent("com.view.my_action"));
				break;
			case R.id.get_qr_data:
				m = msg.getData();
				String data = m.getString("data");
				QRCode=data;
				// Draws the code fetched by mThread; after this, the timer's ticks poll the
				// balance.
				InitbarCode();//首次生成条形码
				break;
			case R.id.get_qr_message:
				m = msg.getData();
				String smsData = m.getString("smsContent");
				break;
			case 1996750932:// 红包支付完成
				startActivity(PaySuccess.class);
				break;
			case 1996750933:// 他人登陆
				toast(getResources().getString(R.string.login_another));
				break;
				default:
					break;
			}
		}
	};
	/**
	 * Requests a new code with an empty "msgcode". When result is not "1", a message with what
	 * left at 0 is still sent; the handler's default branch ignores it beyond clearing the dialog
	 * and animation. A null or "false" reply posts the connection-failure code.
	 */
	private class mThread implements Runnable {
		@Override
		public void run() {
			String resultInfo = null;
			try {
				params.put("msgcode", "");
				resultInfo = pUtil.sendPOSTRequestHttpClient(
						ConstantInterface.getUrl()+"/user/genpaycode", params,1);
				LogUtils.d("resultInfo received: " + (resultInfo != null));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msgMessage = new Message();
			Bundle mBundle = new Bundle();
			if (resultInfo != null && !resultInfo.equals("false")) {
				if (resultInfo.equals("901")) {
					msgMessage.what = 1996750857;
					mHandle.sendMessage(msgMessage);
				}
				else if(resultInfo.equals("902")){
      				msgMessage.what = 1996750933;
      				mHandle.sendMessage(msgMessage); //他人登录
				}
				else {
					try {
						JSONObject obj = new JSONObject(resultInfo);// 生成json对象
						String result = obj.getString("result");
						String message = obj.getString("message");
						if (result.equals("1")) {
					        msgMessage.what = R.id.get_qr_data;
					        String data = obj.getString("data");
					        mBundle.putString("message", message);
					        mBundle.putString("data", data);
						}
						msgMessage.setData(mBundle);
						mHandle.sendMessage(msgMessage);
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		}
			else {
				msgMessage.what = 1996750853;
				mHandle.sendMessage(msgMessage);
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.KEYCODE_BACK == keyCode) {// 后退的keyCode值为4
			intent = new Intent(this, myWalletActivity.class);
			// Returns the balance currently shown, not the stored one, to the calling screen.
			intent.putExtra("balance", deposit_sum.getText().toString());
			setResult(RESULT_CANCELED, intent);
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			if(mc!=null)
			mc.cancel();
			Init();
			break;
		case R.id.bar_back:
			intent = new Intent(this, myWalletActivity.class);
			intent.putExtra("balance", deposit_sum.getText().toString());
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.QR_refresh:
			// The timer is cancelled before the network check, so with no network polling stays
			// stopped until the next resume or refresh.
			if(mc!=null)
			mc.cancel();
				if(!hasNetBeforeCall())
					return;
				else
				{
			    animRefresh();
			    Init();
				}
			break;
		}

	}

}
