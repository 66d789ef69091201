/*
 * Gives every screen shared setup and helpers: onCreate fills in the context, inflater,
 * application, preferences, input manager, image loader, a progress dialog, the database helper
 * and a service binder, and registers the activity with the application, which onDestroy undoes.
 * Subclasses call setLayout to set their content view and inject annotated views, then use the
 * overloaded showDialog methods, progress-dialog controls, title-bar setters and toasts.
 */
package cn.com.rensanex.ssl.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.db.DBUtils;
import cn.com.rensanex.ssl.im.MessageService;
import cn.com.rensanex.ssl.view.MyProgressDialog;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends FragmentActivity{
	// ui相关
	public InputMethodManager imm;

	public MyProgressDialog mProgressDialog;


	// 其它
	public ImageLoader mImageLoader;
	public LayoutInflater mInflater;
	public ZFApplication application;

	public BaseActivity mAct;

	public Context mContext;
	
	protected BaseActivity mActivity;
	protected DBUtils dbUtils; // 操作数据库的工具类
	public SharedPreferences sharedPreferences = null;// 存储一些个性化设置用的
	protected SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		// Must be set before init(), which builds the progress dialog on mAct when the activity
		// has no parent.
		mAct = this;

		mInflater = LayoutInflater.from(this);

		application = (ZFApplication) getApplication();
		// Private preferences file shared by every screen under the name user_pref.
		sharedPreferences = getSharedPreferences("user_pref", MODE_PRIVATE);//存储一些个性化设置用的

		application.addTask(this);
		mImageLoader = application.mImageLoader;
		
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// Runs before db and dbUtils are assigned, so init() must not touch the database.
		init();

		db = application.db;
		dbUtils = new DBUtils(db);
		// The binder reference is copied once here; if the application later replaces its binder,
		// this field keeps the old one.
		bBinder = application.getkBBinder();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Pairs with the addTask call in onCreate.
		application.finishActivity(this);
	}

	protected void setLayout(BaseActivity activity, int res) {
		this.mActivity = activity;
		this.setContentView(res);
		// Injection runs after setContentView so the annotated views already exist in the layout.
		ViewUtils.inject(this.mActivity);
	}


	protected void initView() {}

	protected void initListener() {}

	protected void initData() {}
	
	protected MessageService.KBBinder bBinder;
	
	private BroadcastReceiver mReceiver;
	private IntentFilter mFilter;
	
	@SuppressWarnings("deprecation")
	private void init() {
		// An activity embedded in a parent activity attaches the dialog to the parent instead.
		mProgressDialog = new MyProgressDialog(getParent() == null ? mAct : getParent());
		mProgressDialog.setMyCancelable(true);
		mProgressDialog.setMyTouchOutside(false);

	}

	public void showDialog(String title) {
		mProgressDialog.setMyMessage(title);
		mProgressDialog.myShow();
	}
	
	public void showDialog(String title, String msg) {
	
		// A null button listener still dismisses the dialog when OK is pressed.
		AlertDialog.Builder ad = new AlertDialog.Builder(mAct);
		ad.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("确定", null)
				.create().show();

	}
	/**
	 * 输入title、msg、listener的对话框
	 * */
	public void showDialog(String title, String msg, DialogInterface.OnClickListener listener) {

		AlertDialog.Builder ad = new AlertDialog.Builder(mAct);
		ad.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("确定", listener)
				.create().show();
	}
	/**
	 * 指定context的对话框
	 * */
	public void showDialog(Context context, String title, String msg, DialogInterface.OnClickListener listener) {


		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("确定", listener)
				.create().show();
	}
	
	public void showDialog2(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
		
		
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		// One listener serves both buttons, so it must tell them apart by the which argument,
		// BUTTON_POSITIVE or BUTTON_NEGATIVE.
		ad.setTitle(title)
		.setMessage(msg)
		.setPositiveButton("确定", listener)
		.setNegativeButton("取消", listener)
		.create().show();
	}
	
	public void showDefaultDialog() {
		// Unlike showDialog(String), any exception from showing the progress dialog is swallowed
		// here.
		try {
			mProgressDialog.setMyMessage("数据加载中，请稍候！");
			mProgressDialog.myShow();
		} catch (Exception e) {
			
		}

	}

	public void setMessage(String message) {
		mProgressDialog.setMyMessage(message);
	}
	public void dismissDialog() {
		mProgressDialog.mydismiss();
	}
	public void setTiming(int time, String func, ZFApplication app){
		mProgressDialog.setMyTiming(time, func, app);
	}
	
	public boolean isShow(){
		return mProgressDialog.isShowing();
	}
	
	
	/**
	 * Assumes the current layout contains the base_title view; findViewById returns null otherwise
	 * and the setText call throws NullPointerException.
	 */
	public void setBarTitle(String text) {
		((TextView) findViewById(R.id.base_title)).setText(text);
	}

	public void setLeftButtonEnable() {
		((Button) findViewById(R.id.left_button)).setVisibility(View.VISIBLE);
	}

	public void setRightButtonNotEnable() {
		((Button) findViewById(R.id.right_button)).setVisibility(View.GONE);
	}

	/**
	 * Public with a View parameter so a layout can bind it through android:onClick.
	 */
	public void onBack(View v) {
		finish();
	}


	public void showToast(String content) {
		Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int str) {

		Toast.makeText(mContext, getResources().getText(str),
				Toast.LENGTH_SHORT).show();

	}


}
