/*
 * Runs a six-digit payment-password screen with three modes, chosen by the "TAG" intent extra that
 * Init reads. With no tag, the user enters a new password twice and it is posted to
 * /user/savepaypwd. With "forget", the entered password is checked at /user/validatepaypwd, and on
 * success the gesture-lock setup screen opens. With any other tag, the old password is checked
 * there first, then a new one is entered twice and posted to /user/modifypaypwd. The counter i,
 * the params map and the values saved through ppsp carry state between submit presses. Worker
 * threads report results to mHandle, which updates the UI.
 */
package com.selrora;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.database.PayPasswordSharedPrefs;
import com.database.UserSharedPrefs;
import com.entity.ConstantInterface;
import com.syveto.R;
import com.gusturelock.LockSetupActivity;
import com.gusturelock.MainActivity;
import com.welleNia.PostUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.model.PWDInputBox;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class setCodeActivity extends BaseActivity {

    public static String LOCK_KEY_STATE	  = "lock_key_state";
    public static String LOCK_KEY_CLOSE	 = "lock_key_close";
    public static String LOCK_KEY_OPEN	  = "lock_key_open";
    /**
     * Static, so it is shared by all instances; set on the first back press in "forget" mode and
     * reset to false by a timer 2000 ms later.
     */
    private static Boolean isExit			= false;
    
    /* message codes handled by mHandle */
    private static final int SUCCESS		= 1996750851;
    private static final int FAILURE		= 1996750852;
    private static final int ERROR_CONN	= 1996750853;
    private static final int TO_LOGIN		= 1996750857;
    private static final int IS_PAY		= 1996750864;
    private static final int NOT_PAY		= 1996750865;
    private static final int SUCCESSMODIFY	= 1996750866;
    private static final int ERROR_95		= 1996750896;
    private static final int ERROR_96		= 1996750897;
    private static final int ERROR_97		= 1996750898;
    private static final int ERROR_98		= 1996750899;
    private static final int NOT_LOGIN		= 1996750933;
    /**
     * Request code passed to startActivityForResult in doAfterSuccess and matched again in
     * onActivityResult.
     */
    private static final int RESULT_LOCKSETUP = 1996554241;
    
    private TextView hint_textV, bar_title, forgetpaycpwd_textV, note_content_textV;
    private Button submit_btn, bar_back;
    private ProgressDialog progressDialog;
    private PWDInputBox inputBox;
    private PayPasswordSharedPrefs ppsp;
    private SharedPreferences mspf;
    private SharedPreferences.Editor editor;
    private Intent intent;
    private PostUtil pUtil;
    /**
     * Form fields for the PostUtil requests; replaced by a new map in Init and again in
     * IsPayThread.
     */
    private Map<String, String> params;
    /**
     * Null selects first-time setup, "forget" selects verification, and any other value selects
     * modification.
     */
    private String tag;
    /**
     * Step counter advanced by submit presses; its meaning depends on the mode (see
     * confirmcode_init and confirmcode_set_New).
     */
    private int i = 0;
    private RelativeLayout bar_container;
    private LinearLayout hint_llayout;
    private UserSharedPrefs usp;
    private ProgressBar progress_pay;
    private EditText edittext, code_textV01, code_textV02, code_textV03, 
    code_textV04, code_textV05, code_textV06;
    private String oldChar_textV01, oldChar_textV02, oldChar_textV03, 
    oldChar_textV04, oldChar_textV05, oldChar_textV06;
    /**
     * Per-user file named from the username plus MainActivity.LOCK; the "forget" flow empties it
     * completely.
     */
    private SharedPreferences preferences;
    
    
    /**
     * Built during activity construction on the main thread, so handleMessage runs on the UI
     * thread even though worker threads send the messages. Every message first dismisses any
     * showing progress dialog.
     */
    private Handler mHandle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle mBundle = msg.getData();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case ERROR_CONN:
                    Toast.makeText(setCodeActivity.this,
                            getResources().getString(R.string.request_failure), Toast.LENGTH_SHORT)
                            .show();
                    break;
                // Shows the server's message, then reruns Init, which rebuilds the helpers and
                // params, resets the prompts and, in modify mode, sets i back to 0 so the user
                // starts again from the old password.
                case ERROR_95:
                case ERROR_96:
                case ERROR_97:
                case ERROR_98:
                    String questionString = mBundle.getString("message");
                    Toast.makeText(setCodeActivity.this, questionString, Toast.LENGTH_SHORT).show();
                    Init();
                    break;
                    
                // Both outcomes of the already-set check end the same way: the progress bar hides
                // and submit becomes usable.
                case IS_PAY:
                    progress_pay.setVisibility(View.GONE);
                    submit_btn.setEnabled(true);
                    break;
                    
                case NOT_PAY:
                    progress_pay.setVisibility(View.GONE);
                    submit_btn.setEnabled(true);
                    break;
                case SUCCESSMODIFY:
                    String message = mBundle.getString("message");
                    Toast.makeText(setCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                // Setup succeeded; go to the wallet screen and remove this one from the back
                // stack.
                case SUCCESS:
                    Intent intent01 = new Intent(setCodeActivity.this, myWalletActivity.class);
                    startActivity(intent01);
                    finish();
                    break;
                case FAILURE:
                    // The message was saved into usp by mThread before FAILURE was sent, so it is
                    // read back here.
                    Toast.makeText(getBaseContext(), usp.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                    
                // Both login codes open whatever activity answers the implicit action
                // "com.view.my_action"; NOT_LOGIN also shows a toast first.
                case TO_LOGIN:
                    Intent intent02 = new Intent("com.view.my_action");
                    startActivity(intent02);
                    break;
                case NOT_LOGIN:
                    toast(getResources().getString(R.string.login_another));
                    startActivity(new Intent("com.view.my_action"));
                    break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setcode);
        // Order matters: Init writes to the views found here, and BindListener uses the inputBox
        // that Init creates.
        findViews();
        Init();
        BindListener();
    }
    
    private void findViews () {
    	code_textV01	= (EditText) findViewById (R.id.code_textV01);
    	code_textV02	= (EditText) findViewById (R.id.code_textV02);
    	code_textV03	= (EditText) findViewById (R.id.code_textV03);
    	code_textV04	= (EditText) findViewById (R.id.code_textV04);
    	code_textV05	= (EditText) findViewById (R.id.code_textV05);
    	code_textV06	= (EditText) findViewById (R.id.code_textV06);
    	submit_btn 		= (Button) findViewById (R.id.submit_btn);
        bar_back 		= (Button) findViewById (R.id.bar_back);
        hint_textV 		= (TextView) findViewById (R.id.hint_textV);
        bar_title 		= (TextView) findViewById (R.id.bar_title);
        note_content_textV = (TextView) findViewById (R.id.note_content_textV);
        progress_pay 	= (ProgressBar) findViewById (R.id.progress_pay);
        bar_container 	= (RelativeLayout) findViewById (R.id.bar_container);
        forgetpaycpwd_textV = (TextView) findViewById (R.id.forgetpaycpwd_textV);
        hint_llayout 	= (LinearLayout) findViewById (R.id.hint_llayout);
        forgetpaycpwd_textV.setTextColor(getResources().getColor(R.color.red));
    }
    
    private void BindListener () {
    	inputBox.InitViewListener();
        forgetpaycpwd_textV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity (ForgetPayPWDActivity.class);
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless the BaseActivity network check passes.
                if (hasNetBeforeCall()) {
                    String password = null;
                    // The six digits are read and stored as ppsp's password only while i is 0.
                    // That value is the first entry in setup mode, the old password in modify
                    // mode, and the entered password in forget mode. Later presses pass null, and
                    // the mode methods read the fields themselves.
                    if (i == 0) {
                        password = getPassword();
                        ppsp.openEditor();
                        ppsp.setPassword(password);
                        ppsp.closeEditor();
                    }
                    // In setup mode i is incremented after confirmcode_init, so the first press
                    // asks for a second entry and later presses compare against the stored one.
                    if (tag == null) {
                        confirmcode_init();
                        i++;
                    } else if (tag.equals("forget")) {
                        // The "forget" success path never advances i, so every press in this mode
                        // re-reads the fields and validates again.
                        VerifyCode(password, "forget");
                    } else {
                        confirmcode_set_New(password);
                    }
                }
            }
        });
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    /**
     * Step machine for modification. With i at 0 it validates the old password remotely, and
     * doAfterSuccess moves i to 1. With i at 1 it saves the first new entry and moves to 2. With i
     * of 2 or more it compares. Example: old 123456, new 654321. Press 1 stores and validates
     * 123456. Press 2 stores 654321 as the new password. Press 3 reads 654321, which matches the
     * new password and differs from the old one, so it posts password=123456 and
     * newpassword=654321.
     */
    protected void confirmcode_set_New(String password) {
        if (i == 0) {
            VerifyCode (password, "modifypaycode");
        } else if (i == 1) {
            password = getPassword();
            hint_textV.setText("请再次输入新密码");
            clearEdit();
            ppsp.openEditor();
            ppsp.setNewPassword(password);
            ppsp.closeEditor();
            i++;
        } else {
            password = getPassword();
            // If the two new entries differ, i goes back to 1, so the next press is treated as the
            // first new entry again.
            if (!ppsp.getNewPassword().equals(password)) {
                Toast.makeText(this, "两次输入的新密码不一致，请重新设置", Toast.LENGTH_SHORT).show();
                hint_textV.setText("请输入六位数字新密码");
                clearEdit();
                i = 1;
            } else if (!ppsp.getPassword().equals(password)) {
                progressDialog = ProgressDialog.show(this, null, "正在设置新支付密码...", true,
                        false);
                // The back key can cancel the dialog, but a touch outside it cannot.
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                try {
                    params.put("password", ppsp.getPassword());
                    params.put("newpassword", password);
                    // The request runs off the UI thread, and its outcome comes back only through
                    // mHandle.
                    new Thread(new ModifyThread()).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "新密码与原密码相同，请重新设置", Toast.LENGTH_SHORT).show();
                hint_textV.setText("请输入六位数字新密码");
                clearEdit();
                i = 1;
            }
        }
    }
    
    /**
     * Raw bodies "901" and "902" are checked before any JSON parsing. Otherwise the "result" field
     * decides the outcome: "1" is success, "95", "96" and "97" map to their own codes, and
     * anything else becomes ERROR_98. The server "message" is bundled for the handler to show.
     */
    private class ModifyThread implements Runnable {
        @Override
        public void run() {
            String returninfo = null;
            try {
                returninfo = pUtil.sendPOSTRequestHttpClient(ConstantInterface.getUrl() +
                        "/user/modifypaypwd", params, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msgMessage = new Message();
            Bundle mBundle = new Bundle();
            // Null when the request threw (the exception is caught above) or returned nothing.
            if (returninfo == null) {
                msgMessage.what = ERROR_CONN;
            } else {
                if (returninfo.equals("901")) {
                    msgMessage.what = TO_LOGIN;
                } else if (returninfo.equals("902")) {
                    msgMessage.what = NOT_LOGIN;
                } else {
                    try {
                        JSONObject obj = new JSONObject(returninfo);
                        String result = obj.getString("result");
                        String message = obj.getString("message");
                        if (result.equals("1")) {
                            msgMessage.what = SUCCESSMODIFY;
                        } else if (result.equals("95")) {
                            msgMessage.what = ERROR_95;
                        } else if (result.equals("96")) {
                            msgMessage.what = ERROR_96;
                        } else if (result.equals("97")) {
                            msgMessage.what = ERROR_97;
                        } else {
                            msgMessage.what = ERROR_98;
                        }
                        mBundle.putString("message", message);
                        msgMessage.setData(mBundle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Sent on every path; if JSON parsing failed, what stays 0, matching no handler case,
            // so only the dialog is dismissed.
            mHandle.sendMessage(msgMessage);
        }
    }
    
    /**
     * Uses the xUtils asynchronous client, whose callbacks run on the UI thread, so no Handler is
     * needed. The local params shadows the field and carries the usp cookie header plus the
     * password as a body parameter.
     */
    protected void VerifyCode(String password, final String type) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Cookie", usp.getCookie());
        params.addBodyParameter("password", password);
        http.send(HttpRequest.HttpMethod.POST, ConstantInterface.getUrl() + "/user/validatepaypwd",
                params, new RequestCallBack<String>() {
                    JSONObject obj;
                    private Intent intent;
                    
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialog = ProgressDialog.show(setCodeActivity.this, null,
                                "正在验证支付密码...", true, false);
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                    }
                    
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // In xUtils a code of 0 means no HTTP status was received, which is shown
                        // as a generic request failure. 404 shows the library's message, and
                        // 901/902 send the user to login; any other code only closes the dialog.
                        switch (exception.getExceptionCode()) {
                            case 0:
                                Toast.makeText(setCodeActivity.this,
                                        getResources().getString(R.string.request_failure),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 404:
                                Toast.makeText(setCodeActivity.this, msg, Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            case 901:
                                toast(getResources().getString(R.string.login_another));
                                intent = new Intent("com.view.my_action");
                                startActivity(intent);
                                break;
                            case 902:
                                toast(getResources().getString(R.string.login_another));
                                intent = new Intent("com.view.my_action");
                                startActivity(intent);
                                break;
                        }
                    }
                    
                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        String resultcode = null, message = null;
                        // A parse failure shows the generic error and returns before resultcode,
                        // which would still be null, is compared.
                        try {
                            obj = new JSONObject(result.result);
                            resultcode = obj.getString("result");
                            message = obj.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(setCodeActivity.this,
                                    getResources().getString(R.string.request_failure),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        
                        // Only "1" continues the flow; "97", "96" and every other code just show
                        // the server's message and leave i unchanged.
                        if (resultcode.equals("1")) {
                            doAfterSuccess(type);
                        } else if (resultcode.equals("97")) {
                            Toast.makeText(setCodeActivity.this, message, Toast.LENGTH_SHORT)
                                    .show();
                        } else if (resultcode.equals("96")) {
                            Toast.makeText(setCodeActivity.this, message, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(setCodeActivity.this, message, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }
    
    /*
     * 成功校验后做的处理
     */
    protected void doAfterSuccess(String type) {
        // After forget-mode validation, it opens lock setup for a result, clears the per-user lock
        // file, and writes startgesture=false to "lock_key". In modify mode it moves to the
        // new-password step by advancing i from 0 to 1.
        if (type.equals("forget")) {
            intent = new Intent(this, LockSetupActivity.class);
            startActivityForResult(intent, RESULT_LOCKSETUP);
            preferences.edit().clear().commit();
            editor = mspf.edit();
            editor.putBoolean("startgesture", false);
            editor.commit();
        } else {
            hint_textV.setText("请输入六位数字新密码");
            clearEdit();
            i++;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from lock setup, including cancellation, leads to the wallet screen and
        // closes this one.
        switch (requestCode) {
            case RESULT_LOCKSETUP:
                Intent intent = new Intent(this, myWalletActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
    
    /**
     * Variant of confirmcode_set_New with no remote check. At i 0 it only re-prompts without
     * advancing i. At i 1 it stores the new entry. Larger values compare the entries, and a
     * mismatch or a reuse of the old password resets i to 0 rather than 1.
     */
    private void confirmcode_set() {
        String password = getPassword();
        if (i == 0) {
            hint_textV.setText("请输入六位数字新密码");
            clearEdit();
        } else if (i == 1) {
            hint_textV.setText("请再次输入新密码");
            clearEdit();
            ppsp.openEditor();
            ppsp.setNewPassword(password);
            ppsp.closeEditor();
        } else {
            if (!ppsp.getNewPassword().equals(password)) {
                Toast.makeText(this, "两次输入的新密码不一致，请重新设置", Toast.LENGTH_SHORT).show();
                hint_textV.setText("请输入六位数字新密码");
                clearEdit();
                i = 0;
            } else if (!ppsp.getPassword().equals(password)) {
                progressDialog = ProgressDialog.show(this, null, "正在设置新支付密码...", true,
                        false);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                try {
                    params.put("password", ppsp.getPassword());
                    params.put("newpassword", password);
                    new Thread(new ModifyThread()).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "新密码与原密码相同，请重新设置", Toast.LENGTH_SHORT).show();
                hint_textV.setText("请输入六位数字新密码");
                clearEdit();
                i = 0;
            }
        }
    }
    
    /**
     * Empties all six digit fields, last to first, before the next entry.
     */
    private void clearEdit() {
    	code_textV06.setText("");
    	code_textV05.setText("");
    	code_textV04.setText("");
    	code_textV03.setText("");
    	code_textV02.setText("");
    	code_textV01.setText("");
    }
    
    /**
     * Joins the trimmed text of the six fields in order, for example "1","2","3","4","5","6" gives
     * "123456". Empty fields add nothing, so the result can be shorter than six characters.
     */
    private String getPassword() {
        return code_textV01.getText().toString().trim() + 
        code_textV02.getText().toString().trim() + 
        code_textV03.getText().toString().trim() + 
        code_textV04.getText().toString().trim() + 
        code_textV05.getText().toString().trim() + 
        code_textV06.getText().toString().trim() ;
    }
    
    /**
     * The first entry was already saved by the click handler, so at i 0 this only asks for a
     * repeat. Later calls compare the current entry with it. A mismatch shows a toast but keeps
     * the fields and the stored first entry, so the next press compares again.
     */
    private void confirmcode_init() {
        if (i == 0) {
            hint_textV.setText("请再次输入");
            clearEdit();
        } else {
            String password = getPassword();
            if (ppsp.getPassword().equals(password)) {
                progressDialog = ProgressDialog.show(this, null, "正在设置支付密码...", true,
                        false);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                try {
                    params.put("password", ppsp.getPassword());
                    new Thread(new mThread()).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /*
     * 设置支付密码
     */
    private class mThread implements Runnable {
        
        /**
         * Posts the stored password to /user/savepaypwd. A body of "false" is treated like a
         * connection error. "901"/"902" go to login, and JSON result "1" marks the payment
         * password configured and device binding allowed. Any other result saves the server
         * message into usp and sends FAILURE.
         */
        @Override
        public void run() {
            String returninfo = null;
            try {
                returninfo = pUtil.sendPOSTRequestHttpClient(ConstantInterface.getUrl() +
                        "/user/savepaypwd", params, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msgMessage = new Message();
            JSONObject obj;
            String result, message;
            if (returninfo == null || returninfo.equals("false")) {
                msgMessage.what = ERROR_CONN;
                mHandle.sendMessage(msgMessage);
            } else {
                if (returninfo.equals("901")) {
                    msgMessage.what = TO_LOGIN;
                    mHandle.sendMessage(msgMessage);
                } else if (returninfo.equals("902")) {
                    msgMessage.what = NOT_LOGIN;
                    mHandle.sendMessage(msgMessage);
                } else {
                    try {
                        obj = new JSONObject(returninfo);
                        result = obj.getString("result");
                        message = obj.getString("message");
                        if (result.equals("1")) {
                            // usp is replaced from this worker thread; the handler's FAILURE case
                            // reads the message back from the same object.
                            usp = new UserSharedPrefs(setCodeActivity.this);
                            usp.openEditor();
                            usp.setPaypwdconfig("true");
                            /* 设置支付密码之后可以直接绑定 */
                            usp.setDevicebind("true");
                            usp.closeEditor();
                            msgMessage.what = SUCCESS;
                            mHandle.sendMessage(msgMessage);
                        } else {
                            usp = new UserSharedPrefs(setCodeActivity.this);
                            usp.openEditor();
                            usp.setMessage(message);
                            usp.closeEditor();
                            msgMessage.what = FAILURE;
                            mHandle.sendMessage(msgMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, unrepeated back press is acted on: the dialog is dismissed, "forget"
        // mode needs a double press, and other modes finish at once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if ("forget".equals(tag)) {
                exitBy2Click();
            } else {
                finish();
            }
        }
        
        return false;
    }
    
    /*
     * 再按一次退出本APP
     */
    private void exitBy2Click() {
        // The first press arms isExit and schedules a Timer, on its own thread, to clear it after
        // 2000 ms. A second press inside that window broadcasts a "finish" intent through the
        // application context.
        if (isExit == false) {
            isExit = true;
            Toast.makeText(this, "再按一次退出我的钱包", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            getApplicationContext().sendBroadcast(new Intent("finish"));
        }
    }
    
    /**
     * Rebuilds every helper and the params map on each call, and also rereads TAG. onCreate calls
     * it, and so do the server error cases 95 to 98.
     */
    private void Init() {
        inputBox = new PWDInputBox(this ,getWindow());
        ppsp = new PayPasswordSharedPrefs(this);
        pUtil = new PostUtil(this);
        params = new HashMap<String, String>();
        mspf = getSharedPreferences("lock_key", MODE_PRIVATE);
        usp = new UserSharedPrefs(this);
        preferences = getSharedPreferences(usp.getUsername() + MainActivity.LOCK,
                MODE_PRIVATE);
        tag = getIntent().getStringExtra("TAG");
        // Setup mode asks the server whether a payment password exists; the handler then hides
        // progress_pay and makes submit usable.
        if (tag == null) {
            /* 调取服务器查看是否设置过支付密码 */
            new Thread(new IsPayThread()).start();
            hint_llayout.setVisibility(View.VISIBLE);
            note_content_textV.setText("此支付密码在大额消费时需确认输入，请妥善保管");
        } else if (tag.equals("forget")) {
            forgetpaycpwd_textV.setVisibility(View.VISIBLE);
            bar_container.setVisibility(View.GONE);
            bar_title.setText("支付密码验证");
            hint_textV.setText("请输入支付密码");
            clearEdit();
        } else {
            forgetpaycpwd_textV.setVisibility(View.VISIBLE);
            bar_title.setText("支付密码修改");
            hint_textV.setText("请输入原支付密码");
            // Modify mode always restarts at the old-password step, which is why an error rerun of
            // Init resets the flow.
            i = 0;
            clearEdit();
        }
    }
    
    /*
     * 判断支付密码是否已经设置过
     */
    private class IsPayThread implements Runnable {
        
        @Override
        public void run() {
            String returninfo = null;
            // Replaces the shared params with an empty map, so this check posts no form fields.
            params = new HashMap<String, String>();
            try {
                returninfo = pUtil.sendPOSTRequestHttpClient(ConstantInterface.getUrl() +
                        "/user/ispaypwdconfig", params, 1);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            Message msgMessage = new Message();
            if (returninfo == null) {
                msgMessage.what = ERROR_CONN;
                mHandle.sendMessage(msgMessage);
            } else {
                if (returninfo.equals("901")) {
                    msgMessage.what = TO_LOGIN;
                    mHandle.sendMessage(msgMessage);
                } else if (returninfo.equals("902")) {
                    msgMessage.what = NOT_LOGIN;
                    mHandle.sendMessage(msgMessage);
                } else {
                    JSONObject json;
                    String sresult;
                    try {
                        json = new JSONObject(returninfo);
                        sresult = json.getString("result");
                        // Result "1" sends IS_PAY and anything else sends NOT_PAY, but the handler
                        // treats both the same.
                        if (sresult.equals("1")) {
                            msgMessage.what = IS_PAY;
                            mHandle.sendMessage(msgMessage);
                        } else {
                            msgMessage.what = NOT_PAY;
                            mHandle.sendMessage(msgMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
