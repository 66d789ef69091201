/*
 * Logs a user in. The button saves the typed username and password to two preference stores, shows
 * a progress dialog and posts the credentials with device data on a background thread. mThread
 * parses the reply, stores the returned account flags or the error message in UserSharedPrefs, and
 * sends one of three message codes to mHandle. mHandle runs on the main thread, dismisses the
 * dialog, and either opens MainActivity_SHWX or shows a toast. onCreate must call findViews before
 * Init, because Init fills the fields from saved values.
 */
package com.selrora;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.SimUtil;
import com.database.UserSharedPrefs;
import com.entity.ConstantInterface;
import com.syveto.R;
import com.welleNia.PostUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity2 {
    private Button login_btn;
    private EditText username_textV;
    private EditText password_textV;//密码
    private TextView register_textV;
    private TextView forgetpassword_textV;
    private String s_username;
    private String s_password;
    private String money;
    /**
     * Filled on the worker thread just before each request; the same map is reused across
     * attempts, so put overwrites the earlier values instead of adding new ones.
     */
    private Map<String,String> params;
    private PostUtil pUtil;
    private UserSharedPrefs usp;
    private SimUtil simU;
    private ProgressDialog progressDialog;
    /**
     * sp is the "user_pay_login" store written on each login tap, while us and usp are separate
     * UserSharedPrefs handles to the same account data.
     */
    SharedPreferences sp;
    UserSharedPrefs us;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("user_pay_login", MODE_PRIVATE);
        us = new UserSharedPrefs(this);
        setContentView(R.layout.login);
        findViews();
        Init();
        BindListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses any open dialog and calls the app-wide exit; every key, back included,
        // returns false.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(progressDialog != null){
                progressDialog.dismiss();
            }
            ActivityManager.getInstance().exit();
        }
        return false;
    }
    /**
     * 初始化
     */
    private void Init() {
        pUtil = new PostUtil(this);
        usp = new UserSharedPrefs(this);
        params = new HashMap<String, String>();
        simU = new SimUtil(this);
        // Pre-fills the form from the last saved credentials, which a rejected login resets to
        // empty strings.
        username_textV.setText(usp.getUsername());
        password_textV.setText(usp.getPassword());
        if(usp.getCookie() != null && !usp.getCookie().equals("")){
            LogUtils.d("usp.getCookie() is set");
        }
    }

    /**
     * 监听控件
     */
    private void BindListener() {
        login_btn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // When hasNetBeforeCall returns false, this handler does nothing further.
                if(!hasNetBeforeCall()){
                }else {
                    s_username = username_textV.getText().toString().trim();
                    s_password = password_textV.getText().toString().trim();
                    // The credentials are stored before the request is sent; on a rejection only
                    // usp is cleared, so sp keeps what was typed.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("username", s_username);
                    editor.putString("password", s_password);
                    editor.commit();

                    us.openEditor();
                    us.setUsername(s_username);
                    us.setPassword(s_password);
                    us.closeEditor();
                    Log.e("user", "s_username="+s_username);
                    // The dialog is created with cancelable false and then made cancelable, so
                    // back can close it but a touch outside cannot.
                    progressDialog = ProgressDialog.show(
                            LoginActivity.this, null, "正在登录中...", true, false);
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    // The request runs off the main thread, and its outcome comes back only as a
                    // message to mHandle.
                    new Thread(new mThread()).start();

                }
            }
        });
        register_textV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this,RegisterUserActivity.class);
                startActivityForResult(intent, 1996619776);
            }
        });
        forgetpassword_textV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(ForgetLoginPWDFirstActivity.class);
            }
        });
        
    }
    private Handler mHandle = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.dismiss();
            if(progressDialog != null){
                progressDialog.dismiss();
            }
            // The codes match the ones mThread sends: success opens the main screen and finishes
            // this one, a rejection shows the server message saved in usp, and a network failure
            // shows a fixed text.
            switch (msg.what) {
                case 1996750851:
                    Intent intent = new Intent(LoginActivity.this,MainActivity_SHWX.class);
                    sp.edit().putBoolean("login_state", false);
                    startActivity(intent);
                    finish();
                    break;
                case 1996750852:
                    Toast.makeText(getBaseContext(), usp.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                case 1996750853:
                    Toast.makeText(getBaseContext(),getResources().getString(R.string.failure_netproblem), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    
    /**
     * 子线程逻辑
     */
    private class mThread implements  Runnable{

        @Override
        public void run() {

            // Reads s_username and s_password, which the click handler set before starting this
            // thread.
            params.put("username",s_username);
            params.put("password",s_password);
            params.put("deviceid", simU.getDeviceid());
            params.put("mactype", simU.getMactype());
            LogUtils.d("mactype="+simU.getMactype());
            // Stays null if the request throws, and the check below treats that the same as a
            // literal "false" reply, as a network failure.
            String result = null;
            try {
                result = pUtil.sendPOSTRequestHttpClient(ConstantInterface.getUrl()+"/login/do", params, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //网络错误
            if(result == null || result.equals("false")){
                Message msgMessage = new Message();
                msgMessage.what = 1996750853;
                mHandle.sendMessage(msgMessage);
            }else {

                try {
                    JSONObject jsonResult = new JSONObject(result);
                    JSONObject jsonData = new JSONObject();
                    String resultString = jsonResult.getString("result");
                    String messageString = jsonResult.getString("message");

                    // Only result "1" counts as success; each data key is read with getString, so
                    // a missing key throws into the catch below.
                    if(resultString.equals("1")){//成功
                        //取得data json.
                        jsonData = jsonResult.getJSONObject("data");
                        String paypwdconfig_flag = jsonData.getString("paypwdconfig");
                        String devicebind_flag = jsonData.getString("devicebind");
                        String mobile = jsonData.getString("mobile");
                        String idcardflag= jsonData.getString("idcardflag");
                        String idcardgrant= jsonData.getString("idcardgrant");
                        //存到userSharedPrefs
                        usp.openEditor();
                        usp.setPassword(s_password);
                        usp.setUsername(s_username);
                        usp.setPaypwdconfig(paypwdconfig_flag);
                        usp.setDevicebind(devicebind_flag);
                        usp.setMobile(mobile);
                        usp.setIdcardflag(idcardflag);
                        usp.setIdcardgrant(idcardgrant);
                        usp.closeEditor();
                        Message msgMessage = new Message();
                        msgMessage.what = 1996750851;
                        mHandle.sendMessage(msgMessage);
                    }else {//密码错误等
                        Message msgMessage = new Message();
                        // On a rejection the stored message is what mHandle will show, and the
                        // saved username and password are blanked so the form starts empty next
                        // time.
                        usp = new UserSharedPrefs(LoginActivity.this);
                        usp.openEditor();
                        usp.setMessage(messageString);
                        usp.setPassword("");
                        usp.setUsername("");
                        usp.closeEditor();
                        msgMessage.what = 1996750852;
                        mHandle.sendMessage(msgMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

        }

    }

    /**
     * 找到控件
     */
    private void findViews() {
        login_btn = (Button) findViewById(R.id.login_btn);
        username_textV = (EditText) findViewById(R.id.username_textV);
        password_textV = (EditText) findViewById(R.id.password_textV);
        register_textV = (TextView) findViewById(R.id.register_textV);
        forgetpassword_textV = (TextView) findViewById(R.id.forgetpassword_textV);
        
        
    } 

}
