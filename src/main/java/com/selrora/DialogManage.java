/*
 * Shows a six-box payment-password dialog, checks the entered code with the server and, on
 * success, starts gesture-lock setup or clears the stored lock. createDialog runs findViews and
 * then bindListener before it builds and shows the dialog. findViews inflates the dialog view and
 * also picks up the host window's checkbox and lock rows. The per-box watchers move focus between
 * boxes and keep a six-bit fill mask in the shared flag field. The OK button joins the six boxes
 * into one string and posts it. When TAG is empty, cancel, request failure and any non-1 result
 * set the host checkbox opposite to isChecked, and the back key does so whatever TAG is.
 */
package com.selrora;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.database.UserSharedPrefs;
import com.entity.ConstantInterface;
import com.syveto.R;
import com.gusturelock.LockSetupActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogManage {
	public static final String LOCK = "lock";
	private Context mContext;
	private Window mWin;
	private AlertDialog.Builder builder;
	private LayoutInflater mInflater;
	
	private Dialog dialog;
	// 支付密码对话框的view
	private View v;

	private EditText code_textV01;
	private EditText code_textV02;
	private EditText code_textV03;
	private EditText code_textV04;
	private EditText code_textV05;
	private EditText code_textV06;
	
	private Button concelbtn;
	private Button okbtn;

	private String oldChar_textV01;
	private String oldChar_textV02;
	private String oldChar_textV03;
	private String oldChar_textV04;
	private String oldChar_textV05;
	private String oldChar_textV06;
	
	/**
	 * Bit n-1 is set while box n holds exactly one character, so 0x3F means all six are filled;
	 * all six watchers update this one field.
	 */
	private byte flag = 0;
	private String pw = "888888";
	
	private LinearLayout btncontainer;
	private CheckBox cb_message;
	private LinearLayout handcode_llayout;
	private LinearLayout modifyhandcode_llayout;
	private LinearLayout layout_2;
	private SharedPreferences mspf;
	
	/**
	 * Leaves mWin and mspf null, while findViews reads the checkbox and lock rows through mWin, so
	 * createDialog needs an instance built with a Window.
	 */
	public DialogManage(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		usp = new UserSharedPrefs(context);
	}
	
	public DialogManage(Context context,Window win) {
		mContext = context;
		mWin=win;
		mInflater = LayoutInflater.from(context);
		usp = new UserSharedPrefs(context);
	}
	
	/**
	 * The only constructor that sets mspf, which the success path edits when isChecked is true or
	 * TAG is non-empty.
	 */
	public DialogManage(Context mContext1, Window win, SharedPreferences mSharedPreferences) {
		mContext = mContext1;
		mWin=win;
		mInflater = LayoutInflater.from(mContext1);
		usp = new UserSharedPrefs(mContext1);
		mspf = mSharedPreferences;
	}

	private void findViews() {
		v = mInflater.inflate(R.layout.paycodedialog, null);
		code_textV01 =  (EditText)v.findViewById(R.id.code_textV01);
		code_textV02 =  (EditText)v.findViewById(R.id.code_textV02);
		code_textV03 =  (EditText)v.findViewById(R.id.code_textV03);
		code_textV04 =  (EditText)v.findViewById(R.id.code_textV04);
		code_textV05 =  (EditText)v.findViewById(R.id.code_textV05);
		code_textV06 =  (EditText)v.findViewById(R.id.code_textV06);
		
		// Tags 1..6 let the key listener map a box back to its position.
		code_textV01.setTag(Integer.valueOf(1));
		code_textV02.setTag(Integer.valueOf(2));
		code_textV03.setTag(Integer.valueOf(3));
		code_textV04.setTag(Integer.valueOf(4));
		code_textV05.setTag(Integer.valueOf(5));
		code_textV06.setTag(Integer.valueOf(6));
		
		// These three views come from the host window, not the dialog view, so mWin must contain
		// them.
		cb_message = (CheckBox) mWin.findViewById(R.id.cb_message);
		handcode_llayout = (LinearLayout) mWin.findViewById(R.id.handcode_llayout);
		
		modifyhandcode_llayout = (LinearLayout) mWin.findViewById(R.id.modifyhandcode_llayout);
		btncontainer = (LinearLayout)v.findViewById(R.id.btncontainer);
		
		okbtn = (Button)v.findViewById(R.id.okbtn);
		concelbtn = (Button)v.findViewById(R.id.concelbtn);
		
		
		btncontainer.setVisibility(View.VISIBLE);
		
	}
	
	private void bindListener(){
		code_textV01.addTextChangedListener(new MyTextChangeWatcher(1));
		code_textV02.addTextChangedListener(new MyTextChangeWatcher(2));
		code_textV03.addTextChangedListener(new MyTextChangeWatcher(3));
		code_textV04.addTextChangedListener(new MyTextChangeWatcher(4));
		code_textV05.addTextChangedListener(new MyTextChangeWatcher(5));
		code_textV06.addTextChangedListener(new MyTextChangeWatcher(6));

		// Box 1 gets no key listener, so the tag minus one used there is always between 1 and 5
		// and getEditTextFromIndex never returns null for it.
		code_textV02.setOnKeyListener(keyListener);
		code_textV03.setOnKeyListener(keyListener);
		code_textV04.setOnKeyListener(keyListener);
		code_textV05.setOnKeyListener(keyListener);
		code_textV06.setOnKeyListener(keyListener);
		
	}
	
	// 当前输入框为空时按删除键，焦点回到前一个输入框
	private View.OnKeyListener keyListener =  new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			DEBUG(" keyCode="+keyCode+" event="+event);
			DEBUG(String.valueOf(((EditText)v).getText().length()));
			// Moves back only on the key-down of a delete in an already empty box; returning false
			// lets the EditText still process the key, so deleting a character in a filled box
			// works normally.
			if(  ((EditText)v).getText().toString()==null 
				|| ((EditText)v).getText().toString().isEmpty() ){
				
				if (keyCode == KeyEvent.KEYCODE_DEL  && event.getAction() == KeyEvent.ACTION_DOWN) {
					v.clearFocus();
					EditText next = getEditTextFromIndex(Integer.parseInt(String.valueOf(v.getTag()))-1);
					next.requestFocusFromTouch();
				}
			}
			return false;
		}
	};
	


	/**
	 * Watches one box at a 1-based index; each instance owns its own Handler, but all of them read
	 * and write the outer flag.
	 */
	class MyTextChangeWatcher implements TextWatcher{
		
		private int index ;
		
		public MyTextChangeWatcher (int index){
			this.index = index;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			DEBUG("afterTextChanged --s.length()="+s.length());
			// Empty or over-long text clears this box's bit; exactly one character sets it and
			// advances focus, while box 6 just drops focus because there is no seventh box.
			if(s==null || s.length() !=1){
				setFlag(true, index);
			}else if(s.length()==1){//重新赋值
				if(index<6){
					getEditTextFromIndex(index).clearFocus();
					getEditTextFromIndex(index+1).requestFocusFromTouch();
				}else
					getEditTextFromIndex(index).clearFocus();
				setFlag(false, index);
				// Posts the fill check to the message queue instead of running it inside the text
				// callback.
				handler.sendEmptyMessage(1);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			DEBUG("beforeTextChanged --s.length()="+s.length());
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			DEBUG("onTextChanged --s.length()="+s.length());
		}
		
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(!checkHasNull()){
					if(judgePassWord()){
						DEBUG("密码正确");
					}else{
						DEBUG("密码错误");
					}
				}else{
					DEBUG("有输入框未输入值");
				}
			}
		};
		
		private boolean judgePassWord(){
			boolean isTrue = false;			
			for(int i=0;i<6;i++){
				DEBUG("String.valueOf(pw.charAt(0)="+String.valueOf(pw.charAt(0)));
				DEBUG("getEditTextFromIndex(i+1).getText().length()="+getEditTextFromIndex(i+1).getText().length());
				if(String.valueOf(pw.charAt(0)).equals(getEditTextFromIndex(i+1).getText().toString())){
					isTrue = true;
				}else {
					isTrue = false;
					break;
				}
			}
			return isTrue;
		}
		
		// 六个输入框都有值时 flag 为 0x3F
		private boolean checkHasNull(){
			// Example: boxes 1 to 5 filled and box 6 empty gives 0x1F, so this returns true.
			return (flag!=0x3F);
		}
		
		// index 1 2 3 4 5 6
		private void setFlag(boolean isNull,int index){
			// Example for index 3: OffSet is 0x04. Clearing XORs it with 0xFF to get 0xFB and ANDs
			// that in, leaving the other boxes' bits untouched; setting ORs 0x04 in.
			byte OffSet = (byte)(0x01<<(index-1));
			if(isNull){
				OffSet = (byte) (~0x00 ^ OffSet);
				flag &= OffSet;
			}else{
				flag |= OffSet;
			}
		}

	}

	/**
	 * Maps 1..6 to the boxes; any other index yields null.
	 */
	private EditText getEditTextFromIndex(int index){
		EditText editTextFromIndex = null;
		switch (index) {
		case 1:
			editTextFromIndex = code_textV01;
			break;
		case 2:
			editTextFromIndex = code_textV02;
			break;
		case 3:
			editTextFromIndex = code_textV03;
			break;
		case 4:
			editTextFromIndex = code_textV04;
			break;
		case 5:
			editTextFromIndex = code_textV05;
			break;
		case 6:
			editTextFromIndex = code_textV06;
			break;
		default:
			break;
		}
		return editTextFromIndex;
		
	}
	
	private void DEBUG(String msgString){
		Log.i(this.getClass().getName(), msgString);
	}
	
	private UserSharedPrefs usp ;
	private ProgressDialog progressDialog;
	
	/**
	 * isChecked is the checkbox state to confirm. An empty TAG selects the checkbox flow: revert
	 * on failure, and on success start lock setup or clear the lock. Any other TAG starts lock
	 * setup and writes startgesture false. TAG must not be null because it is compared with
	 * equals.
	 */
	public void createDialog(final boolean isChecked, final String TAG) {
		findViews();
		bindListener();
		
		dialog = new Dialog(mContext, R.style.MyDialog);
		dialog.setContentView(v);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {	
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The back press reverts the checkbox whatever TAG is; returning false keeps the
				// dialog's default back handling, which cancels it since it is cancelable.
				if (keyCode == KeyEvent.KEYCODE_BACK && dialog !=null && ((Dialog)dialog).isShowing()) {
						if(isChecked)
							cb_message.setChecked(false);
						else
							cb_message.setChecked(true);
				}
				return false;
			}
		});
		
		
		
		okbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Joins the boxes in order, e.g. 1,2,3,4,5,6 becomes "123456"; an empty box adds
				// nothing to the string.
				String password = "";
				password = code_textV01.getText().toString()+code_textV02.getText().toString()+code_textV03.getText().toString()+
				code_textV04.getText().toString()+code_textV05.getText().toString()+code_textV06.getText().toString();
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				// Sends the stored session cookie with the request.
				params.addHeader("Cookie", usp.getCookie());
				params.addBodyParameter("password",password);
				
				http.send(HttpRequest.HttpMethod.POST, ConstantInterface.getUrl()+"/user/validatepaypwd", params,
						new RequestCallBack<String>() {
							private JSONObject obj;
							private SharedPreferences.Editor editor;
							private Intent intent;

							@Override
							public void onStart() {
								super.onStart();
								// The progress dialog is kept in a field so that onFailure and
								// onSuccess can dismiss it.
								progressDialog = ProgressDialog.show(mContext, null, "正在验证支付密码...", true, false);		
								progressDialog.setCancelable(true);
								progressDialog.setCanceledOnTouchOutside(false);		
							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								if(progressDialog !=null)
									progressDialog.dismiss();
								if(TAG.equals("")){
									if(isChecked)
										cb_message.setChecked(false);
									else if(!isChecked)
										cb_message.setChecked(true);
								}
								// Code 0 shows the generic failure text and 404 shows the response
								// text. 901 and 902 show their login message and start an activity
								// for the action com.view.my_action. Other codes show nothing
								// beyond the checkbox revert.
								switch (arg0.getExceptionCode()) {
								case 0:
									Toast.makeText(mContext, mContext.getResources().getString(R.string.request_failure), Toast.LENGTH_SHORT).show();
									break;
								case 404:
									Toast.makeText(mContext, arg1, Toast.LENGTH_SHORT).show();
									break;
								case 901:
									Toast.makeText(mContext, mContext.getResources().getString(R.string.login_timeout), Toast.LENGTH_SHORT).show();
									mContext.startActivity(new Intent("com.view.my_action"));
									break;
								case 902:
									Toast.makeText(mContext, mContext.getResources().getString(R.string.login_another), Toast.LENGTH_SHORT).show();
									mContext.startActivity(new Intent("com.view.my_action"));
									break;

								default:
									break;
								}
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> result) {
								if(progressDialog !=null)
									progressDialog.dismiss();
								String resultcode = null;
								String message = null;
								try {
									// If parsing or the result key fails, the exception is only
									// printed and resultcode stays null, which lands in the final
									// else branch.
									obj = new JSONObject (result.result);
									resultcode = obj.getString("result");
									message = obj.getString("message");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Code 1 is the only result that goes on to lock setup or lock
								// removal.
								if("1".equals(resultcode)){
									if(TAG.equals("")){
										if(isChecked){
											editor = mspf.edit();										
											// mContext must be an Activity for the cast below; the
											// result comes back to its onActivityResult with this
											// request code.
											intent = new Intent(mContext, LockSetupActivity.class);
											((Activity)mContext).startActivityForResult(intent, 1996554241);
										}else{
											// Clears the whole preferences file named after the
											// user plus LOCK, then hides the modify row and gives
											// the lock row the setting_list_single_selector
											// background.
											mContext.getSharedPreferences(usp.getUsername() + LOCK, Context.MODE_PRIVATE).edit().clear().commit();
											modifyhandcode_llayout.setVisibility(View.GONE);
											handcode_llayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.setting_list_single_selector));
										}
									}
									else{
										// With a non-empty TAG the host checkbox is not touched;
										// lock setup starts and startgesture is stored as false in
										// mspf.
										intent = new Intent(mContext, LockSetupActivity.class);
										((Activity)mContext).startActivityForResult(intent, 1996554241);
										editor = mspf.edit();
										editor.putBoolean("startgesture", false);
										editor.commit();	
									}
										
								}else if("97".equals(resultcode)){
									if(TAG.equals("")){
										if(isChecked)
											cb_message.setChecked(false);
										else if(!isChecked)
											cb_message.setChecked(true);									
									}
									Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
								}else if("96".equals(resultcode)){
									if(TAG.equals("")){
										if(isChecked)
											cb_message.setChecked(false);
										else if(!isChecked)
											cb_message.setChecked(true);									
									}
									Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
								}else {
									// Codes 97, 96 and any other value, including a null
									// resultcode, all revert the checkbox in the checkbox flow and
									// toast the server message.
									if(TAG.equals("")){
										if(isChecked)
											cb_message.setChecked(false);
										else if(!isChecked)
											cb_message.setChecked(true);									
									}
									Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
								}
							}
						});
				// Dismisses right after queuing the request; the outcome is shown through the
				// progress dialog and toasts, not through this dialog.
				dialog.dismiss();
			}
		});
		concelbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel dismisses the dialog and, in the checkbox flow, reverts the checkbox.
				dialog.cancel();
				if(TAG.equals("")){
					if(isChecked)
						cb_message.setChecked(false);
					else if(!isChecked)
						cb_message.setChecked(true);				
				}
			}
		});
		dialog.show();
	}


}
