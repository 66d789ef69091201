/*
 * Loads the logged-in user's friend list from "S_FriendList" into a FriendsAdapter while a loading
 * dialog is shown. The adapter is given this fragment's handler. Message 1 carrying a row position
 * opens a chat with that friend, and message 2 clears and reloads the list. The header buttons
 * open AddFriendActivity and NewFriendActivity.
 */
package cn.com.rensanex.ssl.ui.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.adapter.FriendsAdapter;
import cn.com.rensanex.ssl.im.core.XmppConfig;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.FriendsInfo;
import cn.com.rensanex.ssl.model.SessionInfo;
import cn.com.rensanex.ssl.ui.BaseFragment;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendFragment extends BaseFragment{

	@ViewInject(R.id.left_button)
	private Button headLeft;
	@ViewInject(R.id.right_button)
	private Button right_button;
	@ViewInject(R.id.base_title)
	private TextView headline;
	@ViewInject(R.id.listview)
	private ListView mListView;
	@ViewInject(R.id.tvNewFriend)
	private TextView tvNewFriend;
	private FriendsAdapter mAdapter;
	private List<FriendsInfo> list;//集合

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_friend, container, false);
		ViewUtils.inject(this, view);
		headLeft.setBackgroundResource(R.drawable.selector_gover1_top_left);
		right_button.setBackgroundResource(R.drawable.selector_chat_send_right_btn);
		headline.setText("好友");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initDate();
	}

	public void initDate() {
		// The handler is passed in so row actions in the adapter can reach this fragment.
		mAdapter = new FriendsAdapter(mContext,handler);
		list = new ArrayList<FriendsInfo>();
		mAdapter.setList(list);
		mListView.setAdapter(mAdapter);
		friend();
	}

	/**
	 * Appends results without clearing, so a reload must call removeAll first, as handler message
	 * 2 does.
	 */
	public void friend() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Log.i("info",application.getUser_2().getID()+"");
		map.put("userid", application.getUser_2().getID());
		showDialog("正在努力加载中");
		WebServiceUtils.callWebService("S_FriendList", map,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void callBack(Object result) {
						Log.i("info", "----------"+result);
						if (result != null) {
							Bean forseriableBean = JSON.parseObject(result.toString(), Bean.class);
							// State 0 shows the server's message as a toast, state 1 parses data
							// into friends and appends them, and any other state is ignored.
							int state = forseriableBean.getState();
							switch (state) {
							case 0:
								showToast(forseriableBean.getMsg());
								break;
							case 1:
								List<FriendsInfo> list = JSON.parseArray(forseriableBean.getData(), FriendsInfo.class);
								mAdapter.addAll(list);
								break;
							default:	
								break;
							}
						}
						// Dismisses the dialog only when one exists, including when the result was
						// null.
						if (myProgressDialog != null) {
							dismissDialog();
						}
						
					}

					@Override
					public Context connectException() {
						return mContext;
					}
				});
	}
	
	@OnClick(R.id.right_button)
	public void addFriendClick(View v){
		startActivity(new Intent(mContext,AddFriendActivity.class));
	}
	@OnClick(R.id.tvNewFriend)
	public void onClickNewFriend(View v){
		startActivity(new Intent(mContext,NewFriendActivity.class));
	}

	@OnItemClick(R.id.listview)
	public void item(AdapterView<?> parent, View view, int position, long id){
	}
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// msg.obj must be an Integer row position in the adapter.
				int position = (Integer) msg.obj;
				SessionInfo sessionInfo = new SessionInfo();
				sessionInfo.setAvatar(mAdapter.getItem(position)
						.getUser_picture());
				sessionInfo.setFriendID(mAdapter.getItem(position).getID()+ "");
				sessionInfo.setFromUser(mAdapter.getItem(position).getLogin_name());
				sessionInfo.setNickName(mAdapter.getItem(position).getUser_name());
				// The session's fromUser is the friend's login name, and its toUser is the current
				// user's mobile number.
				sessionInfo.setToUser(ZFApplication.getInstance().getUser_2().getUser_mobile());
				// The session becomes current and the chat opens only when addSession returns
				// true.
				if (dbUtils.addSession(sessionInfo)) {
					XmppConfig.currentSession = sessionInfo;
					startActivity(new Intent(mContext, ChatListActivity.class));
				}
				break;
			case 2:
				// Clears first because friend() appends, so the list is not duplicated.
				mAdapter.removeAll();
				friend();
			default:
				break;
			}
			
		};
	};
}
