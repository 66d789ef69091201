/*
 * Collects a feedback title, content and category and submits them to the "S_FeedBack" web
 * service. The radio group listener keeps the chosen category code in type. The right bar button
 * calls feedback, which checks both text fields, sends them with the current user's ID and shows a
 * loading dialog until the callback runs. The callback parses the reply as a Bean and closes the
 * screen only when its state is 1.
 */
package cn.com.rensanex.ssl.ui.advice;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 意见反馈
 *
 */
public class AdviceActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.right_button)
    private Button rightButton;
    @ViewInject(R.id.radioGroup)
    private RadioGroup radioGroup;
    @ViewInject(R.id.title)
    private EditText title;
    @ViewInject(R.id.content)
    private EditText content;

    /**
     * Category code sent as "Type". Its default equals the radiobutton1 case, so a submit without
     * touching the group sends the same code as picking that option.
     */
    int type = 286;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after the layout is set because it registers the listener on the injected
        // radioGroup.
        setLayout(this, R.layout.activity_advice);
        setBarTitle("我要建议");
        initView();
    }

    @Override
    public void initView() {
        radioGroup.setOnCheckedChangeListener(this);
    }
    /**
     * xUtils binds this method to the right_button click by its id, so no listener is set by hand.
     */
    @OnClick(R.id.right_button)
    public void onClickRightBtn(View v) {
        feedback();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id falls to default and leaves type at its previous value.
        switch (checkedId) {
            case R.id.radiobutton1:
                type = 286;
                break;
            case R.id.radiobutton2:
                type = 284;
                break;
            case R.id.radiobutton3:
                type = 285;
                break;
            case R.id.radiobutton4:
                type = 287;
                break;
            default:
                break;
        }
    }

    /**
     * 意见反馈
     */
    public void feedback() {
        // Trimming makes whitespace-only input count as empty in the checks below.
        String tvTitle = title.getText().toString().trim();
        String tvContent = content.getText().toString().trim();
        // Title is checked before content, so at most one prompt toast appears per attempt and
        // nothing is sent.
        if("".equals(tvTitle)){
            application.showToast(mContext, "请输入建议标题");
        }else if("".equals(tvContent)){
            application.showToast(mContext, "请输入建议内容");
        }else{
            HashMap<String, Object> map = new HashMap<String, Object>();
            // getUser_2() must return a user here, since getID is called on it directly.
            map.put("UserID", application.getUser_2().getID());
            map.put("Title", tvTitle);
            map.put("Content", tvContent);
            map.put("Type", type);
            showDialog("正在努力加载中");
            WebServiceUtils.callWebService("S_FeedBack", map, new WebServiceUtils.WebServiceCallBack() {
                @Override
                public void callBack(Object result) {
                    Log.i("info", String.valueOf(result));
                    // The dialog is dismissed before the null check, so it also closes when no
                    // reply arrives.
                    dismissDialog();
                    if (result != null) {
                        Bean bean = JSON.parseObject(result.toString(), Bean.class);
                        // State 0 keeps the form open for a retry, 1 shows success and finishes
                        // the activity, and any other state does nothing visible.
                        switch (bean.getState()) {
                            case 0:
                                application.showToast(mContext, "建议提交失败，请重试");
                                break;
                            case 1:
                                application.showToast(mContext, "建议提交成功");
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                }
                @Override
                public Context connectException() {
                    return mContext;
                }
            });
        }
    }
}
