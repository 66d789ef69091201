/*
 * Lighter base activity on plain Activity: onCreate records the activity in the same two
 * registries as BaseActivity and registers a receiver that finishes it on a "finish" broadcast,
 * and onDestroy pops it and unregisters that receiver. It has no screen observer, lock flags or
 * connectivity receiver, so subclasses never see the gesture lock or the network-loss toast. It
 * also provides setLayout with view injection, a tagged logger, toast, activity-start by class and
 * a network check.
 */
package com.selrora;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.welleNia.NetStatusUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;

public class BaseActivity2 extends Activity {
	
    protected BaseActivity2 mActivity;
    protected HttpUtils http;
    protected BitmapUtils bitmapUtils;
    public static final String LOCK_KEY = "lock_key";
    public static final  HttpRequest.HttpMethod Method_GET = HttpRequest.HttpMethod.GET;	
    public static final String LOCK = "lock";
    public ActivityManager instance;
	
    private String TAG = "ScreenObserverActivity";
	
    /**
     * 当BaseActvity的OnCreate()被首次调用时，将其置入堆栈中。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);
        ActiivtyStack.getAcitvityManager().pushActivity(this);
        instance = ActivityManager.getInstance();
        // Assigned here; removeActivity needs it.
        instance.addActivity(this);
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
     * Same "finish" handling as BaseActivity, so a single broadcast finishes instances of both
     * bases.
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
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActiivtyStack.getAcitvityManager().popActivity(this);
        // Pairs with regtReceiver in onCreate.
        unregisterReceiver(mFinishReceiver);
    }
    
    protected void removeActivity(Class<?> cls) {
         instance.removeActivity(cls);
    }

    /**
     * setContentView must run before injection so the views to bind already exist.
     */
    protected void setLayout(BaseActivity2 activity, int layoutId) {
      	mActivity=activity;
       	setContentView(layoutId);
       	ViewUtils.inject(mActivity);
    }

	   protected void log(Object caller,String msg)
	   {
		   // substring(6) strips the "class " prefix, as in BaseActivity, but this logs under a
		   // different tag.
		   Log.d("easyCapture", caller.getClass().toString().substring(6)+"->"+msg);
	   }

	protected void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void startActivity(Class<?> clz){
		Intent intent = new Intent(this, clz);
		startActivity(intent);
  }

	/**
	 * Returns the result of NetStatusUtil.checkNetworkInfo, boxed as a Boolean.
	 */
	protected Boolean hasNetBeforeCall() {
		BaseActivity2 activity=this;
		NetStatusUtil util=NetStatusUtil.getInstance(activity);
		if(!util.checkNetworkInfo())
		{
			return false;
		}
		else
         return true;
			
	}   
}
