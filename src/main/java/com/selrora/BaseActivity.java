/*
 * Base activity setup and helpers: onCreate records the activity in two registries, registers a
 * connectivity receiver that toasts when neither mobile nor Wi-Fi is connected, resets
 * gesture-lock flags in the "lock_key" preferences, starts a screen observer, and registers a
 * receiver that finishes the activity on a "finish" broadcast. onDestroy pops the stack entry,
 * stops the observer and unregisters both receivers. The lock flags work together: screen off sets
 * lockone to 1, unlocking sets lockone_ to 1, and the next screen-on with both at 1 and
 * startgesture true opens LockActivity. Lazy HttpUtils and BitmapUtils, toast, activity-start and
 * JSON result helpers round it out.
 */
package com.selrora;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;

import com.Util.ScreenObserver;
import com.gusturelock.LockActivity;
import com.welleNia.NetStatusUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common base activity: screen-lock observer, network watcher and helpers.
 */
public class BaseActivity extends InstrumentedActivity {
	
    /**
     * Set by setLayout and used as the target for view injection.
     */
    protected BaseActivity mActivity;
    protected HttpUtils http;
    protected BitmapUtils bitmapUtils;
    /**
     * Name of the shared preferences file that holds the lock flags.
     */
    public static final String LOCK_KEY = "lock_key";
    public static final  HttpRequest.HttpMethod Method_GET = HttpRequest.HttpMethod.GET;	
    public static final String LOCK = "lock";
    /**
     * Assigned in onCreate; removeActivity needs it.
     */
    public ActivityManager instance;
    private ScreenObserver mScreenObserver;
    
    private SharedPreferences.Editor editor;
    private SharedPreferences spf;
    private String TAG = "ScreenObserverActivity";
	
