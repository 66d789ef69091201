/*
 * Runs a recharge screen where the user enters an amount, picks a payment method from a list and
 * starts a payment. Work moves between the main thread and worker threads. Clicks and validation
 * happen on the main thread. The activity query, order creation, payment and result query each run
 * on a new thread and report back by sending numbered messages to mHandler, which updates the UI
 * and starts the next step. Fields such as flowid, info, rechargeMoney, rechargetype and index are
 * written by one step and read by a later one, so the steps must run in that order: query
 * activities, create the order, pay, then query the result.
 */
package com.selrora;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.Result;
import com.alipay.android.app.sdk.AliPay;
import com.bestpay.plugin.Plugin;
import com.database.UserSharedPrefs;
import com.domain.RedBagActivityEntity;
import com.entity.ConstantInterface;
import com.syveto.R;
import com.example.bestpaytest.Util;
import com.welleNia.PostUtil;
import com.lidroid.xutils.util.LogUtils;
import com.model.ProgressDialogManage;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面
 */
public class ReChargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the running activity in onCreate so other code can reach it through this static
     * field.
     */
    public static ReChargeActivity instance = null;

    private Button bar_back;
    private TextView bar_title;
    private EditText recharge_money;
    private ListView listView_payType;
    private Button pay_button;
    /**
     * Adapter position of the chosen payment row. It starts at 0, so the first row is checked when
     * the list is built, and pay_button_deal uses it to find the chosen row's view.
     */
    private int selectRechargeIndex = 0;

    private ProgressDialogManage dialogM;
    private ProgressDialog progressDialog;
    private PostUtil pUtil;
    private UserSharedPrefs usp;

    /**
     * Set by createRechargeOrder from the server response; later sent as ORDERSEQ in pay() and as
     * the flowid parameter in queryOrderStatus.
     */
    private String flowid;// 流水ID
    /**
     * Also set by createRechargeOrder; startPay hands it unchanged to AliPay.pay.
     */
    private String info;// 支付宝调起sdk的info
    private String sign;// 签名信息
    private String OrderReqtranseq;
    /**
     * Set to "alipay" or "bestpay" in pay_button_deal. The handler and createRechargeOrder branch
     * only on these two values.
     */
    private String rechargetype;// 支付类型（支付宝、翼支付）

    /**
     * Filled by queryAllRechargeActivity each time the server answers with result "1"; each call
     * replaces the previous list.
     */
    public static List<RedBagActivityEntity> alldata;
    public static String datasize;// 当前正在进行中的充值活动数量（不为0代表有，为0代表没有）

    /**
     * Read from the amount field by createRechargeOrder. It is reused later as the BestPay order
     * amount and as "paysum" for the success screen.
     */
    private String rechargeMoney; // 充值金额
    /**
     * Counts "901" replies from the activity query. It is incremented before 1996750857 is sent
     * and reset to 0 by the login broadcasts.
     */
    private int index = 0;

    /**
     * Sent by the BestPay ordering thread in pay(); these two codes are kept apart from the large
     * numeric codes used elsewhere.
     */
    static final int ORDER_FAIL = -1;// 下单失败
    static final int ORDER_SUCCESS = 0;// 下单成功

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * every case below runs on the main thread, even when the message comes from a worker.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any reply ends the current wait, so both kinds of progress dialog are closed before
            // the message is looked at.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            dialogM.CancelDialog();
            String message = null;
            // For ORDER_SUCCESS, obj is a Hashtable, so this cast throws ClassCastException. It is
            // swallowed and message stays null, which is harmless because only 1996750852 uses
            // message.
            try {
                message = (String) msg.obj;
            } catch (Exception e) {
            }

            Bundle mBundle = new Bundle();
            switch (msg.what) {
                case ORDER_FAIL:
                    Toast.makeText(ReChargeActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
                    break;
                case ORDER_SUCCESS:
                    // obj here is the order table built in pay(), passed unchanged to the BestPay
                    // plugin.
                    Plugin.pay(ReChargeActivity.this, (Hashtable<String, String>) msg.obj);
                    break;
                // Sent by createRechargeOrder only after flowid, info and sign are stored, so the
                // payment step can read them.
                case 1996750851:
                    // success
                    LogUtils.d("success create");
                    if (rechargetype.equals("alipay")) {
                        ReChargeActivity.this.startPay();
                    } else if (rechargetype.equals("bestpay")) {
                        ReChargeActivity.this.startBestPay();
                    }
                    break;
                // message holds the server's "message" text from a result query that did not
                // return "1".
                case 1996750852:
                    Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
                    break;
                case 1996750853:
                    Toast.makeText(getBaseContext(), "网络连接错误,请重新尝试！",
                            Toast.LENGTH_SHORT).show();
                    break;
                // The Bundle carries "balance" and "paysum" from queryOrderStatus. Request code
                // 1996554243 keeps onActivityResult from showing the payment dialog when this
                // screen returns.
                case 1996750903:
                    // 跳转至充值成功页面
                    mBundle = msg.getData();
                    Intent intent = new Intent(
                            ReChargeActivity.this,
                            RechargeSuccess.class);
                    intent.putExtras(mBundle);
                    startActivityForResult(intent, 1996554243);
                    break;
                case 1996750857:
                    // queryAllRechargeActivity has already incremented index. On the first "901"
                    // it is 1, so the login service is started and index becomes 2. A later "901"
                    // before any login broadcast finds index at 3 or more and sends the user to
                    // "com.view.my_action" instead.
                    if (index == 1) {
                        Intent intent5 = new Intent(ReChargeActivity.this, com.service.LoginService.class);
                        startService(intent5);
                        index++;

                    } else {
                        toast(getResources()
                                .getString(R.string.login_timeout));
                        Intent intent01 = new Intent("com.view.my_action");
                        startActivity(intent01);
                    }
                    break;
                case 1996750904:
                    Toast.makeText(getBaseContext(), "请输入大于0元的金额！",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1996750905:
                    Toast.makeText(getBaseContext(), "金额格式错误！必须是数字哦！",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1996750912:
                    Toast.makeText(getBaseContext(), "订单生成错误！请重新尝试！",
                            Toast.LENGTH_SHORT).show();
                    break;

                case 1996750930:
                    mBundle = msg.getData();
                    // Integer.parseInt needs the server's datasize to be a decimal integer string.
                    // For example, "0" goes straight to order creation and "2" opens the activity
                    // selection screen.
                    int datasize = Integer.parseInt(mBundle.getString("datasize"));
                    if (datasize <= 0) {
                        progressDialog = ProgressDialog.show(ReChargeActivity.this, null, "正在生成订单...",
                                true, false);
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        new Thread(new mThread()).start();
                    } else {
                        // The selection screen gets the same Bundle (datasize, money, alldata)
                        // plus the chosen payment type.
                        mBundle.putString("rechargetype", rechargetype);
                        Intent intent2 = new Intent(
                                ReChargeActivity.this,
                                RechargeActivityActivity.class);
                        intent2.putExtras(mBundle);
                        startActivityForResult(intent2,
                                1996554243);
                    }

                    break;

                // Sent when the activity query answered with a result code other than "1"; the
                // order is created without the selection screen.
                case 1996750931:
                    progressDialog = ProgressDialog.show(ReChargeActivity.this,
                            null, "正在生成订单...", true, false);
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    new Thread(new mThread()).start();
                    break;

                case 1996750902:// 支付宝支付结果回调
                    LogUtils.d("支付宝充值result : " + msg.obj);
                    Result result = new Result((String) msg.obj);
                    result.parseResult();
                    // The reply is treated as paid only when result.resultInt equals "9000"; any
                    // other value shows resultStatus in a toast.
                    if ("9000".equals(result.resultInt)) {
                        progressDialog = ProgressDialog.show(ReChargeActivity.this, null, "正在查询充值结果...",
                                true, false);
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        queryOrderStatusThread mThread = new queryOrderStatusThread();
                        Thread mThread2 = new Thread(mThread);
                        mThread2.start();
                    } else {
                        Toast.makeText(ReChargeActivity.this, "支付失败,原因是:" + result.resultStatus, Toast.LENGTH_LONG).show();
                        Log.e("result of this pay", "falied");
                    }
                    break;
                // Shows the login_another text and opens "com.view.my_action"; the case then falls
                // through to default, which only breaks.
                case 1996750933:
                    toast(getResources().getString(
                            R.string.login_another));
                    Intent intent_l = new Intent("com.view.my_action");
                    startActivity(intent_l);
                default:
                    break;
            }
        }
    };

    /**
     * findViews must run before BindListener and Init because both use the view fields. Init
     * creates pUtil, dialogM and usp, which the worker methods need.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge2);
        instance = this;
        findViews();
        BindListener();
        Init();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.com.chinarspay.ACTION_LOGIN_SUCCESS");
        intentFilter.addAction("cn.com.chinarspay.ACTION_LOGIN_FAIL");
        // loadReceiver also gets connectivity changes, but it only acts on the two login actions.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(loadReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate so the receiver is released with the
        // activity.
        unregisterReceiver(loadReceiver);
    }

    private void findViews() {
        bar_back = (Button) findViewById(R.id.bar_back);
        bar_title = (TextView) findViewById(R.id.bar_title);
        recharge_money = (EditText) findViewById(R.id.recharge_money);
        listView_payType = (ListView) findViewById(R.id.listView_payType);
        pay_button = (Button) findViewById(R.id.pay_button);
    }

    private void BindListener() {
        bar_back.setOnClickListener(this);
        pay_button.setOnClickListener(this);
        // Keeps the amount to at most two decimals and adds a leading zero before a leading dot.
        // The setText calls run afterTextChanged again, but the second pass finds nothing to
        // change, so it stops there.
        recharge_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = recharge_money.getText().toString();
                // 小数点的处理
                if (str.indexOf(".") == 0) {
                    str = "0" + str;
                    recharge_money.setText(str);
                    Selection.setSelection(recharge_money.getText(), str.length());
                }
                // Checked after the leading-zero fix, so the dot is at position 1 or later. For
                // example, "12.345" has the tail "345", longer than 2, and is cut to "12.34".
                if (str.indexOf(".") > 0) {
                    String poitString = str.substring(str.indexOf(".") + 1,
                            str.length());
                    if (poitString.length() > 2) {
                        str = str.substring(0, str.indexOf(".") + 3);
                        recharge_money.setText(str);
                        Selection.setSelection(recharge_money.getText(), str.length());
                    }
                }
            }
        });
    }

    private void Init() {
        bar_title.setText("充值");
        pUtil = new PostUtil(this);
        dialogM = new ProgressDialogManage(this);
        usp = new UserSharedPrefs(this);
        initPayListViewData();
    }

    private void initPayListViewData() {

        // The three arrays are parallel and indexed by the same i, so they must stay the same
        // length as pay_iconObject.
        Object[] pay_iconObject = new Object[]{R.drawable.bestpay_logo, R.drawable.rmb100};
        String[] pay_nameString = new String[]{"翼支付客户端支付", "现金充值"};
        String[] pay_tipsString = new String[]{"各大银行和支付宝均可充值，免手续费，首次使用需要下载支付插件",
                "向收款员出示二维码，交付现金充值"};

        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < pay_iconObject.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("pay_icon", pay_iconObject[i]);
            map.put("pay_name", pay_nameString[i]);
            map.put("pay_tips", pay_tipsString[i]);
            // SimpleAdapter binds a Boolean value to a Checkable view with setChecked, so only the
            // row at selectRechargeIndex starts checked.
            if (i == selectRechargeIndex) {
                map.put("pay_checked", true);
            } else {
                map.put("pay_checked", false);
            }
            listItem.add(map);
        }

        SimpleAdapter listItemAdapter = new SimpleAdapter(ReChargeActivity.this,
                listItem, R.layout.payment_list_item2, new String[]{"pay_icon",
                "pay_name", "pay_tips", "pay_checked"}, new int[]{
                R.id.pay_icon, R.id.pay_name, R.id.pay_tips,
                R.id.pay_checked});
        listView_payType.setAdapter(listItemAdapter);

        listView_payType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Records the tapped position for pay_button_deal. The loop then checks the tapped
                // row's radio button through arg1 and unchecks the other child rows that are
                // shown.
                selectRechargeIndex = position;
                for (int i = 0; i < arg0.getChildCount(); i++) {
                    if (i == position) {
                        RadioButton radioButton = (RadioButton) arg1.findViewById(R.id.pay_checked);
                        radioButton.setChecked(true);
                    } else {
                        View v = arg0.getChildAt(i);
                        RadioButton radioButton = (RadioButton) v.findViewById(R.id.pay_checked);
                        radioButton.setChecked(false);
                    }
                }
            }
        });
    }

    /**
     * AliPay.pay returns the payment result string, so the call runs on its own thread and the
     * result goes back to mHandler as 1996750902. The catch only covers creating and starting the
     * thread; the code inside run has no error handling.
     */
    public void startPay() {

        try {
            final String orderInfo = info;
            Thread payThread = new Thread() {
                public void run() {
                    AliPay alipay = new AliPay(ReChargeActivity.this, mHandler);
                    // 调用pay方法执行支付宝支付操作
                    String result = alipay.pay(orderInfo);
                    LogUtils.d("zzzzzzzzzzzzs: " + result);
                    Message msg = new Message();
                    msg.what = 1996750902;
                    msg.obj = result;
                    mHandler.sendMessage(msg);

                }
            };
            payThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();

            Message msg = new Message();
            msg.what = 1996750912;
            mHandler.sendMessage(msg);
        }
    }

    // 创建充值订单
    private void createRechargeOrder() {
        Map<String, String> params = new HashMap<String, String>();
        rechargeMoney = recharge_money.getText().toString();
        LogUtils.d("money:" + rechargeMoney);
        // A single Message is shared by all paths. That works only because each path sends it at
        // most once and then ends.
        Message msgMessage = new Message();
        try {
            double money = Double
                    .parseDouble(rechargeMoney);
            if (money <= 0) {
                // 判断金额大于0
                msgMessage.what = 1996750904;
                mHandler.sendMessage(msgMessage);
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            msgMessage.what = 1996750905;
            mHandler.sendMessage(msgMessage);
            return;
        }

        params.put("money", rechargeMoney);
        // "source" is only added for the two known payment types; any other rechargetype sends
        // just the money.
        if (rechargetype.equals("alipay")) {
            params.put("source", "支付宝充值");
        } else if (rechargetype.equals("bestpay")) {
            params.put("source", "翼支付充值");
        }
        String result = null;
        try {
            result = pUtil.sendPOSTRequestHttpClient(
                    ConstantInterface.getUrl() + "/recharge/createRechargeOrder",
                    params, 1);
            LogUtils.d("pppppppppppp : " + result);
        } catch (Exception e) {
            e.printStackTrace();
            msgMessage.what = 1996750912;
            mHandler.sendMessage(msgMessage);
            return;
        }
        if (result == null) {
            msgMessage.what = 1996750853;
            mHandler.sendMessage(msgMessage);
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                JSONObject data = new JSONObject();

                String code = obj.getString("result");
                String message = obj.getString("message");
                msgMessage.obj = message;
                // flowid, info and sign are all read before 1996750851 is sent. If one is missing,
                // getString throws JSONException and 1996750912 is sent instead, so the handler
                // never starts a payment without them.
                if (code.equals("1")) {
                    data = obj.getJSONObject("data");
                    // 获取订单的流水号flowid
                    flowid = data.getString("flowid");
                    info = data.getString("info");
                    sign = data.getString("sign");
                    msgMessage.what = 1996750851;
                    mHandler.sendMessage(msgMessage);
                } else {
                    msgMessage.what = 1996750912;
                    mHandler.sendMessage(msgMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                msgMessage.what = 1996750912;
                mHandler.sendMessage(msgMessage);
            }
        }
    }

    // 查询充值结果
    private void queryOrderStatus() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("flowid", flowid);
        String result = null;
        try {
            System.out.println("开始查询充值结果");
            result = pUtil.sendPOSTRequestHttpClient(
                    ConstantInterface.getUrl() + "/recharge/queryRechargeResult",
                    params, 1);
            LogUtils.d("pppppppppppp充值反馈 : " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msgMessage = new Message();
        if (result == null) {
            msgMessage.what = 1996750853;
            mHandler.sendMessage(msgMessage);
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                JSONObject data = new JSONObject();

                String code = obj.getString("result");
                String message = obj.getString("message");
                msgMessage.obj = message;
                if (code.equals("1")) {
                    data = obj.getJSONObject("data");
                    // 获取账户余额
                    String balance = data.getString("balance");
                    Bundle mBundle = new Bundle();
                    mBundle.putString("balance", balance);
                    mBundle.putString("paysum", rechargeMoney);
                    msgMessage.setData(mBundle);
                    msgMessage.what = 1996750903;
                    mHandler.sendMessage(msgMessage);
                } else {
                    msgMessage.what = 1996750852;
                    mHandler.sendMessage(msgMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                msgMessage.what = 1996750853;
                mHandler.sendMessage(msgMessage);
            }
        }
    }

    private boolean mBillPay = false;

    private final boolean mNeedOrder = true;

    // 查询参与的活动列表
    private void queryAllRechargeActivity() {
        Map<String, String> params = new HashMap<String, String>();

        String result = null;
        try {
            result = pUtil.sendPOSTRequestHttpClient(
                    ConstantInterface.getUrl() + "/redbag/queryAllRechargeActivity",
                    null, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("查询结果 :" + result);
        Message msgMessage = new Message();
        if (result == null) {
            System.out.println("结果为空");
            msgMessage.what = 1996750853;
            mHandler.sendMessage(msgMessage);
        } else {
            if (result.equals("901")) {
                index++;
                // Only the first "901" after a reset calls removeCookie between openEditor and
                // closeEditor; both branches then send the same 1996750857.
                if (index == 1) {

                    usp.openEditor();
                    usp.removeCookie();
                    usp.closeEditor();

                    msgMessage.what = 1996750857;
                    mHandler.sendMessage(msgMessage);
                    return;
                } else {
                    msgMessage.what = 1996750857;
                    mHandler.sendMessage(msgMessage);
                    return;
                }
            }

            try {

                JSONObject obj = new JSONObject(result);
                JSONObject data = new JSONObject();

                String code = obj.getString("result");
                String message = obj.getString("message");
                msgMessage.obj = message;
                if (code.equals("1")) {
                    // 获取json的数据
                    data = obj.getJSONObject("data");
                    // 活动的数量
                    datasize = data.getString("datasize");
                    // 获取所有活动列表
                    JSONArray alldataString = data.getJSONArray("alldata");
                    alldata = new ArrayList<RedBagActivityEntity>();
                    // 解析每个有效活动的数据
                    for (int i = 0; i < alldataString.length(); i++) {
                        RedBagActivityEntity entity = new RedBagActivityEntity(
                                alldataString.getJSONObject(i));

                        alldata.add(entity);
                    }

                    Bundle mBundle = new Bundle();
                    mBundle.putString("datasize", datasize);
                    // 充值的金额
                    mBundle.putString("money",
                            recharge_money.getText().toString());
                    // The raw list holds the whole alldata list as its only element, so the
                    // receiving screen must read element 0 of "alldata" to get the entries.
                    ArrayList bagList = new ArrayList();
                    bagList.add(alldata);
                    mBundle.putParcelableArrayList("alldata", bagList);
                    msgMessage.setData(mBundle);
                    msgMessage.what = 1996750930;
                    mHandler.sendMessage(msgMessage);
                } else {
                    msgMessage.what = 1996750931;
                    mHandler.sendMessage(msgMessage);
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * 创建活动订单
     */
    private class mThread implements Runnable {

        public mThread() {

        }

        public void run() {
            createRechargeOrder();
        }

    }

    /**
     * 查询是否有充值活动
     */
    private class queryAllRechargeActivityThread implements Runnable {

        public queryAllRechargeActivityThread() {

        }

        public void run() {
            queryAllRechargeActivity();
        }

    }

    /**
     * 查询充值结果
     */
    private class queryOrderStatusThread implements Runnable {

        public queryOrderStatusThread() {

        }

        public void run() {
            queryOrderStatus(); // 查询充值结果
            progressDialog.dismiss(); // 关闭查询对话框

        }

    }

    /**
     * 活动广播接收者
     */
    private BroadcastReceiver loadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // 获取ConnectivityManager网络服务
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (intent.getAction().equals("cn.com.chinarspay.ACTION_LOGIN_SUCCESS")) {

                new Thread(new queryAllRechargeActivityThread()).start();
                index = 0;

            } else if (intent.getAction().equals("cn.com.chinarspay.ACTION_LOGIN_FAIL")) {
                Toast.makeText(ReChargeActivity.this, "登录失败,请重试!",
                        Toast.LENGTH_LONG).show();
                index = 0;
            }
        }
    };

    /**
     * 启动翼支付控件
     */
    private void startBestPay() {
        // 手机上创建支付订单，使用此方法支付
        pay(this);
        return;
    }


    /**
     * 手机上创建支付订单，使用此方法支付
     */
    public void pay(final Context context) {
        final Hashtable<String, String> order = new Hashtable<String, String>();
        order.put("MERCHANTID", "YOUR_MERCHANT_ID");
        order.put("SUBMERCHANTID", "");
        order.put("MERCHANTPWD", "YOUR_MERCHANT_PWD");
        order.put("ORDERSEQ", flowid);

        // Both times use the yyyyMMddHHmmss pattern. The validity time is one day after the
        // current time.
        order.put("ORDERTIME",
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System
                        .currentTimeMillis())));
        order.put("ORDERVALIDITYTIME",
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System
                        .currentTimeMillis() + 1 * 24 * 3600 * 1000)));
        order.put("PRODUCTDESC", "Test");
        order.put("CUSTOMERID", "01");// 客户号
        // ORDERAMOUNT equals PRODUCTAMOUNT plus ATTACHAMOUNT; with ATTACHAMOUNT "0.00", both
        // amounts are the entered sum, for example "5.00".
        order.put("ORDERAMOUNT", rechargeMoney);// 产品金额+产品附加金额
        order.put("PRODUCTAMOUNT", rechargeMoney);// 产品金额
        order.put("ATTACHAMOUNT", "0.00");
        order.put("CURTYPE", "RMB");

        order.put("BACKMERCHANTURL",
                ConstantInterface.getUrl() + "/recharge/notifyURL_BestPay");

        order.put("ATTACH", "");
        order.put("PRODUCTID", "01");
        order.put("USERIP", "192.168.11.130");
        order.put("DIVDETAILS", "");
        order.put("KEY", "YOUR_MERCHANT_KEY");
        order.put("ACCOUNTID", "");
        // Each value is the millisecond time followed by "00001"; a time of 123 would give
        // "12300001".
        OrderReqtranseq = System.currentTimeMillis() + "00001";
        order.put("ORDERREQTRANSEQ", System.currentTimeMillis() + "00001");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 调用下单接口
                String respString = Util.order(order);
                String[] obj = null;
                // The reply is split on "&", and only a first field equal to "00" counts as
                // success. A reply with no "&" is compared as a whole. A null reply also sends
                // ORDER_FAIL.
                if (respString == null
                        || !"00".equals((obj = respString.split("&"))[0])) {
                    mHandler.sendEmptyMessage(ORDER_FAIL);
                } else {
                    Message msg = new Message();
                    msg.what = ORDER_SUCCESS;
                    msg.obj = order;
                    mHandler.sendMessage(msg);
                }
            }

        }).start();

    }

    /**
     * Any result with RESULT_OK, except from the two screens started with 1996554243, shows the
     * recharge-succeeded dialog; its confirm button opens myWalletActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1996554243 is RechargeActivityActivity's and RechargeSuccess's request, not a payment.
        if (requestCode != 1996554243 && resultCode == RESULT_OK) {
            Log.i("翼支付", "支付成功通知前台");
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("支付结果");
            AlertDialog.Builder dialogBuilder1 = new AlertDialog.Builder(this)
                    .setTitle("支付结果");

            dialogBuilder1
                    .setMessage("充值成功，如果余额尚未变化请耐心等待，后台确认中...")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // 点击“确定”按钮跳转至钱包页面
                                    Intent intent_wallet = new Intent(
                                            ReChargeActivity.this,
                                            myWalletActivity.class);
                                    startActivity(intent_wallet);
                                }
                            });
            dialogBuilder1.show();

        }

    }

    /**
     * 充值方式窗口点击确定或点击支付方式列表的事件处理
     */
    private void pay_button_deal() {
        View view = listView_payType.getChildAt(selectRechargeIndex);
        if (view != null) {
        	 TextView pay_name = (TextView) view.findViewById(R.id.pay_name);
             String pay_type = pay_name.getText().toString();
             // The cash row only opens the QR-code screen; no amount check or order is made.
             if ("现金充值".equals(pay_type)) {// 启动现金充值页面
                 Intent intent = new Intent(ReChargeActivity.this,
                         RechargeQRCodeActivity.class);
                 startActivity(intent);
             }

            // 点击（支付宝支付）事件
            if ("支付宝客户端支付".equals(pay_type)) {
                rechargetype = "alipay";
                try {
                    System.out.println("创建订单充值 money： "
                            + recharge_money.getText());
                    double money = Double.parseDouble(recharge_money.getText()
                            .toString());

                    if (money <= 0 || money >= 100000) {
                        Toast.makeText(ReChargeActivity.this,
                                "充值金额应该大于0元并且小于10万元！！", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ReChargeActivity.this, "充值金额不正确！！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                progressDialog = ProgressDialog.show(ReChargeActivity.this, null, "正在生成订单...", true,
                        false);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                // The order itself is created later, by the handler, once the activity query has
                // replied.
                new Thread(new queryAllRechargeActivityThread()).start();

            }
            // 点击（翼支付）事件
            if ("翼支付客户端支付".equals(pay_type)) {
              rechargetype = "bestpay";
              try {
                  System.out.println("创建订单充值 money： "
                          + recharge_money.getText());
                  double money = Double.parseDouble(recharge_money.getText()
                          .toString());

                  // Same range rule as the AliPay branch; only rechargetype differs, and it
                  // decides which payment createRechargeOrder's success will start.
                  if (money <= 0 || money >= 100000) {
                      Toast.makeText(ReChargeActivity.this,
                              "充值金额应该大于0元并且小于10万元！！", Toast.LENGTH_SHORT)
                              .show();
                      return;
                  }
              } catch (Exception e) {
                  e.printStackTrace();
                  Toast.makeText(ReChargeActivity.this, "充值金额不正确！！",
                          Toast.LENGTH_SHORT).show();
                  return;
              }

              progressDialog = ProgressDialog.show(ReChargeActivity.this, null,
                      "正在生成订单...", true, false);
              progressDialog.setCancelable(true);
              progressDialog.setCanceledOnTouchOutside(false);
              new Thread(new queryAllRechargeActivityThread()).start();

            }
        }
    }

    /**
     * Only the back and pay buttons are handled; any other view id does nothing.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bar_back:// 返回事件
                this.finish();
                break;
            case R.id.pay_button:// 对话框（立即支付）事件

                // Reformats the amount to two decimals before the order reads it. For example, "5"
                // becomes "5.00", and the TextWatcher leaves that unchanged. DecimalFormat rounds
                // half-even, but the TextWatcher has already cut the text to two decimals. A parse
                // failure is ignored here because pay_button_deal shows its own toast.
                try {
                    double num = Double.parseDouble(recharge_money.getText()
                            .toString());
                    DecimalFormat df = new DecimalFormat("0.00");
                    String str = df.format(num);
                    recharge_money.setText(str);

                } catch (Exception e) {
                }

                pay_button_deal();
                break;
            default:
                break;
        }
    }

}
