/*
 * Loads and lists the devices bound to the user's account. Init shows a loading row and starts a
 * background thread that POSTs to /user/getbinddevices. getData maps the reply to a message code,
 * turning the "rows" array into DeviceInfo objects, and hands it to mHandle on the main thread.
 * The handler then hides the loader and binds the list, or shows an error toast or opens the login
 * action.
 */
package com.selrora;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.DeviceListAdapter;
import com.entity.ConstantInterface;
import com.entity.DeviceInfo;
import com.syveto.R;
import com.welleNia.PostUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManageActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Only the success case hides sms_llayout_load, so after an error toast or login prompt the
     * loader stays visible. headset_llayout is hidden when the returned list is empty.
     */
    private LinearLayout sms_llayout_load, headset_llayout;
    private ListView device_listV;
    private TextView bar_title;
    private Button bar_back;
    private PostUtil pUtil;
    private List<DeviceInfo> devicelist;
    private DeviceListAdapter deviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_manage);
        findViews();
        Init();
        BindListener();
    }

    private void findViews() {
        bar_title = (TextView) findViewById(R.id.bar_title);
        device_listV = (ListView) findViewById(R.id.device_listV);
        sms_llayout_load = (LinearLayout) findViewById(R.id.sms_llayout_load);
        bar_back = (Button) findViewById(R.id.bar_back);
        headset_llayout = (LinearLayout) findViewById(R.id.headset_llayout);
    }

    private void BindListener() {
        bar_back.setOnClickListener(this);
    }

    private void Init() {
        bar_title.setText("设备管理");
        sms_llayout_load.setVisibility(View.VISIBLE);
        pUtil = new PostUtil(this);
        devicelist = new ArrayList<DeviceInfo>();
        // The request runs off the main thread, and its result comes back only through mHandle.
        new Thread(new Runnable() {

            @Override
            public void run() {
                getData();
            }
        }).start();
    }

    protected void getData() {
        // httpsend stays null if the POST throws, and null is handled the same as "false", as a
        // request failure.
        String httpsend = null;
        try {
            httpsend = pUtil.sendPOSTRequestHttpClient(ConstantInterface.getUrl() + "/user/getbinddevices", null, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle mBundle = new Bundle();
        Message msgMessage = new Message();
        if (httpsend != null && !httpsend.equals("false")) {
            if (httpsend.equals("901")) {
                msgMessage.what = 1996750857;
            } else if (httpsend.equals("902")) {
                msgMessage.what = 1996750933;
            } else {
                JSONObject obj;
                try {
                    obj = new JSONObject(httpsend);
                    String result = obj.getString("result");
                    String message = obj.getString("message");
                    // The value is discarded, but a reply without a "data" key throws here. No
                    // message code is then set, what stays 0, and mHandle ignores it.
                    obj.getString("data");
                    // "result" is read as a string and compared with "1"; any other value sends
                    // the server message to the error-toast case.
                    if (result.equals("1")) {
                        JSONArray rows = obj.getJSONArray("rows");
                        ArrayList<DeviceInfo> list = DeviceInfolist(rows);
                        // The list goes into the Bundle as Serializable, which ArrayList supports.
                        mBundle.putSerializable("list", list);
                        msgMessage.what = 1996750866;
                    } else {
                        msgMessage.what = 1996750867;
                    }
                    mBundle.putString("message", message);
                    msgMessage.setData(mBundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            msgMessage.what = 1996750853;
        }
        mHandle.sendMessage(msgMessage);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void BindListView(ListView device_listV, List devicelist) {
        // With zero devices, the headset_llayout section is hidden and no adapter is set; the
        // loader was already hidden by the handler.
        if (devicelist.size() == 0) {
            headset_llayout.setVisibility(View.GONE);
        } else {
            deviceAdapter = new DeviceListAdapter(this,
                    (List<DeviceInfo>) devicelist);
            device_listV.setAdapter(deviceAdapter);
        }
    }

    /**
     * Builds one DeviceInfo per row, in array order. The first JSONException stops the loop, and
     * the rows parsed so far are returned; an empty array gives an empty list.
     */
    public ArrayList<DeviceInfo> DeviceInfolist(JSONArray rows) {
        ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
        try {
            LogUtils.d("rows.length()" + rows.length() + "");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                list.add(new DeviceInfo(obj));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle mBundle = msg.getData();
            switch (msg.what) {
                case 1996750866:
                    // device list loaded
                    sms_llayout_load.setVisibility(View.GONE);
                    mBundle = msg.getData();
                    String message = mBundle.getString("message");
                    // Replaces the empty list created in Init with the one parsed by the worker.
                    devicelist = (List<DeviceInfo>) mBundle.getSerializable("list");
                    BindListView(device_listV, devicelist);
                    break;
                case 1996750867:
                    message = mBundle.getString("message");
                    Toast.makeText(DeviceManageActivity.this, message, Toast.LENGTH_SHORT).show();
                    break;
                case 1996750853:
                    // request failed
                    Toast.makeText(DeviceManageActivity.this,
                            getResources().getString(R.string.request_failure),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1996750857:
                    // login timed out
                    toast(getResources().getString(R.string.login_timeout));
                    // Unlike BorrowBikeActivity, a login timeout here does not finish this screen,
                    // so it stays under the login action.
                    startActivity(new Intent("com.view.my_action"));
                    break;
                case 1996750933:
                    // logged in elsewhere
                    toast(getResources().getString(R.string.login_another));
                    startActivity(new Intent("com.view.my_action"));
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bar_back) {
            finish();
        }
    }

}