    /**
     * 当BaseActvity的OnCreate()被首次调用时，将其置入堆栈中。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);
        ActiivtyStack.getAcitvityManager().pushActivity(this);
        instance = ActivityManager.getInstance();
        instance.addActivity(this);
        // Registers connectionReceiver, which onDestroy unregisters, so this call must stay in
        // onCreate.
        Showhasnet();
        spf = getSharedPreferences(LOCK_KEY, MODE_PRIVATE);
        editor = spf.edit();
        // Every created subclass resets lockone to 0 and lockone_ to 1. Trace: after this, screen
        // off sets lockone to 1, and the next screen-on sees 1 and 1, so the lock screen appears
        // even if onUserPresent never ran.
        editor.putInt("lockone", 0);
        editor.putInt("lockone_", 1);
        editor.commit();
        // The observer's callbacks read spf and editor, so both are set just above, before it
        // starts.
        setScreenObserver();
        regtReceiver();
    }
    /**
     * 注册销毁Activity广播
     */
    private void regtReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish");
        registerReceiver(mFinishReceiver, filter);
    }
    
    /**
     * Created with the object, so it exists before regtReceiver registers it; each live instance
     * whose onCreate ran finishes on a "finish" broadcast.
     */
    private BroadcastReceiver mFinishReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("finish".equals(intent.getAction())) {
                Log.e("#########","I am "+getLocalClassName()+",now finishing myself...");
                finish();//BaseActivity的finish自杀方法
            }
        }
    };
    
    private void setScreenObserver() {
        mScreenObserver = new ScreenObserver(this);
        
        // Captures the runtime subclass name for the log lines below.
        final String classname = getClass().toString();
        mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
            
            @Override
            public void onScreenOn() {
                LogUtils.d(classname+"-----------------------开屏");
                // Missing keys never trigger the lock: lockone and lockone_ default to 0, while
                // startgesture defaults to true, so only an explicit false turns the gesture lock
                // off.
                if(spf.getInt("lockone", 0)==1&&spf.getInt("lockone_", 0)==1&&spf.getBoolean("startgesture", true)){
                    Intent intent = new Intent(BaseActivity.this,LockActivity.class);
                   
                        // Flags are cleared and startgesture set to false before LockActivity
                        // starts, so a second screen-on does not open another lock screen; nothing
                        // here sets startgesture back to true.
                        editor.putInt("lockone", 0);
                      editor.putInt("lockone_", 0);
                      editor.putBoolean("startgesture", false);
                      editor.commit();
                    startActivity(intent);
                    LogUtils.d(classname+"-----------------------开屏并且弹出手势密码");
                    // Reads after the commit above, so it logs false.
                    LogUtils.d(getClass().toString()+spf.getBoolean("startgesture", true)+"-------------------开屏并且弹出手势密码");
                }
            }
            
            @Override
            public void onScreenOff() {
                // Screen off arms the first of the two flags the screen-on check needs.
                editor.putInt("lockone", 1);
                editor.commit();
                LogUtils.d(classname+"-----------------------锁屏");
            }
            
            @Override
            public void onUserPresent() {
                // Unlocking arms the second flag.
                editor.putInt("lockone_", 1);
                editor.commit();
                LogUtils.d(classname+"-----------------------开锁");
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActiivtyStack.getAcitvityManager().popActivity(this);
        // Stops the observer started in setScreenObserver, and the receivers onCreate registered.
        mScreenObserver.stopScreenStateUpdate();
        unregisterReceiver(mFinishReceiver);
        // Pairs with the registration in Showhasnet.
        unregisterReceiver(connectionReceiver);
    }
    
    protected void removeActivity(Class<?> cls) {
         instance.removeActivity(cls);
    }

    /**
     * setContentView must run before injection so the views to bind already exist.
     */
    protected void setLayout(BaseActivity activity, int layoutId) {
      	mActivity=activity;
       	setContentView(layoutId);
       	ViewUtils.inject(mActivity);
    }

    
    /**
     * BitmapUtils is created on first use; the view is made visible once loading is requested,
     * whatever the result.
     */
    protected void displayBitmap(ImageView imageView,String uri) {
    	if(bitmapUtils==null)
    		bitmapUtils=new BitmapUtils(this);
    	bitmapUtils.display(imageView, uri);
    	imageView.setVisibility(View.VISIBLE);
    }
    
	private BroadcastReceiver connectionReceiver;
	 
	/**
	 * hasNet must run first, because it assigns the receiver that is registered here.
	 */
	protected void Showhasnet() {
		hasNet();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		 
		registerReceiver(connectionReceiver, intentFilter);
	}
	 
	/**
	 * Only builds the receiver; nothing is checked until a connectivity broadcast arrives.
	 */
	private void hasNet() {
		connectionReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				 
				ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				 
				NetworkInfo mobNetInfo = connectMgr
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				 
				NetworkInfo wifiNetInfo = connectMgr
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				 
				// a device may lack one of the network types, in which case its info is null
				if ((mobNetInfo == null || !mobNetInfo.isConnected())
						&& (wifiNetInfo == null || !wifiNetInfo.isConnected())) {	 
					// Shows a toast only when both are down; reconnecting shows nothing.
					Toast
							.makeText(context, "网络连接失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
	}

	
	
	
	protected void checkNet() {
		NetStatusUtil util=NetStatusUtil.getInstance(this);
		if(!util.checkNetworkInfo())
		{
		}
		 
	}
	
	
	/**
	 * Returns true only when "code" holds the string "1": a numeric 1 gives an Integer, which is
	 * not equal to "1", so the result is false. Invalid JSON or a missing "code" throws
	 * JSONException, which is caught, so the result is also false.
	 */
	public static boolean isReturnSuccess(String result) {
		JSONObject mObject;

		try {
			mObject = new JSONObject(result);
			if (mObject.get("code").equals("1")) {
				return true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;

	}

	   protected void log(Object caller,String msg)
	   {
		   // substring(6) drops the "class " prefix of Class.toString(). Example: "class
		   // com.selrora.BikeActivity" becomes "com.selrora.BikeActivity".
		   Log.d("AlreliaPService", caller.getClass().toString().substring(6)+"->"+msg);
	   }

    /**
     * HttpUtils is created on the first request and reused; the request always uses GET, and the
     * returned handler can be used to track or cancel it.
     */
    protected HttpHandler<String> getJson(String url, RequestParams params,
			RequestCallBack<String> call) {
    	if(http==null)
    		http=new HttpUtils();
		return http.send(Method_GET, url, params, call);
	}
  
	


	protected void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Overload that builds an explicit Intent for the class and starts it.
	 */
	protected void startActivity(Class<?> clz){
		Intent intent = new Intent(this, clz);
		startActivity(intent);
  }

	/**
	 * Returns the result of NetStatusUtil.checkNetworkInfo, boxed as a Boolean.
	 */
	protected Boolean hasNetBeforeCall() {
		BaseActivity activity=this;
		NetStatusUtil util=NetStatusUtil.getInstance(activity);
		if(!util.checkNetworkInfo())
		{
			return false;
		}
		else
         return true;
			
	}   
}
