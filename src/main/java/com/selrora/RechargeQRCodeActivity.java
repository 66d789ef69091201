/*
 * Shows the signed-in user's stored username as a QR code for a cash top-up, then polls the
 * balance endpoint once a second until the balance rises, at which point it opens RechargeSuccess
 * with the new balance and the amount added. onCreate seeds the static balance with one background
 * request. Init then shows a progress dialog and posts a message that mHandle handles by
 * dismissing the dialog and drawing the QR code. Each MyCount tick calls run(), which starts a
 * thread for runThread; its response goes through notifyresult, which compares it with the seeded
 * balance and posts any UI work back to mHandle. The timer is cancelled in onPause and restarted
 * in onResume.
 */
package com.selrora;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.DeviceInfo;
import com.database.UserSharedPrefs;
import com.entity.ConstantInterface;
import com.syveto.Const;
import com.syveto.R;
import com.syveto.SDTool;
import com.google.zxing.WriterException;
import com.welleNia.PostUtil;
import com.lidroid.xutils.util.LogUtils;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeQRCodeActivity extends BaseActivity implements View.OnClickListener{
    private ImageView qrImgImageView;  
    /**
     * Set in onCreate so other screens can reach the live instance; nothing in this class clears
     * it.
     */
    public static RechargeQRCodeActivity instance = null;  
    /**
     * Pixel size passed to EncodingHandler.createQRCode; the on-screen size of the view is set
     * separately in InitbarCode.
     */
    private static final int QRCODE_SIZE = 400; 
    private static final int PORTRAIT_SIZE = 55;
    private Bitmap portrait;
    private static final String url="img/ico.png";
    private runThread mythread = new runThread();
    private initUserMoneyThread initMoneythread = new initUserMoneyThread();
	private ProgressDialog progressDialog;
	private Button bar_back;
	private Button btn_refresh;
	private TextView bar_title;
	private String QRCode;
	private UserSharedPrefs usp;
	/**
	 * Static, so it outlives a single instance of this screen and is shared by both request
	 * threads; it stays null until a response with result "1" sets it.
	 */
	private static String balance;
	private MyCount mc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_qm_image);
		instance = this;
		// Starts the balance request before the views exist; the request only writes balance and
		// touches no view, so it does not depend on findViews having run.
		runInitUserMoney();
		findViews();
		BindListener();
		Init();
	}

	private void findViews() {
		qrImgImageView = (ImageView) findViewById(R.id.recharge_qr_image);
		bar_back = (Button) findViewById(R.id.bar_back);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		bar_title = (TextView)findViewById(R.id.bar_title);
		
	}
	
	private void BindListener() {
		bar_back.setOnClickListener(this);
	}
	
	private void Init(){
		btn_refresh.setVisibility(View.GONE);
		bar_title.setText("现金充值");
		usp = new UserSharedPrefs(RechargeQRCodeActivity.this);
		progressDialog = ProgressDialog.show(RechargeQRCodeActivity.this,
				null, "正在生成二维码...", true, false);
		progressDialog.setCancelable(true);
		// Posts the build request to mHandle from a worker thread, so the dialog is dismissed and
		// the QR is drawn on the main thread.
		new Thread(new mThread()).start();
		// A duration of Long.MAX_VALUE ms keeps the countdown ticking every 1000 ms until it is
		// cancelled, so onTick works as a one-second poll.
		mc = new MyCount(Long.MAX_VALUE,1000);
		mc.start();
	}

	/**
	 * 按钮事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.bar_back:
			 // Opens the wallet, then closes every activity tracked by ActiivtyStack.
			 Intent intent = new Intent(RechargeQRCodeActivity.this, myWalletActivity.class);  
             startActivity(intent); 
             ActiivtyStack.getAcitvityManager().finishAllActivity();
			break;
		default:
			break;
		}
	}
	/**
	 * 手机回退按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed; 
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			Intent intent = new Intent(RechargeQRCodeActivity.this, myWalletActivity.class);  
            startActivity(intent); 
            ActiivtyStack.getAcitvityManager().finishAllActivity();
			consumed=false;
		} else{
			consumed=super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops polling while the screen is not in the foreground.
		if(mc!=null){
    		mc.cancel();    
		}
		Log.d("暂停----","取消计时器");
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(mc!=null){
    		// Cancelling before start means the timer already started in onCreate does not leave a
    		// second tick chain running; start always counts down the full duration again.
    		mc.cancel();
    		mc.start();
		}
		Log.d("重新启动----","取消计时器");
	}
	
	 /**
	  * 每秒查询一次余额
	  */
	 class MyCount extends CountDownTimer {     
	        public MyCount(long millisInFuture, long countDownInterval) {     
	            super(millisInFuture, countDownInterval);     
	        }     
	        @Override    
	        public void onFinish() {     
	        }     
	      
	        @Override    
	        public void onTick(long millisUntilFinished) {     
	            // Each tick starts a new thread, but runThread.run is synchronized on the single
	            // mythread instance, so these balance requests run one at a time.
	            run();
		     }     
	      
	    } 
	 
	 
	 private class mThread implements Runnable {

			@Override
			public void run() {
				try {
					Message msgMessage = new Message();
					msgMessage.what = 1996750866;
					mHandle.sendMessage(msgMessage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	  
	 public void run(){  
		    new Thread(mythread).start();     
	       }  
	  
	 private class runThread implements Runnable {
		     synchronized public void run() {
			PostUtil pUtil = new PostUtil(RechargeQRCodeActivity.this);
			String resultInfo = "";
			try {
				resultInfo = pUtil.sendPOSTRequestHttpClient(ConstantInterface
						.getUrl() + "/business/getBalanceForCustomer", null,
						1);
				// Parsing, the preference write and the timer cancel all happen on this worker
				// thread; only the screen changes are sent to mHandle.
				notifyresult(resultInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	 
	 public void runInitUserMoney(){  
		    new Thread(initMoneythread).start();     
	   } 

	private class initUserMoneyThread implements Runnable {
			synchronized public void run() {
		PostUtil pUtil = new PostUtil(RechargeQRCodeActivity.this);
		String resultInfo = "";

		try {
			resultInfo = pUtil.sendPOSTRequestHttpClient(ConstantInterface
					.getUrl() + "/business/getBalanceForCustomer", null,
					1);
			initUserMoney(resultInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}	

	/**
	 * Seeds the static balance from the first response and shows nothing. It returns for null,
	 * "false" and "901", and sets balance only for JSON whose result is "1"; any other response,
	 * including "902", leaves balance as it was.
	 */
	private void initUserMoney(String resultInfo) throws JSONException {
		String result = "";
		Message msgMessage = new Message();
		Bundle mBundle = new Bundle();

		if (resultInfo == null || resultInfo.equals("false")) {
			return;
		}
		if (resultInfo.equals("901")) {
			return;
		}

		if (resultInfo.equals("902")) {

			msgMessage.what = 1996750933;
		}
			else {
			try {
				JSONObject obj = new JSONObject(resultInfo);
				result = obj.getString("result");
				String message = obj.getString("message");
				// data is "balance,red bag count"
				String newbalance = obj.getString("data").split(",")[0];
				if (result.equals("1")) {
	                  balance = newbalance;
				}
			
				} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
	}	
	
	
	/**
	 * Decides whether a top-up happened by comparing the polled balance with the stored one. "901"
	 * and "902" each post a message that shows the login_another toast and opens the
	 * com.view.my_action screen. For JSON, a result other than "1" or an unchanged balance string
	 * returns at once, and a null stored balance is only seeded.
	 */
	private void notifyresult(String resultInfo) throws JSONException {
		Message msgMessage = new Message();
		Bundle mBundle = new Bundle();
		
		if (resultInfo == null || resultInfo.equals("false")) {
			return;
		}
		if (resultInfo.equals("901")) {
			msgMessage.what = 1996750857;
			mHandle.sendMessage(msgMessage);
			return;
		}
		if (resultInfo.equals("902")) {
			
			msgMessage.what = 1996750933;
			mHandle.sendMessage(msgMessage);
			//终端已经在别处登录
		}
		else {
			try {
				JSONObject obj = new JSONObject(resultInfo);
				String result = obj.getString("result");
				String message = obj.getString("message");
				// Only the part before the first comma is used, so "25.50,3" gives "25.50"; with
				// no comma the whole data string is used.
				String newbalance = obj.getString("data").split(",")[0];
				// The comparison is on strings, so "10.0" against "10.00" gets past this check and
				// reaches the subtraction, which yields 0.
				if (!result.equals("1") ||newbalance.equals(balance)) {
					return;
				}
				if (balance == null) {
					balance = newbalance;
					return;
				}
				//成功
				BigDecimal balance_ = new BigDecimal(balance);
				BigDecimal newbalance_=new BigDecimal(newbalance);
				double paysum = newbalance_.subtract(balance_).doubleValue();
				// The new balance is stored and written to preferences even when it fell, so a
				// later rise is measured from this value.
				balance = newbalance;
				usp.openEditor();
				usp.setMoney(balance);
				usp.closeEditor();
				LogUtils.d("balance="+balance);
				LogUtils.d("newbalance="+newbalance);
				// Only an increase ends polling: the timer is cancelled and the message carries
				// the new balance string and paysum, for example "25.50" and "15.5".
				if(paysum>0){
					mc.cancel();
				    mBundle.putString("balance", newbalance);
				    mBundle.putString("paysum", paysum+"");	    
				    msgMessage.what = 1996750889;
				    msgMessage.setData(mBundle);
				    mHandle.sendMessage(msgMessage);
				}
				
				} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
		
	 /**
	  * Built with the no-argument constructor while the activity is created, so it handles
	  * messages on the main thread; every message, whatever its code, first dismisses the progress
	  * dialog.
	  */
	 private Handler mHandle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				Bundle mBundle = new Bundle();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
			
				case 1996750866:
					InitbarCode();
                     
					break;
				case 1996750853:
					Toast.makeText(RechargeQRCodeActivity.this,
							getResources().getString(R.string.request_failure),
							Toast.LENGTH_SHORT).show();
					break;
				case 1996750933:
					toast(getResources().getString(R.string.login_another));
					startActivity(new Intent("com.view.my_action"));
					break;	
				case 1996750889:
					mBundle = msg.getData();
					Intent intent = new Intent(RechargeQRCodeActivity.this,  
                            RechargeSuccess.class);  
                    intent.putExtras(mBundle);  
                    startActivity(intent); 
					// Finishing here removes the QR screen, so leaving RechargeSuccess does not
					// return to it.
					finish();
					
					break;	
				case 1996750857:
					toast(getResources().getString(R.string.login_another));
					startActivity(new Intent("com.view.my_action"));
					break;				
				}

			}

		};
	/**  
     * 生成二维码
     */   
    private void InitbarCode() {   
        try {  
        	QRCode = usp.getUsername();
            // The QR encodes the stored username; an empty username shows a toast and leaves the
            // image unset.
            if (!QRCode.equals("")) {  
                Bitmap qrCodeBitmap = EncodingHandler.createQRCode(QRCode, QRCODE_SIZE); 
                qrImgImageView.setImageBitmap(qrCodeBitmap);  
                WindowManager wm = this.getWindowManager();
				// The view is sized as a share of the display width, chosen by the value
				// DeviceInfo.getDeviceWidth returns: below 45 gives 75%, below 50 gives 70%, below
				// 60 gives 60%, otherwise 50%. For example, a 1080-pixel display with a value of
				// 48 gives a 756-pixel square.
				int width = wm.getDefaultDisplay().getWidth();
				double screenwidth = DeviceInfo.getDeviceWidth(this);
				if (screenwidth < 45.0) {
					width = width * 75 / 100;
				} else if (screenwidth < 50.0) {
					width = width * 70 / 100;
				} else if (screenwidth < 60.0) {
					width = width * 60 / 100;
				} else {
					width = width * 50 / 100;
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, width);
				qrImgImageView.setLayoutParams(params);
				// The image is saved only when the Qrcode check passes, and the PNG compression
				// runs on its own thread so it does not block the UI.
				if(SDTool.isExists("Qrcode")){
					saveImage(qrCodeBitmap);
				}
            } else {  
                Toast.makeText(this, "Text can not be empty", Toast.LENGTH_SHORT)  
                        .show();  
            }  
  
        } catch (WriterException e) {  
            e.printStackTrace();  
        }  
    }  
    private void saveImage(final Bitmap bitmap) {
    	new Thread(new Runnable() {

			@Override
			public void run() {
                try {
                	//保存文件  
                    FileOutputStream m_fileOutPutStream = new FileOutputStream(SDTool.SDPATH + File.separator + "Qrcode" + File.separator +  Const.getTime() + ".png");  
                  //压缩文件  
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, m_fileOutPutStream);  
                    m_fileOutPutStream.flush();  
                    m_fileOutPutStream.close();
                    System.out.println("保存完成");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
    	}).start();
	}
    private Bitmap initProtrait(String url) {
        Bitmap bitmap = null;
        try {
            Bitmap portrait =  BitmapFactory.decodeStream(getAssets().open(url));
            Matrix mMatrix = new Matrix();
            float width = portrait.getWidth();
            float height = portrait.getHeight();
            mMatrix.setScale(PORTRAIT_SIZE / width, PORTRAIT_SIZE / height);
            return bitmap = Bitmap.createBitmap(portrait, 0, 0, (int) width, (int) height,mMatrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        } 
        return bitmap;
    }  
	
}
