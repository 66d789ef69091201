/*
 * Shows one chat conversation with the contact held in XmppConfig.currentSession and sends text,
 * image and voice messages to it. History is loaded from dbUtils, and each pull-to-refresh asks
 * for a larger window of messages. Every outgoing message is built as a MessageInfo and passed to
 * the application binder's sendMessage together with the shared callback, which adds it to the
 * list, stores it and later marks it sent. A broadcast receiver adds incoming messages and applies
 * read receipts, and onResume reports incoming messages as read. The fields sound and mContent
 * record the input mode: text or voice, and whether an image is waiting to be sent.
 */
package cn.com.rensanex.ssl.ui.session;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.adapter.ChatListAdapter;
import cn.com.rensanex.ssl.adapter.SmileGridAdapter;
import cn.com.rensanex.ssl.im.SendMessageCallback;
import cn.com.rensanex.ssl.im.core.XmppConfig;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.FriendsInfo;
import cn.com.rensanex.ssl.model.MessageInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.AbFileUtil;
import cn.com.rensanex.ssl.utils.FileCache;
import cn.com.rensanex.ssl.utils.ImageBig;
import cn.com.rensanex.ssl.utils.PickPhoto;
import cn.com.rensanex.ssl.utils.TimeUtils;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.CircleFlowIndicator;
import cn.com.rensanex.ssl.view.EmoteEditText;
import cn.com.rensanex.ssl.view.MyGridView;
import cn.com.rensanex.ssl.view.RecordButton;
import cn.com.rensanex.ssl.view.ViewFlow;
import cn.com.rensanex.ssl.view.XListView;
import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天界面
 */
