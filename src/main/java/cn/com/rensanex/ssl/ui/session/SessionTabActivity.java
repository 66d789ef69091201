/*
 * Hosts the communication home screen, which shows one of three tab fragments (sessions, friends,
 * discussions) in the R.id.content container and remembers the selected tab across recreation.
 * While the activity is resumed, a broadcast receiver forwards matching XMPP message broadcasts to
 * at most two listeners that other code registers through the setters. When launched with a
 * "userpin" extra, it looks up that session and opens the chat screen on top.
 */
package cn.com.rensanex.ssl.ui.session;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.im.core.XmppConfig;
import cn.com.rensanex.ssl.ui.BaseActivity;

/**
 * 通信主页：消息、好友、圈子
 * 
 * */
public class SessionTabActivity extends BaseActivity implements View.OnClickListener {
	public static final String UNREAD_ACTICON = "cn.com.rensanex.ssl.ui.session.SessionTabActivity";
	// 布局文件 消息  好友 圈子
	private FrameLayout rb_msg;
	private Button rb_friend, rb_discuss;
	// 未读消息提示
	public static TextView unread;
	/**
	 * View id of the selected tab (R.id.rb_msg, rb_friend or rb_discuss); it is saved in
	 * onSaveInstanceState and read by initData to pick the fragment.
	 */
	private int tabIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sns);
		// A fresh launch starts on the messages tab; a restored bundle without the key also falls
		// back to rb_msg.
		if (savedInstanceState == null) {
			tabIndex = R.id.rb_msg;
		} else {
			tabIndex = savedInstanceState.getInt("tabIndex", R.id.rb_msg);
		}
		initView();
		initData();

		// 在onResume中注册
		mFilter = new IntentFilter(
				"XMPP_CURRENT_MESSAGE_RECEIVERSSS");
		// Any of these three actions reaches MessageReceiver, which passes the intent on
		// unchanged.
		mFilter.addAction("XMPP_MESSAGE_RECEIVERSSS");
		mFilter.addAction("XMPP_READ_MESSAGE_RECEIVERSSS");
		mReceiver = new MessageReceiver();

		// 从新消息通知进入：打开与发送人的会话
		String userpin = getIntent().getStringExtra("userpin");
		// The looked-up session goes into the shared static XmppConfig.currentSession before
		// ChatListActivity starts; if no session matches, only the tab screen is shown.
		if (userpin != null) {
			XmppConfig.currentSession = dbUtils.querySessionInfo(userpin);
			if (XmppConfig.currentSession != null) {
				startActivity(new Intent(this, ChatListActivity.class));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tabIndex", tabIndex);
	}

	@Override
	public void initView() {
		rb_msg = (FrameLayout) findViewById(R.id.rb_msg);
		rb_friend = (Button) findViewById(R.id.rb_friend);
		rb_discuss = (Button) findViewById(R.id.rb_discuss);
		rb_msg.setOnClickListener(this);
		rb_friend.setOnClickListener(this);
		rb_discuss.setOnClickListener(this);
		unread = (TextView) findViewById(R.id.tvUnread);
	}

	@Override
	public void initData() {
		// Any id other than the three tabs shows no fragment.
		switch (tabIndex) {
		case R.id.rb_msg:
			changeContent("SessionFragment",
					SessionListFragment.class, null);
			break;
		case R.id.rb_friend:
			changeContent("FriendFragment", FriendFragment.class,
					null);
			break;
		case R.id.rb_discuss:
			changeContent("DiscussFragment", DiscussFragment.class,
					null);
			break;

		default:
			break;
		}

	}

	/**
	 * 显示当前选中的Fragment
	 * 
	 * @param tag
	 *            Fragment的tag
	 * @param cls
	 */
	private void changeContent(String tag, Class<?> cls, Bundle bundle) {
		// A fragment already known to the manager under this tag is reused, so switching back to a
		// tab keeps that instance instead of building a new one.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		if (fragment == null) {
			fragmentTransaction.replace(R.id.content,
					Fragment.instantiate(this, cls.getName(), bundle), tag);
		} else {
			fragmentTransaction.replace(R.id.content, fragment, tag);
		}

		// Each tab switch, including the first one from onCreate, adds a back stack entry.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		// Back finishes the activity directly, so back stack entries from changeContent are never
		// popped one by one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			handled = true;

		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;

	}

	/**
	 * Two separate slots let two screens listen at once; setting a slot again replaces its
	 * previous listener.
	 */
	private ReceiverMessage receiverMessage;
	private ReceiverMessage receiverMessage2;

	public void setReceiverMessage(ReceiverMessage receiverMessage) {
		this.receiverMessage = receiverMessage;
	}

	public void setReceiverMessage2(ReceiverMessage receiverMessage2) {
		this.receiverMessage2 = receiverMessage2;
	}

	public interface ReceiverMessage {
		void onReceiver(Context context, Intent intent);
	}

	private IntentFilter mFilter;
	private BroadcastReceiver mReceiver;

	/********************************
	 * Brocastreceiver
	 * 
	 */
	class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each non-null listener gets the same context and intent, first receiverMessage, then
			// receiverMessage2.
			if (SessionTabActivity.this.receiverMessage != null)
				SessionTabActivity.this.receiverMessage.onReceiver(context,
						intent);
			if (SessionTabActivity.this.receiverMessage2 != null)
				SessionTabActivity.this.receiverMessage2.onReceiver(context,
						intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// From Android 13 the receiver is registered as not exported, so broadcasts from other
		// apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, mFilter);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Must stay paired with the registration in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(mReceiver);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The chosen tab is painted common_blue_color, the other two transparent, and tabIndex is
		// updated before the fragment switch so a later save records it.
		switch (v.getId()) {
		case R.id.rb_msg:
			rb_msg.setBackgroundColor(mContext.getResources().getColor(
					R.color.common_blue_color));
			rb_friend.setBackgroundColor(mContext.getResources().getColor(
					R.color.transparent));
			rb_discuss.setBackgroundColor(mContext.getResources().getColor(
					R.color.transparent));
			tabIndex = R.id.rb_msg;
			changeContent("SessionFragment",
					SessionListFragment.class, null);

			break;
		case R.id.rb_friend:
			rb_friend.setBackgroundColor(mContext.getResources().getColor(
					R.color.common_blue_color));
			rb_msg.setBackgroundColor(mContext.getResources().getColor(
					R.color.transparent));
			rb_discuss.setBackgroundColor(mContext.getResources().getColor(
					R.color.transparent));
			tabIndex = R.id.rb_friend;
			changeContent("FriendFragment", FriendFragment.class,
					null);
			break;
		case R.id.rb_discuss:
			rb_friend.setBackgroundColor(mContext.getResources().getColor(
					R.color.transparent));
			rb_msg.setBackgroundColor(mContext.getResources().getColor(
					R.color.transparent));
			rb_discuss.setBackgroundColor(mContext.getResources().getColor(
					R.color.common_blue_color));
			tabIndex = R.id.rb_discuss;
			changeContent("DiscussFragment", DiscussFragment.class,
					null);
			break;

		default:
			break;
		}

	}
}
