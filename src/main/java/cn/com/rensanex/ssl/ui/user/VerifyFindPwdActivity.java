/*
 * Checks the verification code the user types during password recovery, then moves on to setting a
 * new password. onCreate inflates the layout and runs initView, initListener and initData in that
 * order, so the views exist before the listener and the countdown use them. initData starts a
 * 150-second countdown that shows the seconds left and, when it ends, clears the input and calls
 * setRightButtonNotEnable. The header's right button calls onClick, which opens
 * SetNewPasswordActivity only when the trimmed input equals application.checkCode.
 */
package cn.com.rensanex.ssl.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ui.BaseActivity;

public class VerifyFindPwdActivity extends BaseActivity implements View.OnClickListener {

    private Button mBtnHeadRight;
    private EditText mEtCheckCode;
    private TextView mTvCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        mBtnHeadRight = (Button) findViewById(R.id.right_button);
        mEtCheckCode = (EditText) findViewById(R.id.et_check_code);
        mTvCountDown = (TextView) findViewById(R.id.tv_count_down);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtnHeadRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        setBarTitle("身份验证");
        // The timer runs for 150 * 1000 = 150,000 ms and ticks every 1,000 ms.
        new CountDownTimer(150 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The seconds come from integer division, so 149,600 ms left is shown as 149.
                mTvCountDown.setText(Html.fromHtml("若您的手机没有收到验证码，" +
                        "系统将在<font color=#dc2626>" + millisUntilFinished / 1000 + "</font>秒后重新发送"));
            }

            public void onFinish() {
                mTvCountDown.setText("本条验证码已失效，请返回重新获取");
                mEtCheckCode.setText("");
                setRightButtonNotEnable();
            }
        }.start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_button:
                String checkCode = mEtCheckCode.getText().toString().trim();
                // Input that is empty or only whitespace is trimmed to an empty string, so it gets
                // the error toast and the field gets focus back.
                if (TextUtils.isEmpty(checkCode)){
                    showToast(R.string.error_check_code);
                    mEtCheckCode.setFocusable(true);
                    mEtCheckCode.requestFocus();
                }else if (!application.checkCode.equals(checkCode)){
                    showToast(R.string.error_check_code_expr);
                }else{
                    startActivity(new Intent(mContext, SetNewPasswordActivity.class));
                    // Finishing here means the back key on the new-password screen does not return
                    // to this check.
                    finish();
                }
                break;
        }
    }
}
