/*
 * Gives fragments shared setup like BaseActivity: onAttach records the host, and onCreate pulls
 * the context, inflater, application, database helper, input manager and image loader from the
 * host activity, then builds a progress dialog and a styled general dialog. Most dialog helpers
 * need onCreate to have run first; dismissDialog alone checks for a missing dialog.
 */
package cn.com.rensanex.ssl.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.db.DBUtils;
import cn.com.rensanex.ssl.view.MyDialog;
import cn.com.rensanex.ssl.view.MyProgressDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseFragment extends Fragment {
	protected Context mContext;
	public LayoutInflater mInflater;
	protected ZFApplication application;

	protected InputMethodManager imm; // 隐藏输入法
	public BaseActivity mAct;

	protected MyProgressDialog myProgressDialog;
	public MyDialog myDialog;


	private BroadcastReceiver mReceiver;
	private IntentFilter mFilter;
	
	protected SQLiteDatabase db;
	protected DBUtils dbUtils; // 操作数据库的工具类
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires every host activity to extend BaseActivity; any other host throws
		// ClassCastException on attach.
		mAct = (BaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		mInflater = LayoutInflater.from(mContext);
		application = (ZFApplication) getActivity().getApplication();
		// Takes the database through getDb(), whereas BaseActivity reads the application's db
		// field directly.
		db = application.getDb();
		dbUtils = new DBUtils(db);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		mImageLoader = application.mImageLoader;

		init();

		
	}
	  protected ImageLoader mImageLoader;//图片imgloader
	
	private void init() {
		
		myProgressDialog = new MyProgressDialog(mContext);
		myProgressDialog.setMyCancelable(true);
		myProgressDialog.setMyTouchOutside(false);
		myDialog = new MyDialog(mContext, R.style.MyDialog);
		// This general dialog, unlike the progress dialog, closes on an outside touch.
		myDialog.setCanceledOnTouchOutside(true);
	
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onStop() {
		super.onStop();

		
	}

	
	public void showDialog(String title) {
		myProgressDialog.setMyMessage(title);
		myProgressDialog.myShow();
	}
	
		
	public void showDefaultDialog() {
		
		// No exception guard here, unlike BaseActivity.showDefaultDialog.
		myProgressDialog.setMyMessage("数据加载中，请稍候！");
		myProgressDialog.myShow();
	}

	public void setMessage(String message) {
		myProgressDialog.setMyMessage(message);
	}
	
	public void dismissDialog() {
		// The null check lets this be called before onCreate has built the dialog, where the other
		// helpers would throw.
		if (myProgressDialog != null) 
			myProgressDialog.mydismiss();
	}
	public void setTiming(int time, String func, ZFApplication app){
		myProgressDialog.setMyTiming(time, func, app);
	}
	
	public boolean isShow(){
		return myProgressDialog.isShowing();
	}

	
	  public void showToast(String content) {
		  Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
		  }
		 
		  public void showToast(int str) {
		  Toast.makeText(mContext, getResources().getText(str),
		  Toast.LENGTH_SHORT).show();}
	 
}
