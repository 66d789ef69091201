/*
 * Lists the chat sessions stored through dbUtils. When one is tapped, it asks the "S_IsFriend" web
 * service whether the current user and that session's friend are friends, and only then opens
 * ChatListActivity. The list reloads on resume, after a delete, and when the host
 * SessionTabActivity forwards an "XMPP_MESSAGE_RECEIVERSSS" broadcast through the callback
 * registered in onCreate. The tapped session goes into the static XmppConfig.currentSession and
 * its friend ID into friendId. If the reply says they are not friends, a bottom dialog opens whose
 * add button sends an "S_FriendRequest" for that ID.
 */
package cn.com.rensanex.ssl.ui.session;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.SessionAdapter;
import cn.com.rensanex.ssl.im.core.XmppConfig;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.SessionInfo;
import cn.com.rensanex.ssl.ui.BaseFragment;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.HashMap;

public class SessionListFragment extends BaseFragment implements SessionTabActivity.ReceiverMessage, View.OnClickListener {

    @ViewInject(R.id.base_title)
    private TextView headline;
    @ViewInject(R.id.listview)
    private ListView mListView;
    @ViewInject(R.id.left_button)
    private Button headLeft;
    @ViewInject(R.id.right_button)
    private Button headRight;// 右键添加好友
    private Dialog dialog;

    private SessionAdapter mAdapter;
    int msgCuont;
    /**
     * Holds the friend of the last tapped session; the add-friend button in the dialog reads it
     * later, so it always refers to the most recent tap.
     */
    private String friendId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here needs the host to be a SessionTabActivity; any other host makes this
        // cast throw ClassCastException.
        super.onCreate(savedInstanceState);
        // 抽象接口收到消息后回调
        ((SessionTabActivity) getActivity()).setReceiverMessage2(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sns_msg, container, false);
        ViewUtils.inject(this, view);
        headLeft.setBackgroundResource(R.drawable.selector_gover1_top_left);
        headRight.setBackgroundResource(R.drawable.selector_chat_send_right_btn);
        headline.setText("消息");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter gets the handler so rows can post back: what 1 carries an Integer row
        // position and acts like an item click, and what 2 carries the SessionInfo to delete.
        mAdapter = new SessionAdapter(mContext, handler);
        mListView.setAdapter(mAdapter);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                if (!application.isNetworkAvailable()) {
                    application.showToast(mContext, "请检查网络连接");
                } else {
                    // msg.obj must be an Integer position; the steps that follow mirror
                    // onMsgItemClick.
                    int position = (Integer) msg.obj;
                    XmppConfig.currentSession = mAdapter.getItem(position);
                    friendId = XmppConfig.currentSession.getFriendID();
                    Log.i("info", mAdapter.getItem(position).getFriendID()+"friendId:");
                    IsFriend(Integer.parseInt(XmppConfig.currentSession.getFriendID()), application.getUser_2().getID());
                }
                break;