@SuppressLint("SimpleDateFormat")
public class ChatListActivity extends BaseActivity implements AbOnListViewListener, TextView.OnEditorActionListener, View.OnTouchListener, AdapterView.OnItemClickListener, XListView.IXListViewListener,
		RecordButton.OnFinishedRecordListener  {

	/**
	 * Audio cache file path built in initData from the current time with an .amr extension;
	 * sendFile uses its own local variable of the same name.
	 */
	String audio;
	private SmileGridAdapter smileAdapter;
	private MyGridView myGridView;
	private IntentFilter mFilter;
	private BroadcastReceiver mReceiver;
	/**
	 * List loaded in initData; onResume passes its size to updateMsgState.
	 */
	private List<MessageInfo> mList;
	private ChatListAdapter mAdapter;
	private RecordButton mRecordButton;
	private FileCache fileCache;
	@ViewInject(R.id.chat_smile_container)
	private LinearLayout lyContainer;
	@ViewInject(R.id.message_list)
	private AbPullListView mListView;
	@ViewInject(R.id.framelayout)
	private FrameLayout frameLayout;
	@ViewInject(R.id.common_indicator)
	private CircleFlowIndicator indicator;
	@ViewInject(R.id.common_viewflow)
	private ViewFlow viewflow;
	@ViewInject(R.id.edContent)
	private EmoteEditText edMessage;
	@ViewInject(R.id.sendBtn)
	private Button sendBtn;
	@ViewInject(R.id.right_button)
	private Button right_button;
	@ViewInject(R.id.ivChatTool)
	private ImageView ivChatTool;
	@ViewInject(R.id.ivSound)
	private ImageView ivSound;
	@ViewInject(R.id.ll_tool)
	private LinearLayout ll_tool;
	@ViewInject(R.id.tvCamera)
	private TextView tvCamera;
	@ViewInject(R.id.tvSmile)
	private TextView tvSmile;
	@ViewInject(R.id.tvAlbum)
	private TextView tvAlbum;
	@ViewInject(R.id.soundBtn)
	private Button soundBtn;
	@ViewInject(R.id.chat_img)
	private ImageView chatImg;

	/**
	 * Scaled image last picked or taken; its height and width become the message's image size
	 * string.
	 */
	private Bitmap photo;
	/**
	 * Bytes of an image waiting to be sent; while non-null and non-empty, the input area shows the
	 * image preview instead of the text field.
	 */
	private byte[] mContent;

	/**
	 * File path the camera is told to write to; onActivityResult reads the photo back from it.
	 */
	private String output;

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	/**
	 * History window is pageIndex * pageSize messages, so 20 at first and 40 after one refresh.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;

	/**
	 * True while the text input is active; sound() switches to voice mode and clears it, and the
	 * next call switches back.
	 */
	private boolean sound = true;
	/**
	 * Time of the last message that got a visible timestamp; starting at 0 means the first message
	 * sent always gets one.
	 */
	private long exitTime = 0;
	/**
	 * Set true in onStart and onResume and false in onPause and onDestroy, so it is true only
	 * while this screen is started or resumed.
	 */
	public static boolean isShown = false;

	/**
	 * Shared by every send path; the binder calls start before sending and success or failed
	 * afterwards.
	 */
	private SendMessageCallback callback = new SendMessageCallback() {

		@Override
		public void success(MessageInfo messageInfo) {
			// Marks the same object already in the adapter as sent, and stores state 1 under the
			// same msgId in the database.
			messageInfo.setMsgState(1);
			Log.i("info", "发送成功");
			dbUtils.updateMsgState(messageInfo.getMsgId(), 1);
			mAdapter.notifyDataSetChanged();
			mListView.setSelection(mAdapter.getCount());
		}

		@Override
		public void start(MessageInfo messageInfo) {
			// Adds the message to the list with state 3 before the binder sends it, and stores it
			// so it stays in the history.
			messageInfo.setMsgState(3);
			mAdapter.add(messageInfo);
			mListView.setSelection(mAdapter.getCount());
			dbUtils.addMessageInfo(messageInfo);
		}

		@Override
		public void failed(MessageInfo messageInfo) {
			// The state is left as it was set in start.
			mListView.smoothScrollToPosition(mListView.getCount() - 1);
			mListView.setSelection(mAdapter.getCount());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_chatlist);
		// currentSession must be set before this screen opens, because the title, the history
		// query and every send read it.
		setBarTitle(XmppConfig.currentSession.getNickName());

		fileCache = new FileCache(mContext);
		initData();
		getMessageReceiver();
	}

	@Override
	public void initData() {
		mRecordButton = (RecordButton) findViewById(R.id.soundBtn);
		Button right_button = (Button) findViewById(R.id.right_button);
		right_button.setBackgroundResource(R.drawable.selector_chat_send_top_right_btn);
		mAdapter = new ChatListAdapter(mContext);
		// Loads the newest pageIndex * pageSize messages exchanged with this contact.
		mList = dbUtils.queryMessage(XmppConfig.currentSession.getFromUser(), pageIndex * pageSize);

		mAdapter.setList(mList);
		mListView.setAdapter(mAdapter);
		// Selecting the last position opens the list scrolled to the newest message.
		mListView.setSelection(mAdapter.getCount());
		smileAdapter = new SmileGridAdapter(mContext);
		viewflow.setAdapter(smileAdapter);
		viewflow.setFlowIndicator(indicator);
		// Only the first emoticon page exists at this point; onSwitched moves the click listener
		// to each page as it is shown.
		myGridView = (MyGridView) viewflow.getChildAt(0);
		myGridView.setOnItemClickListener(this);
		// The grid is measured with no height limit, so its full content height can be used as the
		// height of the pager below.
		measureView(myGridView);
		viewflow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, myGridView.getMeasuredHeight()));

		viewflow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				myGridView = (MyGridView) view;
				myGridView.setOnItemClickListener(ChatListActivity.this);
			}
		});
		audio = fileCache.getAudioCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".amr";
		Log.i("info", "haha audio=>" + audio);
		edMessage.setOnEditorActionListener(this);
		mListView.setOnTouchListener(this);

		mListView.setPullRefreshEnable(true);
		// Only pull-down refresh is used, to load older history; onLoadMore is left empty because
		// loading at the bottom is off.
		mListView.setPullLoadEnable(false);
		mListView.setAbOnListViewListener(this);
		mRecordButton.setOnFinishedRecordListener(this);
	}

	/**
	 * 接收广播类型
	 */
	public void getMessageReceiver() {
		mFilter = new IntentFilter("XMPP_CURRENT_MESSAGE_RECEIVERSSS");
		mFilter.addAction("XMPP_MESSAGE_RECEIVERSSS");
		mFilter.addAction("XMPP_READ_MESSAGE_RECEIVERSSS");
		mReceiver = new MessageReceiver();
		// From API 33 the receiver is registered as not exported, so only broadcasts from this app
		// reach it. onDestroy unregisters it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, mFilter);
		}
	}

	/**
	 * 录音监听
	 */
	@Override
	public void onFinishedRecord(String audioPath, int time) {
		// Called by the record button with the recorded file; the duration is only logged
		// (milliseconds / 1000 = seconds), and an IOException does not stop the send.
		Log.i("info", "finished!!!!!!!!!! save to " + audioPath);
		try {
			Log.i("info", (int) TimeUtils.getAmrDuration(new File(audioPath)) / 1000 + "----------");
		} catch (IOException e) {
			e.printStackTrace();
		}
		sendFile(audioPath);
	}

	public void sendFile(String path) {
		// The file name is the last path segment, so "/cache/audio/123.amr" gives "123.amr".
		String[] pathStrings = path.split("/");
		String fileName = null;
		if (pathStrings != null && pathStrings.length > 0) {
			fileName = pathStrings[pathStrings.length - 1];
		}
		Log.i("info fileName=>", fileName);
		// The whole audio file is sent inline as Base64 text in the message body, with type 3.
		String audio = Base64.encodeToString(AbFileUtil.getByteArrayFromSD(path), Base64.DEFAULT);
		MessageInfo messageInfo = new MessageInfo();
		messageInfo.setMsgType(3);
		messageInfo.setBody(audio);
		messageInfo.setMsgId(System.currentTimeMillis());
		// 300000 ms is five minutes: a message sent four minutes after the last timestamped one
		// gets no msgTime, while one sent six minutes after gets one and resets exitTime.
		if (System.currentTimeMillis() - exitTime > 300000) {
			exitTime = System.currentTimeMillis();
			messageInfo.setMsgTime(sdf.format(new Date(System.currentTimeMillis())));
		}
		messageInfo.setFrom(ZFApplication.getInstance().getUser_2().getUser_mobile());
		messageInfo.setTo(XmppConfig.currentSession.getFromUser());
		messageInfo.setMsgState(3);
		messageInfo.setAvatar(application.getUser_2().getUser_picture());
		messageInfo.setImageSize("");
		messageInfo.setAudioName(fileName);
		messageInfo.setId(ZFApplication.getInstance().getUser_2().getID() + "");
		messageInfo.setNickName(ZFApplication.getInstance().getUser_2().getUser_name());
		edMessage.setText("");
		application.getkBBinder().sendMessage(messageInfo, callback);
	}

	/**
	 * 输入监听
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Handles the keyboard's send action; whitespace-only input is ignored. It returns false
		// so the editor still does its default handling.
		if (actionId == EditorInfo.IME_ACTION_SEND
				&& !"".equals(edMessage.getText().toString().trim())) {
			MessageInfo messageInfo = new MessageInfo();
			messageInfo.setMsgType(1);
			messageInfo.setBody(edMessage.getText().toString().trim());
			messageInfo.setMsgId(System.currentTimeMillis());
			if (System.currentTimeMillis() - exitTime > 300000) {
				exitTime = System.currentTimeMillis();
				messageInfo.setMsgTime(sdf.format(new Date(System.currentTimeMillis())));
			}

			messageInfo.setFrom(ZFApplication.getInstance().getUser_2().getUser_mobile());
			messageInfo.setTo(XmppConfig.currentSession.getFromUser());
			messageInfo.setMsgState(3);
			messageInfo.setImageSize("");
			messageInfo.setAvatar(application.getUser_2().getUser_picture());
			messageInfo.setAudioName("");
			messageInfo.setId(ZFApplication.getInstance().getUser_2().getID() + "");
			messageInfo.setNickName(ZFApplication.getInstance().getUser_2().getUser_name());
			edMessage.setText("");
			application.getkBBinder().sendMessage(messageInfo, callback);
		}
		return false;
	}

	// 用户可见时 发送已读消息
	public void updateMsgState(int first, int visible) {
		int lenght = first + visible;
		List<MessageInfo> messageList = mAdapter.getList();
		if (messageList == null || messageList.isEmpty()) {
			return;
		}
		List<String> updates = new ArrayList<String>();
		for (int i = first; i < lenght; i++) {
			if (i > 0 && i <= mAdapter.getCount()) {
				MessageInfo messageInfo = messageList.get(i - 1);
				if (messageInfo.getMsgStatus() != 2
						&& !messageInfo.getFrom().equals(ZFApplication.getInstance().getUser_2().getUser_mobile())) {
					messageInfo.setMsgStatus(2);
					bBinder.sendStatusMessage(messageInfo);
					updates.add(messageInfo.getMsgId() + "");
				}
			}
		}
		if (!updates.isEmpty()) {
			// All changed ids are written to the database in one call, and the list is redrawn
			// only if something changed.
			dbUtils.updateMsgState(updates.toArray());
			mAdapter.notifyDataSetChanged();
		}
	}

	@OnClick(R.id.ivChatTool)
	public void onClickChatTool(View v) {
		showToolContainer();
	}

	@OnClick(R.id.edContent)
	public void onClickEdContent(View v) {
		// Tapping the text field closes the tool row and the emoticon panel so the keyboard has
		// the space.
		ll_tool.setVisibility(View.GONE);
		lyContainer.setVisibility(View.GONE);
		ivChatTool.setBackgroundResource(R.drawable.selector_chat_add_btn);
	}

	@OnClick(R.id.tvCamera)
	public void onClickCamera(View v) {
		// Each photo gets a new time-based file name in the image cache; the result comes back
		// through onActivityResult with CAMERA_WITH_DATA.
		output = fileCache.getImageCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
		PickPhoto.takePhoto(this, output);

	}

	@OnClick(R.id.tvAlbum)
	public void onClickAlbum(View v) {
		PickPhoto.pickPhoto(this);

	}

	@OnClick(R.id.tvSmile)
	public void onClickSmile(View v) {
		// When the tool row is open, the first call opens the emoticon panel and the second closes
		// the tool row, leaving only the emoticons shown.
		showSmileContainer();
		showToolContainer();
	}

	/**
	 * 发送监听
	 * 
	 * @param v
	 */
	@OnClick(R.id.sendBtn)
	public void onClickSend(View v) {
		// Text is sent first and clears mContent, so when the field has text, an image waiting to
		// be sent is dropped instead of sent.
		if (!"".equals(edMessage.getText().toString().trim())) {
			MessageInfo messageInfo = new MessageInfo();
			messageInfo.setMsgType(1);
			messageInfo.setBody(edMessage.getText().toString().trim());
			messageInfo.setMsgId(System.currentTimeMillis());
			if (System.currentTimeMillis() - exitTime > 300000) {
				exitTime = System.currentTimeMillis();
				messageInfo.setMsgTime(sdf.format(new Date(System.currentTimeMillis())));
			}

			messageInfo.setFrom(ZFApplication.getInstance().getUser_2().getUser_mobile());
			messageInfo.setTo(XmppConfig.currentSession.getFromUser());
			messageInfo.setMsgState(3);
			messageInfo.setAvatar(application.getUser_2().getUser_picture());
			messageInfo.setId(ZFApplication.getInstance().getUser_2().getID() + "");
			messageInfo.setImageSize("");
			messageInfo.setAudioName("");
			messageInfo.setNickName(ZFApplication.getInstance().getUser_2().getUser_name());
			edMessage.setText("");
			mContent = null;
			application.getkBBinder().sendMessage(messageInfo, callback);
		}

		// Only an album image reaches this branch; camera photos are sent directly from
		// onActivityResult.
		if (mContent != null && mContent.length > 0) {
			String msg = Base64.encodeToString(mContent, Base64.DEFAULT);
			if (msg.length() > 0) {
				MessageInfo messageInfo = new MessageInfo();
				messageInfo.setMsgType(2);
				messageInfo.setBody(msg);
				messageInfo.setMsgId(System.currentTimeMillis());

				if (System.currentTimeMillis() - exitTime > 300000) {
					exitTime = System.currentTimeMillis();
					messageInfo.setMsgTime(sdf.format(new Date(System.currentTimeMillis())));
				}

				messageInfo.setFrom(ZFApplication.getInstance().getUser_2().getUser_mobile());
				messageInfo.setTo(XmppConfig.currentSession.getFromUser());
				messageInfo.setMsgState(3);
				messageInfo.setId(ZFApplication.getInstance().getUser_2().getID() + "");
				messageInfo.setAudioName("");
				messageInfo.setAvatar(application.getUser_2().getUser_picture());
				messageInfo.setImageSize(photo.getHeight() + "*" + photo.getWidth());
				messageInfo.setNickName(ZFApplication.getInstance().getUser_2().getUser_name());
				// The preview is cleared and the text field restored after the image is handed to
				// the binder.
				chatImg.setImageBitmap(null);
				mContent = null;
				chatImg.setVisibility(View.GONE);
				edMessage.setVisibility(View.VISIBLE);
				application.getkBBinder().sendMessage(messageInfo, callback);

			}
		}

	}

	@OnClick(R.id.friendDetail)
	public void onClickfriendDetail(View v) {
		search(XmppConfig.currentSession.getFromUser());
	}

	@OnClick(R.id.ivSound)
	public void onIvSound(View v) {
		sound();
	}

	/**
	 * Toggles between text and voice input. Callers that set sound to false first always get the
	 * text branch.
	 */
	public void sound() {
		if (sound) {
			ivSound.setBackgroundResource(R.drawable.selector_chat_imm_btn);
			soundBtn.setVisibility(View.VISIBLE);
			mContent = null;
			frameLayout.setVisibility(View.GONE);
			sendBtn.setVisibility(View.GONE);
			try {
				imm.hideSoftInputFromWindow(edMessage.getApplicationWindowToken(), 0);
			} catch (Exception e) {
			}
			sound = false;
		} else {
			ivSound.setBackgroundResource(R.drawable.selector_chat_sound_btn);
			soundBtn.setVisibility(View.GONE);
			// In text mode, a waiting image shows its preview instead of the text field.
			if (mContent != null && mContent.length > 0) {
				edMessage.setVisibility(View.GONE);
				chatImg.setVisibility(View.VISIBLE);
			} else {
				frameLayout.setVisibility(View.VISIBLE);
				edMessage.setVisibility(View.VISIBLE);
				chatImg.setVisibility(View.GONE);
			}

			sendBtn.setVisibility(View.VISIBLE);
			sound = true;
		}
	}

	/**
	 * Determine the size of a view
	 * 
	 * @param child
	 *            A view to be measured
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A zero UNSPECIFIED parent spec leaves the width unconstrained; a positive fixed height
		// is measured exactly, and any other height is measured without a limit.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void showSmileContainer() {
		if (lyContainer.getVisibility() == View.VISIBLE) {
			lyContainer.setVisibility(View.GONE);
		} else {
			try {
				imm.hideSoftInputFromWindow(edMessage.getApplicationWindowToken(), 0);
			} catch (Exception e) {
			}
			lyContainer.setVisibility(View.VISIBLE);
			// 切回文字输入模式
			sound = false;
			sound();
		}
		mListView.smoothScrollToPosition(mListView.getCount() - 1);
	}

	private void showToolContainer() {
		if (ll_tool.getVisibility() == View.VISIBLE) {
			ll_tool.setVisibility(View.GONE);
			ivChatTool.setBackgroundResource(R.drawable.selector_chat_add_btn);
		} else {
			try {
				imm.hideSoftInputFromWindow(edMessage.getApplicationWindowToken(), 0);
			} catch (Exception e) {
			}
			edMessage.setVisibility(View.VISIBLE);
			chatImg.setVisibility(View.GONE);
			// Opening the tool row drops any image waiting to be sent and goes back to text mode
			// and the text field.
			mContent = null;
			ll_tool.setVisibility(View.VISIBLE);
			ivChatTool.setBackgroundResource(R.drawable.selector_chat_up_btn);
			// 切回文字输入模式
			sound = false;
			sound();
			// The tool row and the emoticon panel are never left open together by this method.
			lyContainer.setVisibility(View.GONE);
		}
		mListView.smoothScrollToPosition(mListView.getCount() - 1);
	}

	/**
	 * 触屏回调
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.message_list:

			try {
				// Touching the message list hides the keyboard and any open panel; returning false
				// lets the list still scroll.
				imm.hideSoftInputFromWindow(edMessage.getApplicationWindowToken(), 0);
			} catch (Exception e) {
			}

			if (lyContainer.getVisibility() == View.VISIBLE || ll_tool.getVisibility() == View.VISIBLE) {
				ll_tool.setVisibility(View.GONE);
				lyContainer.setVisibility(View.GONE);
				ivChatTool.setBackgroundResource(R.drawable.selector_chat_add_btn);
			}

			break;
		}
		return false;
	}

	/**
	 * 文件选择回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// For album images the file path is read through the media store, scaled to fit 400 by
			// 400, shown as a preview and kept in mContent until the send button is pressed.
			case PickPhoto.PHOTO_PICKED_WITH_DATA: {
				if (data.getData() != null) {
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = ImageBig.scalePicture(this, cursor.getString(columnIndex), 400, 400);

					Log.i("info", "path===>>" + path);
					cursor.close();

					photo = ImageBig.lessenUriImage(path);
					chatImg.setVisibility(View.VISIBLE);
					edMessage.setVisibility(View.GONE);
					ll_tool.setVisibility(View.GONE);
					chatImg.setImageBitmap(photo);
					mContent = ImageBig.Bitmap2Bytes(photo);
				}
				break;
			}

			// Camera photos are scaled and sent at once with type 2, without a preview.
			case PickPhoto.CAMERA_WITH_DATA: {
				if (!TextUtils.isEmpty(output)) {
					String path = ImageBig.scalePicture(this, output, 400, 400);
					photo = ImageBig.lessenUriImage(path);
					mContent = ImageBig.Bitmap2Bytes(photo);

					String msg = Base64.encodeToString(mContent, Base64.DEFAULT);
					if (msg.length() > 0) {
						MessageInfo messageInfo = new MessageInfo();
						messageInfo.setMsgType(2);
						messageInfo.setBody(msg);
						messageInfo.setMsgId(System.currentTimeMillis());

						if (System.currentTimeMillis() - exitTime > 300000) {
							exitTime = System.currentTimeMillis();
							messageInfo.setMsgTime(sdf.format(new Date(System.currentTimeMillis())));
						}

						messageInfo.setFrom(ZFApplication.getInstance().getUser_2().getUser_mobile());
						messageInfo.setTo(XmppConfig.currentSession.getFromUser());
						messageInfo.setMsgState(3);
						messageInfo.setId(ZFApplication.getInstance().getUser_2().getID() + "");
						messageInfo.setAvatar(application.getUser_2().getUser_picture());
						messageInfo.setImageSize(photo.getHeight() + "*" + photo.getWidth());
						messageInfo.setAudioName("");
						messageInfo.setNickName(ZFApplication.getInstance().getUser_2().getUser_name());
						application.getkBBinder().sendMessage(messageInfo, callback);

					}
				}
				break;
			}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isShown = true;
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears all of this app's notifications, since the conversation is now on screen.
		notificationManager.cancelAll();
		// Uses the size of the list first loaded in initData to mark incoming messages as read
		// when the screen comes to the front.
		updateMsgState(1, mList.size());
	}

	@Override
	public void onPause() {
		super.onPause();
		isShown = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		isShown = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		// Clears the active session; methods that read currentSession must not run after this.
		XmppConfig.currentSession = null;
		isShown = false;
		Log.i("info", "onDestroy");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (myGridView != null) {
			// Each emoticon cell carries its text code in its tag, and that code is inserted at
			// the cursor.
			edMessage.insert(view.getTag().toString());
		}
	}

	class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Messages for this conversation are appended and the list scrolls to them. The third
			// registered action matches neither branch here.
			if (action.equals("XMPP_CURRENT_MESSAGE_RECEIVERSSS")) {// 接收当前会话的消息
				if (intent.hasExtra("message")) {
					MessageInfo messageInfo = intent.getParcelableExtra("message");
					mAdapter.add(messageInfo);
					mListView.smoothScrollToPosition(mAdapter.getCount());
				}
			} else if (action.equals("XMPP_READ_MESSAGE_RECEIVERSSS")) {// 发送消息，接收对方已读消息
				if (intent.hasExtra("msgId")) {
					// A msgId of 0, which is also the default when the extra is missing, is
					// ignored. Otherwise only the first list message with that id gets the new
					// state.
					long msgId = intent.getLongExtra("msgId", 0);
					int state = intent.getIntExtra("state", 0);
					if (msgId != 0) {
						for (MessageInfo message : mAdapter.getList()) {
							if (message.getMsgId() == msgId) {
								message.setMsgState(state);
								mAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Replaces the adapter list with a larger window (40, then 60, ...) rather than adding to
		// it, then scrolls to the top and ends the refresh indicator.
		pageIndex++;
		List<MessageInfo> mList = dbUtils.queryMessage(XmppConfig.currentSession.getFromUser(), pageIndex * pageSize);
		mAdapter.setList(mList);
		mListView.smoothScrollToPosition(0);
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 根据手机号查找好友
	 */
	public void search(String title) {
		// Looks up the contact by phone number through the S_SeekFriend2 web service and opens the
		// details screen for the first result.
		showDefaultDialog();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("Phone", title);
		map.put("UserID", application.getUser_2().getID());
		map.put("pageIndex", 1);
		map.put("pageSize", pageSize);
		WebServiceUtils.callWebService("S_SeekFriend2", map, new WebServiceUtils.WebServiceCallBack() {

			@Override
			public void callBack(Object result) {
				Log.i("info", String.valueOf(result));
				dismissDialog();
				// A null result only closes the dialog. A state of 1 opens details with the first
				// parsed entry and tag "1"; a state of 0 shows an error toast.
				if (null == result) {
					return;
				}
				Bean bean = JSON.parseObject(result.toString(), Bean.class);
				int status = bean.getState();
				switch (status) {
				case 1:// 成功
					String data = bean.getData();
					Log.d("result", data);
					List<FriendsInfo> list = JSON.parseArray(data, FriendsInfo.class);
					Intent intent = new Intent(mContext, AddFriendDetailsActivity.class);
					intent.putExtra("info", list.get(0));
					intent.putExtra("tag", "1");
					startActivity(intent);
					break;
				case 0:// 失败
					showToast("获取数据失败");
					break;
				}
			}

			@Override
			public Context connectException() {
				// The web service helper gets its Context from here.
				return mContext;
			}
		});
	}

}
