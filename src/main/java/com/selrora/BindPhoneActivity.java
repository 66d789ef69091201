/*
 * Binds the device to the user's phone by an SMS code. The send button starts a background POST to
 * /user/receivemsgcode and a 60-second countdown. The submit button posts the typed code to
 * /user/binddevice on another thread. Both worker threads turn the server reply into a Message
 * whose what value picks a branch in mHandle. mHandle was created on the main thread and shows
 * toasts, opens other screens, or registers an SMSReceiver built with mHandle. When the handler
 * gets a message carrying SMS text, it fills the code field. smsReceiver is unregistered in
 * onDestroy.
 */
package com.selrora;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.SMSReceiver;
import com.database.UserSharedPrefs;
import com.entity.ConstantInterface;
import com.syveto.R;
import com.welleNia.PostUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener
{

    private Button send_btn;
    private Button submit_btn;
    private Button bar_back;
    private TextView bar_title;
    private EditText inputcode_editT;
    /**
     * Request body shared by both POSTs. Only BindPhone puts "msgcode" into it, so later requests
     * carry the last code entered.
     */
    private Map<String, String> params;
    private PostUtil pUtil;
    private UserSharedPrefs usp;
    /**
     * Receiver currently registered, or null. It is replaced on each accepted code request and
     * unregistered in onDestroy.
     */
    private SMSReceiver smsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone);
        findViews();
        BindListener();
        // Init runs after the listeners are attached. Clicks cannot be handled until onCreate
        // returns, so params, pUtil and usp are ready by then.
        Init();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The null check is needed because a receiver exists only after the server has accepted a
        // code request.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

    private void findViews()
    {
        send_btn = (Button) findViewById(R.id.send_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        bar_back = (Button) findViewById(R.id.bar_back);
        bar_title = (TextView) findViewById(R.id.bar_title);
        inputcode_editT = (EditText) findViewById(R.id.inputcode_editT);
    }

    private void BindListener()
    {
        send_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        bar_back.setOnClickListener(this);
    }

    private void Init()
    {
        bar_title.setText("绑定手机");
        params = new HashMap<String, String>();
        pUtil = new PostUtil(BindPhoneActivity.this);
        usp = new UserSharedPrefs(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.send_btn://发送短信
                if (hasNetBeforeCall())
                {
                    sendVerifiCode();
                    // The countdown starts at once, whatever the request's outcome, so the button
                    // stays locked for the full minute.
                    CountdownTimer();
                }

                break;
            case R.id.submit_btn:
                if (hasNetBeforeCall())
                {
                    BindPhone();

                }

                break;
            case R.id.bar_back:
                finish();
                break;
        }

    }

    /**
     * 绑定手机
     */
    private void BindPhone()
    {
        String msgcode = inputcode_editT.getText().toString();

        // Empty input is rejected with a toast. Otherwise the POST runs on a new thread, because
        // sendPOSTRequestHttpClient returns the reply directly and must not block the UI thread.
        if (msgcode.length() == 0)
        {
            Toast.makeText(getApplicationContext(), "请输入数字验证码", Toast.LENGTH_SHORT).show();
        }

        else
        {
            new Thread(new Runnable() {

                @Override
                public void run()
                {
                    String resultInfo = null;
                    try
                    {

                        params.put("msgcode", inputcode_editT.getText().toString().trim());

                        resultInfo = pUtil.sendPOSTRequestHttpClient(ConstantInterface
                                .getUrl() + "/user/binddevice", params, 1);
                        LogUtils.d("resultInfo=" + resultInfo);

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    Message msgMessage = new Message();
                    // A null reply (the request threw) or "false" maps to the request-failure
                    // branch. The plain-text replies "901" and "902" are checked before any JSON
                    // parsing. Any other reply is read as JSON with "result" and "message".
                    if (resultInfo != null && !resultInfo.equals("false"))
                    {
                        if (resultInfo.equals("901"))
                        {
                            msgMessage.what = 1996750857;
                        }else if(resultInfo.equals("902")){
                            msgMessage.what=1996750933;
                        }else
                        {
                            try
                            {
                                JSONObject obj = new JSONObject(resultInfo);
                                String result = obj.getString("result");
                                String message = obj.getString("message");
                                Bundle mBundle = new Bundle();
                                mBundle.putString("message", message);
                                msgMessage.setData(mBundle);
                                // The server message is kept in the bundle for every branch. For
                                // example, {"result":"1","message":"ok"} stores the device-bind
                                // flag and selects the branch that opens myWalletActivity. A
                                // result not listed leaves what at 0, which mHandle does not
                                // handle.
                                switch (Integer.parseInt(result))
                                {
                                    case 1:
                                        msgMessage.what = 1996750870;
                                        // The flag is written here on the worker thread before the
                                        // message is sent, so it is stored before the wallet
                                        // screen opens.
                                        usp.openEditor();
                                        usp.setDevicebind("true");
                                        usp.closeEditor();
                                        break;
                                    case 95:
                                        msgMessage.what = 1996750872;
                                        break;
                                    case 98:
                                        msgMessage.what = 1996750873;
                                        break;
                                    case 99:
                                        msgMessage.what = 1996750880;
                                        break;
                                    case 0:
                                        msgMessage.what = 1996750871;
                                        break;


                                }

                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }

                        }

                    } else
                    {
                        msgMessage.what = 1996750853;

                    }

                    // A message is sent in every case, even after a parse failure; that message
                    // then has what 0 and is ignored.
                    mHandle.sendMessage(msgMessage);
                }
            }).start();
        }

    }

    /**
     * 提交获取数字验证码请求
     */
    private void sendVerifiCode()
    {
     
        new Thread(new ReceiveMsgcodeThread()).start();
    }

    /**
     * 从短信内容中提取验证码
     * 
     * @return 验证码
     * 
     */
    private String getVerificationCode(String matcherCode)
    {
        // Returns the text between the first colon and the next comma. For example,
        // "code:4821,valid" gives "4821". Text without a colon gives "".
        String returnCode = "";
        if (matcherCode.contains(":"))
        {
            returnCode = matcherCode.split(":")[1].split(",")[0].toString();
        }

        return returnCode;
    }

    private void CountdownTimer()
    {
        // Runs for 60000 ms in total with a tick every 1000 ms. Integer division truncates, so
        // 59999 ms remaining shows "59秒".
        new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished)
            {
                // Clickability is cleared on every tick and restored only in onFinish, which
                // blocks repeat sends during the countdown.
                send_btn.setClickable(false);
                send_btn.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish()
            {
                send_btn.setText("重新发送");
                send_btn.setClickable(true);
            }
        }.start();
    }


    /**
     * Handles the code-request reply the same way as BindPhone, except that result is compared as
     * a string and the message text is not used.
     */
    private class ReceiveMsgcodeThread implements Runnable
    {

        @Override
        public void run()
        {
            String resultInfo = null;
            try
            {
                resultInfo = pUtil.sendPOSTRequestHttpClient(ConstantInterface
                        .getUrl() + "/user/receivemsgcode", params, 1);
                LogUtils.d("resultInfo=" + resultInfo);

            } catch (Exception e)
            {
                e.printStackTrace();
            }

            Message msgMessage = new Message();
            if (resultInfo != null && !resultInfo.equals("false"))
            {
                if (resultInfo.equals("901"))
                {
                    msgMessage.what = 1996750857;
                }else if(resultInfo.equals("902")){
                    msgMessage.what=1996750933;
                }else{
                    try
                    {
                        JSONObject obj = new JSONObject(resultInfo);
                        String result = obj.getString("result");
                        String message = obj.getString("message");
                        // The checks are independent ifs, so a result other than "1", "98" or "99"
                        // leaves what at 0, and mHandle ignores it.
                        if (result.equals("1"))
                            msgMessage.what = 1996750866;
                        if (result.equals("98"))
                            msgMessage.what = 1996750868;

                        if (result.equals("99"))
                            msgMessage.what = 1996750867;
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                }

            } else
            {
                msgMessage.what = 1996750853;

            }

            mHandle.sendMessage(msgMessage);

        }

    }

    private Handler mHandle = new Handler() {
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            Bundle bundle = new Bundle();
            String message = null;
            switch (msg.what)
            {
                // The worker threads in this class never send this value. The SMS text arrives in
                // the "smsContent" extra and is cut down by getVerificationCode before filling the
                // input.
                case 1996750869:
                    String smsContent = msg.getData().getString("smsContent");
                    String VerificationCode = getVerificationCode(smsContent);
                    inputcode_editT.setText(VerificationCode);
                    

                    break;
                // Once the server accepts the code request, a receiver for incoming SMS is
                // registered so the code can be filled in; each accepted request replaces the
                // previous one.
                case 1996750866:
                    new Thread(new Runnable() {

                        @Override
                        public void run()
                        {
                            // 先注销上一次注册的接收器, 避免重复注册
                            if (smsReceiver != null) {
                                unregisterReceiver(smsReceiver);
                            }
                            smsReceiver = new SMSReceiver(mHandle);
                            IntentFilter filter = new IntentFilter();
                            // This is the system broadcast action delivered when an SMS arrives.
                            filter.addAction("android.provider.Telephony.SMS_RECEIVED");

                            registerReceiver(smsReceiver, filter);

                        }
                    }).start();
                    break;
                case 1996750867:
                    Toast.makeText(BindPhoneActivity.this, "短信网关问题，短信发送失败", Toast.LENGTH_SHORT).show();

                    break;
                case 1996750868:
                    Toast.makeText(BindPhoneActivity.this, "用户未绑定手机号", Toast.LENGTH_SHORT).show();
                    break;
                // On a successful bind the server message is shown, the wallet screen is opened,
                // and this screen is finished.
                case 1996750870:
                    message = msg.getData().getString("message");
                    Toast.makeText(BindPhoneActivity.this, message, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(BindPhoneActivity.this, myWalletActivity.class);
                    startActivity(intent);
                    finish();

                    break;
                // 显示服务器返回的提示信息
                case 1996750871:
                case 1996750872:
                case 1996750873:
                case 1996750880:
                    message = msg.getData().getString("message");
                    Toast.makeText(BindPhoneActivity.this, message, Toast.LENGTH_SHORT).show();

                    break;
                // Both session-error replies show their own text and then start the activity that
                // handles "com.view.my_action"; 902 uses login_another and 901 uses login_timeout.
                case 1996750933:
                	 toast(getResources().getString(R.string.login_another));
                     startActivity(new Intent("com.view.my_action"));
                	break;
                case 1996750857:
                    toast(getResources().getString(R.string.login_timeout));
                    startActivity(new Intent("com.view.my_action"));

                    break;

                // Reached when the reply is null or "false".
                case 1996750853:
                    Toast.makeText(BindPhoneActivity.this, getResources().getString(R.string.request_failure), Toast.LENGTH_SHORT).show();
                    break;


            }

        }
    };

}