            case 2:
                SessionInfo sessionInfo = (SessionInfo) msg.obj;
                // 删除消息
                dbUtils.deteleSessionById(sessionInfo.getFromUser(), sessionInfo.getToUser());
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_LONG).show();
                // 从新查询session
                mAdapter.setList(dbUtils.querySession(Integer.MAX_VALUE));
                break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads every time the fragment resumes, for example after coming back from a
        // chat; the next line queries again only to log the count.
        mAdapter.setList(dbUtils.querySession(Integer.MAX_VALUE));// 查询数据库聊天记录
        Log.i("xmpp", dbUtils.querySession(Integer.MAX_VALUE).size() + "个");
    }

    @OnClick(R.id.right_button)
    public void addFriendClick(View v) {
        startActivity(new Intent(mContext, AddFriendActivity.class));
    }

    @OnItemClick(R.id.listview)
    public void onMsgItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!application.isNetworkAvailable()) {
            application.showToast(mContext, "请检查网络连接");
        } else {
            // The session is stored statically before the check, and its friend ID string must
            // parse as an int or parseInt throws NumberFormatException.
            XmppConfig.currentSession = mAdapter.getItem(position);
            friendId = XmppConfig.currentSession.getFriendID();
            Log.i("info", mAdapter.getItem(position).getFriendID()+"friendId:");
            
            IsFriend(Integer.parseInt(XmppConfig.currentSession.getFriendID()), application.getUser_2().getID());
        }

    }

    // 判断是不是好友
    public void IsFriend(int friendId, int userId) {
        // Sends userid and frienduser behind a progress dialog that the callback always dismisses.
        // A null result does nothing more. State 0 shows a toast and the add-friend dialog, state
        // 1 opens ChatListActivity if a session is selected, and other states are ignored.
        Log.i("info", "--------------");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userId);
        map.put("frienduser", friendId);
        showDialog("正在努力加载中");
        WebServiceUtils.callWebService("S_IsFriend", map, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(Object result) {
                dismissDialog();
                Log.i("info", String.valueOf(result));
                if (result != null) {
                    Bean bean = JSON.parseObject(result.toString(), Bean.class);
                    switch (bean.getState()) {
                    case 0:
                        //不是好友
                        application.showToast(mContext, "您还不是对方好友");
                        dialog();
                        break;
                    case 1:
                        //是好友
                        if (XmppConfig.currentSession != null) {
                            startActivity(new Intent(mContext, ChatListActivity.class));
                        }
                        break;
                    }
                }
            }

            @Override
            public Context connectException() {
                return null;
            }
        });
    }

    @Override
    public void onReceiver(Context context, Intent intent) {
        // Only this action refreshes the list; any other broadcast passed through is ignored.
        if (intent.getAction().equals("XMPP_MESSAGE_RECEIVERSSS")) {
            // 当收到消息的时候，从新请求数据库并更新消息列表
            mAdapter.setList(dbUtils.querySession(Integer.MAX_VALUE));
        }
    }

    /**
     * Each call builds a new bottom dialog, width 0.99 and height 0.5 of the display, and replaces
     * the field, so onClick always dismisses the latest one. This fragment handles all three
     * buttons.
     */
    public void dialog() {
        dialog = new Dialog(mContext, R.style.dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // 设置它的ContentView
        dialog.setContentView(R.layout.dialog_isfriend);
        Button btn_add_friend = (Button) dialog.findViewById(R.id.btn_add_friend);
        Button btn_no_friend = (Button) dialog.findViewById(R.id.btn_no_friend);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        btn_add_friend.setOnClickListener(this);
        btn_no_friend.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = (int) (d.getWidth() * 0.99);
        params.height = (int) (d.getHeight() * 0.5);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    // 添加好友
    public void addfriend(String friendId) {
        // Sends the current user's ID, name and picture with a fixed greeting to
        // "S_FriendRequest". States 0 and 1 both toast the reply's data followed by its msg, and
        // the progress dialog is dismissed last, also when the result is null.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userid", application.getUser_2().getID());
        map.put("friendid", friendId);
        map.put("ppplyfordescribe", "可以加你好友吗？");
        map.put("user_name", application.getUser_2().getUser_name());
        map.put("user_picture", application.getUser_2().getUser_picture());
        showDialog("正在努力加载中");
        WebServiceUtils.callWebService("S_FriendRequest", map, new WebServiceUtils.WebServiceCallBack() {

            @Override
            public void callBack(Object result) {
                if (result != null) {
                    Bean bean = JSON.parseObject(result.toString(), Bean.class);
                    int state = bean.getState();
                    switch (state) {
                    case 0:
                        showToast(bean.getData() + bean.getMsg());
                        break;
                    case 1:
                        showToast(bean.getData() + bean.getMsg());
                        break;
                    }
                }
                dismissDialog();
            }

            @Override
            public Context connectException() {
                return mContext;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel:
            dialog.dismiss();
            break;
        case R.id.btn_add_friend:
            // The dialog closes as soon as the request starts, without waiting for the reply; the
            // outcome arrives only as a toast.
            addfriend(friendId);
            dialog.dismiss();
            break;
        case R.id.btn_no_friend:
            dialog.dismiss();
            break;
        }
    }
}
